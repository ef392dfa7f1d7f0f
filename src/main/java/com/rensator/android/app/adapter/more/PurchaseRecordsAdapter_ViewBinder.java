/*
 * Lets ButterKnife bind the PurchaseRecordsAdapter itself by returning a
 * PurchaseRecordsButtonUnbinder, which routes btnPay clicks found in source to the adapter's
 * onClick.
 */
package com.rensator.android.app.adapter.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PurchaseRecordsAdapter_ViewBinder
    implements ViewBinder<PurchaseRecordsAdapter> {
  @Override
  public Unbinder bind(Finder finder, PurchaseRecordsAdapter target, Object source) {
    return new PurchaseRecordsButtonUnbinder<>(target, finder, source);
  }
}
