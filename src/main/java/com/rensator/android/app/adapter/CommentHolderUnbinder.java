/*
 * Fills the seven view fields of a CommentAdapter.ViewHolder at construction and clears them on
 * unbind. Each id is looked up in the source with findRequiredViewAsType, so a view that is
 * missing or of another type stops binding with an exception whose text names the field. unbind
 * nulls every field and the kept holder, so a second unbind throws IllegalStateException.
 */
package com.rensator.android.app.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 评论 Holder Unbinder
 */
public class CommentHolderUnbinder<T extends CommentAdapter.ViewHolder> implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T holder;

    public CommentHolderUnbinder(T target, Finder finder, Object source) {
        this.holder = target;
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
        T target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.civHead = null;
        target.tvUser = null;
        target.tvDate = null;
        target.tvComment = null;
        target.tvLikeNo = null;
        target.ivLike = null;
        target.llLike = null;
        this.holder = null;
    }
}
