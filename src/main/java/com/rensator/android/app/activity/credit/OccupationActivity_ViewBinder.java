/*
 * Links Butter Knife's bind call for OccupationActivity to an OccupationActivityBinder, built from
 * the target, finder and source and returned as the Unbinder.
 */
package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class OccupationActivity_ViewBinder implements ViewBinder<OccupationActivity> {
  @Override
  public Unbinder bind(Finder finder, OccupationActivity target, Object source) {
    return new OccupationActivityBinder<>(target, finder, source);
  }
}
