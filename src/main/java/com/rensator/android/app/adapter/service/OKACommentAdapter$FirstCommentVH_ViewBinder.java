/*
 * ButterKnife binder for the first-level comment holder: bind returns a new
 * OKAFirstCommentUnbinder built from the target, finder and source.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OKACommentAdapter$FirstCommentVH_ViewBinder implements ViewBinder<OKACommentAdapter.FirstCommentVH> {
  @Override
  public Unbinder bind(Finder finder, OKACommentAdapter.FirstCommentVH target, Object source) {
    return new OKAFirstCommentUnbinder<>(target, finder, source);
  }
}
