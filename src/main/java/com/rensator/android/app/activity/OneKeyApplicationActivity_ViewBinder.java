/*
 * ViewBinder entry that ButterKnife calls for OneKeyApplicationActivity; it hands the finder,
 * target and source to OneKeyApplicationActivityBinding and returns that as the Unbinder.
 */
package com.rensator.android.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OneKeyApplicationActivity_ViewBinder implements ViewBinder<OneKeyApplicationActivity> {
  @Override
  public Unbinder bind(Finder finder, OneKeyApplicationActivity target, Object source) {
    return new OneKeyApplicationActivityBinding<>(target, finder, source);
  }
}
