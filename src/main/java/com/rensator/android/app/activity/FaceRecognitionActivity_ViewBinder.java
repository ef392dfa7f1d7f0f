/*
 * Supplies ButterKnife's binder for FaceRecognitionActivity: bind returns a new
 * FaceRecognitionActivityBinder built from the target, finder and source.
 */
package com.rensator.android.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceRecognitionActivity_ViewBinder implements ViewBinder<FaceRecognitionActivity> {
  @Override public Unbinder bind(Finder finder, FaceRecognitionActivity target, Object source) {
    return new FaceRecognitionActivityBinder<>(target, finder, source);
  }
}
