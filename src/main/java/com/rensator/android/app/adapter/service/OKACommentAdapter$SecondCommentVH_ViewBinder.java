/*
 * ButterKnife binder for the reply comment holder: bind returns a new OKASecondCommentUnbinder
 * built from the target, finder and source.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OKACommentAdapter$SecondCommentVH_ViewBinder implements ViewBinder<OKACommentAdapter.SecondCommentVH> {
  @Override
  public Unbinder bind(Finder finder, OKACommentAdapter.SecondCommentVH target, Object source) {
    return new OKASecondCommentUnbinder<>(target, finder, source);
  }
}
