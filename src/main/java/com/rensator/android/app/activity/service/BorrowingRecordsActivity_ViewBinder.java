/*
 * ButterKnife's ViewBinder for BorrowingRecordsActivity: bind returns a new
 * BorrowingRecordsBinding built from the target, the finder and the source view object.
 */
package com.rensator.android.app.activity.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates BorrowingRecordsBinding when ButterKnife binds this activity.
 */
public final class BorrowingRecordsActivity_ViewBinder implements ViewBinder<BorrowingRecordsActivity> {
  @Override
  public Unbinder bind(Finder finder, BorrowingRecordsActivity target, Object source) {
    return new BorrowingRecordsBinding<>(target, finder, source);
  }
}
