/*
 * Lets ButterKnife bind CertsActivity by creating a CertsActivityBinder for the target, finder and
 * source, returned as the Unbinder.
 */
package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a CertsActivityBinder for the activity.
 */
public final class CertsActivity_ViewBinder implements ViewBinder<CertsActivity> {
  @Override
  public Unbinder bind(Finder finder, CertsActivity target, Object source) {
    return new CertsActivityBinder<>(target, finder, source);
  }
}
