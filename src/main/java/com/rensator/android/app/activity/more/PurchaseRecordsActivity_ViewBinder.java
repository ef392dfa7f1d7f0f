/*
 * bind only delegates to createUnbinder, which builds a PurchaseRecordsActivityUnbinder whose
 * constructor does every lookup, so the returned Unbinder is already bound and can be unbound
 * once.
 */
package com.rensator.android.app.activity.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PurchaseRecordsActivity_ViewBinder implements ViewBinder<PurchaseRecordsActivity> {
  @Override
  public Unbinder bind(Finder finder, PurchaseRecordsActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, PurchaseRecordsActivity target,
      Object source) {
    return new PurchaseRecordsActivityUnbinder<PurchaseRecordsActivity>(target, finder, source);
  }
}
