/*
 * ButterKnife's entry point for PassDialogFragment; each bind call creates a new unbinder, which
 * does every view lookup at once.
 */
package com.rensator.android.app.fragments.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PassDialogFragment_ViewBinder implements ViewBinder<PassDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, PassDialogFragment target, Object source) {
    return new PassDialogFragmentUnbinder<>(target, finder, source);
  }
}
