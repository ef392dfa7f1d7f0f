/*
 * Binds the avatar, sender and comment texts and two layouts of a second-level comment holder by
 * id, then clears them. The Finder checks each found view against its expected class; unbind nulls
 * the five fields and target, so it may run once.
 */
package com.rensator.android.app.adapter.service;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OKASecondCommentUnbinder<T extends OKACommentAdapter.SecondCommentVH> implements Unbinder {
  protected T target;

  public OKASecondCommentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.civHead = finder.findRequiredViewAsType(source, R.id.civHead, "field 'civHead'", CircleImageView.class);
    target.tvSender = finder.findRequiredViewAsType(source, R.id.tvSender, "field 'tvSender'", TextView.class);
    target.tvComment = finder.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.llSecond = finder.findRequiredViewAsType(source, R.id.llSecond, "field 'llSecond'", LinearLayout.class);
    // rlSecond is looked up as a RelativeLayout while llSecond is a LinearLayout, so the item
    // layout must use exactly those widget types.
    target.rlSecond = finder.findRequiredViewAsType(source, R.id.rlSecond, "field 'rlSecond'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civHead = null;
    target.tvSender = null;
    target.tvComment = null;
    target.llSecond = null;
    target.rlSecond = null;

    this.target = null;
  }
}
