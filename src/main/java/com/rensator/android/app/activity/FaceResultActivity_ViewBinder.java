/*
 * Supplies ButterKnife's binder for FaceResultActivity: bind returns a new
 * FaceResultActivityBinder built from the target, finder and source.
 */
package com.rensator.android.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceResultActivity_ViewBinder implements ViewBinder<FaceResultActivity> {
  @Override public Unbinder bind(Finder finder, FaceResultActivity target, Object source) {
    return new FaceResultActivityBinder<>(target, finder, source);
  }
}
