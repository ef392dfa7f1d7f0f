/*
 * Hooks GoodReliabilityActivity into ButterKnife: bind passes target, finder and source to
 * GoodReliabilityActivityBinder, returned as the Unbinder.
 */
package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodReliabilityActivity_ViewBinder implements ViewBinder<GoodReliabilityActivity> {
  @Override
  public Unbinder bind(Finder finder, GoodReliabilityActivity target, Object source) {
    return new GoodReliabilityActivityBinder<>(target, finder, source);
  }
}
