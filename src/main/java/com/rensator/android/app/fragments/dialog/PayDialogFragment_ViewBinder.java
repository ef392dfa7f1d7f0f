/*
 * ButterKnife calls bind with the dialog fragment and its view source; each call returns a fresh
 * unbinder that binds every view at once.
 */
package com.rensator.android.app.fragments.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayDialogFragment_ViewBinder implements ViewBinder<PayDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, PayDialogFragment target, Object source) {
    return new PayDialogFragmentUnbinder<>(target, finder, source);
  }
}
