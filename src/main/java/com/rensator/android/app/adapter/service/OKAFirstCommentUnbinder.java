/*
 * Binds the seven views of a first-level comment holder, from the circular avatar to the like
 * count, icon and layout, and clears them on unbind. Lookups go through the Finder by id with a
 * required class, so a layout lacking any id or holding another widget type fails at construction.
 * unbind nulls every field and target, so later calls throw.
 */
package com.rensator.android.app.adapter.service;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OKAFirstCommentUnbinder<T extends OKACommentAdapter.FirstCommentVH> implements Unbinder {
  protected T target;

  public OKAFirstCommentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // civHead must be a CircleImageView from the circleimageview library.
    target.civHead = finder.findRequiredViewAsType(source, R.id.civHead, "field 'civHead'", CircleImageView.class);
    target.tvUser = finder.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvComment = finder.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.tvLikeNo = finder.findRequiredViewAsType(source, R.id.tvLikeNo, "field 'tvLikeNo'", TextView.class);
    target.ivLike = finder.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.llLike = finder.findRequiredViewAsType(source, R.id.llLike, "field 'llLike'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civHead = null;
    target.tvUser = null;
    target.tvDate = null;
    target.tvComment = null;
    target.tvLikeNo = null;
    target.ivLike = null;
    target.llLike = null;

    this.target = null;
  }
}
