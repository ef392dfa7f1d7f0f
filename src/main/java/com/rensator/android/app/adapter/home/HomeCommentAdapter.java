/*
 * Feeds a RecyclerView from a list of reply comments, each row showing an avatar, a sender line
 * and the comment text. When a reply has a parent sender, the sender line reads the sender, a gray
 * 回复: label and the parent sender, rendered from HTML; otherwise it shows the plain sender. The
 * list is kept as the caller's reference.
 */
package com.rensator.android.app.adapter.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.http.model.response.AllComments2Res;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeCommentAdapter extends RecyclerView.Adapter {
    private List<AllComments2Res.ChildrenBean> comments;
    private Activity activity;

    public HomeCommentAdapter(Activity activity, List<AllComments2Res.ChildrenBean> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        AllComments2Res.ChildrenBean commentChildren = comments.get(position);
        String imgUrl = commentChildren.getHeadImagUrl();
	    // A non-empty URL loads with the default head image as placeholder and error image.
	    // Otherwise the default image also goes through Picasso, which replaces any request still
	    // pending for a recycled view.
	    if (!TextUtils.isEmpty(imgUrl)) {
		    Picasso
				    .with(activity)
				    .load(imgUrl)
				    .placeholder(R.mipmap.ic_person_head)
				    .error(R.mipmap.ic_person_head)
				    .into(viewHolder.civHead);
	    } else {
		    Picasso
				    .with(activity)
				    .load(R.mipmap.ic_person_head)
				    .into(viewHolder.civHead);
	    }
	    String parentSender = commentChildren.getParentSender();
	    String sender = commentChildren.getSender();
	    viewHolder.tvComment.setText(commentChildren.getComment());
	    boolean isEmpty = TextUtils.isEmpty(parentSender);
	    // The sender must not be null, because the StringBuilder constructor throws
	    // NullPointerException on a null string.
	    StringBuilder sb = new StringBuilder(sender);
	    if (!isEmpty) {
		    // For sender A and parent sender B this yields A<font color='#9B9B9B'>回复: </font>B.
		    sb.append("<font color='#9B9B9B'>").append("回复: ").append("</font>").append(parentSender);
	    }
	    // Without a parent sender the plain sender is set, so its text is never parsed as HTML.
	    viewHolder.tvSender.setText(isEmpty ? sender : Html.fromHtml(sb.toString()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_comment_second, parent, false);
        return new ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civHead)
        CircleImageView civHead;
        @BindView(R.id.tvSender)
        TextView tvSender;
        @BindView(R.id.tvComment)
        TextView tvComment;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
