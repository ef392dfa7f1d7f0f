/*
 * Connects ButterKnife's binding to NcertSuccessActivity by returning a NcertSuccessActivityBinder
 * that binds its annotated views and clicks.
 */
package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NcertSuccessActivity_ViewBinder implements ViewBinder<NcertSuccessActivity> {
  @Override
  public Unbinder bind(Finder finder, NcertSuccessActivity target, Object source) {
    return new NcertSuccessActivityBinder<>(target, finder, source);
  }
}
