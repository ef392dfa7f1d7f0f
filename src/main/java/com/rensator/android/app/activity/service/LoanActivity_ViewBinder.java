/*
 * Butter Knife view binder for LoanActivity that returns a LoanBinding built from the target,
 * finder and source as its Unbinder.
 */
package com.rensator.android.app.activity.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanActivity_ViewBinder implements ViewBinder<LoanActivity> {
  @Override
  public Unbinder bind(Finder finder, LoanActivity target, Object source) {
    return new LoanBinding<>(target, finder, source);
  }
}
