/*
 * ButterKnife's ViewBinder for BankCardListActivity: bind returns a new
 * BankCardListActivityUnbinder built from the target, the finder and the source view object.
 */
package com.rensator.android.app.activity.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates BankCardListActivityUnbinder when ButterKnife binds this activity.
 */
public final class BankCardListActivity_ViewBinder implements ViewBinder<BankCardListActivity> {
  @Override
  public Unbinder bind(Finder finder, BankCardListActivity target, Object source) {
    return new BankCardListActivityUnbinder<>(target, finder, source);
  }
}
