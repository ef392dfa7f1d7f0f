package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the ButterKnife binding that fills the annotated view fields of a
 * LoanAdapter.ViewHolder.
 */
public final class LoanAdapter$ViewHolder_ViewBinder implements ViewBinder<LoanAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LoanAdapter.ViewHolder target, Object source) {
    return new LoanViewHolderUnbinder<>(target, finder, source);
  }
}
