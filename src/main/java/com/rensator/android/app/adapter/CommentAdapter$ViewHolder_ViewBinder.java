/*
 * Binder behind ButterKnife.bind in CommentAdapter.ViewHolder: bind forwards to createUnbinder,
 * whose CommentHolderUnbinder does every view lookup in its constructor and clears them on unbind.
 */
package com.rensator.android.app.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 评论ViewHolder 注入器
 */
public final class CommentAdapter$ViewHolder_ViewBinder implements ViewBinder<CommentAdapter.ViewHolder> {

  @Override public Unbinder bind(Finder finder, CommentAdapter.ViewHolder target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, CommentAdapter.ViewHolder target, Object source) {
    return new CommentHolderUnbinder<>(target, finder, source);
  }
}
