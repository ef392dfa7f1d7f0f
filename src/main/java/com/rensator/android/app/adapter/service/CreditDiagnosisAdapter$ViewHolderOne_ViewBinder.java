/*
 * When ButterKnife binds a CreditDiagnosisAdapter.ViewHolderOne, this builds and returns a
 * CreditDiagnosisOneUnbinder from the target holder, the finder and the source.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditDiagnosisAdapter$ViewHolderOne_ViewBinder implements ViewBinder<CreditDiagnosisAdapter.ViewHolderOne> {
  @Override
  public Unbinder bind(Finder finder, CreditDiagnosisAdapter.ViewHolderOne target, Object source) {
    return new CreditDiagnosisOneUnbinder<>(target, finder, source);
  }
}
