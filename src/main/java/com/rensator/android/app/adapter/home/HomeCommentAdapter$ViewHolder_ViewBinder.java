/*
 * Binds a HomeCommentAdapter.ViewHolder by returning a new HomeCommentViewHolderUnbinder built
 * from the target holder, the finder and the source object.
 */
package com.rensator.android.app.adapter.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeCommentAdapter$ViewHolder_ViewBinder implements ViewBinder<HomeCommentAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeCommentAdapter.ViewHolder target, Object source) {
    return new HomeCommentViewHolderUnbinder<>(target, finder, source);
  }
}
