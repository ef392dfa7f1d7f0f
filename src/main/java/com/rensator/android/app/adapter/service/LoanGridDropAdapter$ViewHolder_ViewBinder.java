/*
 * When ButterKnife binds a LoanGridDropAdapter.ViewHolder, this builds and returns a
 * LoanGridDropViewHolderUnbinder from the target holder, the finder and the source.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanGridDropAdapter$ViewHolder_ViewBinder implements ViewBinder<LoanGridDropAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LoanGridDropAdapter.ViewHolder target, Object source) {
    return new LoanGridDropViewHolderUnbinder<>(target, finder, source);
  }
}
