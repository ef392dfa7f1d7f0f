/*
 * Supplies ButterKnife with the unbinder for TimeLineTreeAdapter.ViewHolder: bind delegates to
 * createUnbinder, which builds a TimeLineViewHolderBinding from the same target, finder and
 * source.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimeLineTreeAdapter$ViewHolder_ViewBinder implements ViewBinder<TimeLineTreeAdapter.ViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final TimeLineTreeAdapter.ViewHolder target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final TimeLineTreeAdapter.ViewHolder target, Object source) {
    return new TimeLineViewHolderBinding<TimeLineTreeAdapter.ViewHolder>(target, finder, source);
  }
}
