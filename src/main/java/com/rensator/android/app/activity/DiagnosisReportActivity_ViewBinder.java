package com.rensator.android.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Casts the target to DiagnosisReportActivity and returns a new DiagnosisReportActivityBinder for
 * it; the cast throws ClassCastException for any other target type.
 */
public final class DiagnosisReportActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindActivity(finder, (DiagnosisReportActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, DiagnosisReportActivity target, Object source) {
    return new DiagnosisReportActivityBinder<>(target, finder, source);
  }
}
