/*
 * Lets ButterKnife bind a BorrowingRecordsItemAdapter.ViewHolder by returning a
 * BorrowingRecordsItemUnbinder made from the holder, the finder and the source view.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BorrowingRecordsItemAdapter$ViewHolder_ViewBinder
    implements ViewBinder<BorrowingRecordsItemAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BorrowingRecordsItemAdapter.ViewHolder target, Object source
      ) {
    return new BorrowingRecordsItemUnbinder<>(target, finder, source);
  }
}
