/*
 * Supplies ButterKnife's binder for GuideActivity: bind returns a new GuideActivityBinder built
 * from the target, finder and source.
 */
package com.rensator.android.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideActivity_ViewBinder implements ViewBinder<GuideActivity> {
  @Override public Unbinder bind(Finder finder, GuideActivity target, Object source) {
    return new GuideActivityBinder<>(target, finder, source);
  }
}
