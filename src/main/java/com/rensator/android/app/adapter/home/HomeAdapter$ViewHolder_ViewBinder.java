/*
 * Binds a HomeAdapter.ViewHolder by returning a new HomeViewHolderUnbinder built from the target
 * holder, the finder and the source object.
 */
package com.rensator.android.app.adapter.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeAdapter$ViewHolder_ViewBinder implements ViewBinder<HomeAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeAdapter.ViewHolder target, Object source) {
    return new HomeViewHolderUnbinder<>(target, finder, source);
  }
}
