/*
 * Lets ButterKnife bind MoreActivity by creating a MoreActivityUnbinder for the target, finder and
 * source, returned as the Unbinder.
 */
package com.rensator.android.app.activity.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a MoreActivityUnbinder for the activity.
 */
public final class MoreActivity_ViewBinder implements ViewBinder<MoreActivity> {
  @Override
  public Unbinder bind(Finder finder, MoreActivity target, Object source) {
    return new MoreActivityUnbinder<>(target, finder, source);
  }
}
