/*
 * Hooks CreditDetailActivity into ButterKnife: bind delegates to bindViews, which returns a
 * CreditDetailBinding built from target, finder and source as the Unbinder.
 */
package com.rensator.android.app.activity.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditDetailActivity_ViewBinder implements ViewBinder<com.rensator.android.app.activity.service.CreditDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, com.rensator.android.app.activity.service.CreditDetailActivity target,
      Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder,
      com.rensator.android.app.activity.service.CreditDetailActivity target, Object source) {
    return new CreditDetailBinding<>(target, finder, source);
  }
}
