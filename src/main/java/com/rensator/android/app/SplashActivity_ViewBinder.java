/*
 * Hands SplashActivity's binding to SplashActivityBinder: bind forwards to bindActivity, which
 * builds that binder from target, finder and source and returns it as the Unbinder.
 */
package com.rensator.android.app;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
  @Override
  public Unbinder bind(Finder finder, SplashActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, SplashActivity target, Object source) {
    return new SplashActivityBinder<>(target, finder, source);
  }
}
