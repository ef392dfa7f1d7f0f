/*
 * When ButterKnife binds a CreditDiagnosisAdapter.ViewHolderTwo, this builds and returns a
 * CreditDiagnosisTwoUnbinder from the target holder, the finder and the source.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditDiagnosisAdapter$ViewHolderTwo_ViewBinder implements ViewBinder<CreditDiagnosisAdapter.ViewHolderTwo> {
  @Override
  public Unbinder bind(Finder finder, CreditDiagnosisAdapter.ViewHolderTwo target, Object source) {
    return new CreditDiagnosisTwoUnbinder<>(target, finder, source);
  }
}
