/*
 * Implements ButterKnife's ViewBinder for the activity by returning a new CreditDiagnosisBinding
 * built from the target, finder and source.
 */
package com.rensator.android.app.activity.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditDiagnosisActivity_ViewBinder implements ViewBinder<CreditDiagnosisActivity> {
  @Override
  public Unbinder bind(Finder finder, CreditDiagnosisActivity target, Object source) {
    return new CreditDiagnosisBinding<>(target, finder, source);
  }
}
