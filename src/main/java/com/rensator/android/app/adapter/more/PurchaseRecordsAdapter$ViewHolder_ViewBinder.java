/*
 * Lets ButterKnife bind a PurchaseRecordsAdapter.ViewHolder. bind passes the holder, the finder
 * and the source view to PurchaseRecordsViewHolderUnbinder, which fills the view fields and later
 * clears them.
 */
package com.rensator.android.app.adapter.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PurchaseRecordsAdapter$ViewHolder_ViewBinder
    implements ViewBinder<PurchaseRecordsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PurchaseRecordsAdapter.ViewHolder target, Object source) {
    return new PurchaseRecordsViewHolderUnbinder<>(target, finder, source);
  }
}
