/*
 * When ButterKnife binds a CreditDiagnosisAdapter.ViewHolderThree, this builds and returns a
 * CreditDiagnosisThreeUnbinder from the same target holder, finder and source it receives.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditDiagnosisAdapter$ViewHolderThree_ViewBinder implements ViewBinder<CreditDiagnosisAdapter.ViewHolderThree> {
  @Override
  public Unbinder bind(Finder finder, CreditDiagnosisAdapter.ViewHolderThree target, Object source) {
    return new CreditDiagnosisThreeUnbinder<>(target, finder, source);
  }
}
