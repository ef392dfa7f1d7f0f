/*
 * Lets ButterKnife bind a HomeItemAdapter row holder by creating a HomeItemViewHolderUnbinder,
 * whose constructor does the view lookups.
 */
package com.rensator.android.app.adapter.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeItemAdapter$ViewHolder_ViewBinder implements ViewBinder<HomeItemAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeItemAdapter.ViewHolder target, Object source) {
    return new HomeItemViewHolderUnbinder<>(target, finder, source);
  }
}
