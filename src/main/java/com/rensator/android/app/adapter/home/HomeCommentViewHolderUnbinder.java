/*
 * Binds the three views of a comment row holder by id and releases them again: the constructor
 * looks each one up in source through the Finder and stores it on the holder, and unbind sets them
 * back to null.
 */
package com.rensator.android.app.adapter.home;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeCommentViewHolderUnbinder<T extends HomeCommentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HomeCommentViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.civHead = finder.findRequiredViewAsType(source, R.id.civHead, "field 'civHead'", CircleImageView.class);
    target.tvSender = finder.findRequiredViewAsType(source, R.id.tvSender, "field 'tvSender'", TextView.class);
    target.tvComment = finder.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civHead = null;
    target.tvSender = null;
    target.tvComment = null;

    this.target = null;
  }
}
