/*
 * Lets ButterKnife bind a BorrowingRecordsAdapter.ViewHolder by returning a
 * BorrowingRecordsViewHolderUnbinder built from the holder, the finder and the source view.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BorrowingRecordsAdapter$ViewHolder_ViewBinder
    implements ViewBinder<BorrowingRecordsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BorrowingRecordsAdapter.ViewHolder target, Object source) {
    return new BorrowingRecordsViewHolderUnbinder<>(target, finder, source);
  }
}
