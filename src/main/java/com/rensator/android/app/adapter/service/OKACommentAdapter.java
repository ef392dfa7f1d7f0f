/*
 * Drives a RecyclerView of comment threads from a flat list, where each Comment's item type picks
 * a first-level layout (0) or a reply layout (1). Binding fills avatar, text, sender and date from
 * the Comment's FatherBean or ChildrenBean. Taps on a comment or reply are packed into a JSON
 * message and sent to the supplied Handler, so the host screen decides what happens next. Tapping
 * like opens LoginActivity when the stored "cbtk" value is empty; otherwise it calls the like or
 * unlike service, and on code "0" it updates the bean and rebinds the whole list. Top padding for
 * the like count and date is measured once a first-level row is laid out, then cached in two
 * fields for later binds.
 */
package com.rensator.android.app.adapter.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.comment.ChildrenBean;
import com.rensator.android.app.http.model.comment.Comment;
import com.rensator.android.app.http.model.comment.FatherBean;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.utils.BankCardUtil;
import com.rensator.android.app.utils.DateFormatter;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OKACommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Backing list supplied by the caller; positions index it directly, and like/unlike change its
     * FatherBeans in place before notifyDataSetChanged.
     */
    private ArrayList<Comment> comments;
    /**
     * Receives the comment-click messages (what 257) built by postCommentClick.
     */
    private Handler handler;

    /**
     * Cached top paddings in pixels for tvLikeNo and tvDate; 0 means not measured yet, so
     * adjustLikeAndDatePadding registers a measuring listener again.
     */
    int likeNoTopPadding = 0;
    int dateTopPadding = 0;
    /**
     * Most recently registered measuring listener; null until the first first-level row is bound.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener;

    public OKACommentAdapter(Activity activity, Handler handler, ArrayList<Comment> comments) {
        this.activity = activity;
        this.handler = handler;
        this.comments = comments;
    }

    @Override
    public int getItemViewType(int position) {
        // Must be 0 or 1, because onCreateViewHolder builds holders only for those two values.
        return comments.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_comment_first, parent, false);
            viewHolder = new FirstCommentVH(itemView);

        } else if (viewType == 1) {
            View itemViewTwo = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_comment_second, parent, false);
            viewHolder = new SecondCommentVH(itemViewTwo);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The branch taken depends on the holder built for this item type, so a type 0 Comment
        // needs a FatherBean and a type 1 Comment needs a ChildrenBean.
        final Comment comment = comments.get(position);
        if (holder instanceof FirstCommentVH) {
            final FirstCommentVH commentVH = (FirstCommentVH) holder;
            final FatherBean fatherBean = comment.getFatherBean();
            String headImagUrl = fatherBean.getHeadImagUrl();
            // The like count is colored O1 when the user has liked the comment and gray_cd
            // otherwise; the like icon further down follows the same flag.
            int color = activity.getResources().getColor(fatherBean.isFavor() ? R.color.O1 : R.color.gray_cd);
            commentVH.tvLikeNo.setTextColor(color);
            Picasso.with(activity).load(headImagUrl).placeholder(R.mipmap.ic_person_head).error(R.mipmap.ic_person_head).into(commentVH.civHead);
            commentVH.tvComment.setText(fatherBean.getComment());
            // A comment with replies gets a background rounded only on top, so that it joins the
            // reply rows below, and the last of those rows uses a bottom-rounded background.
            if (fatherBean.isHaveChildren()) {
                commentVH.tvComment.setBackgroundResource(R.drawable.bg_r5_comment_top);
            } else {
                commentVH.tvComment.setBackgroundResource(R.drawable.bg_text_r5);
            }

            // getSendTime is taken as epoch milliseconds by new Date.
            commentVH.tvDate.setText(DateFormatter.format(new Date(fatherBean.getSendTime()), "yyyy.MM.dd HH:mm:ss"));
            commentVH.tvUser.setText(fatherBean.getSender());
            commentVH.tvLikeNo.setText(String.valueOf(fatherBean.getTotalFavor()));
            commentVH.llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // An empty stored "cbtk" preference, with a missing one defaulting to empty,
                    // sends the user to LoginActivity instead of calling the like service.
                    if (TextUtils.isEmpty(PrefsHelper.getStringOrDefault("cbtk", ""))) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else {
                        // Toggles on the bean's flag as read at click time, so after a successful
                        // call and rebind the next click does the opposite.
                        if (!fatherBean.isFavor()) {
                            likeComment(fatherBean);
                        } else {
                            unlikeComment(fatherBean);
                        }
                    }

                }
            });

            // Runs on every bind, so recycled holders get the cached padding, or measurement is
            // queued if nothing is cached yet.
            adjustLikeAndDatePadding(commentVH);

            int resLike = fatherBean.isFavor() ? R.mipmap.ic_like : R.mipmap.ic_unlike;
            commentVH.ivLike.setBackgroundResource(resLike);


            // Only the comment text, not the whole row, reports a click for the parent comment.
            commentVH.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // getLocationOnScreen fills x then y; only y at index 1 is sent, along with
                    // the view height and the position captured when this row was bound.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    postCommentClick(fatherBean.getCommentId(), fatherBean.getSender(), v.getHeight(), position, location[1]);
                }
            });

        } else if (holder instanceof SecondCommentVH) {
            final SecondCommentVH commentVH = (SecondCommentVH) holder;
            final ChildrenBean childrenBean = comment.getChildrenBean();
            String headImagUrl = childrenBean.getHeadImagUrl();
            // An empty avatar URL loads the default head resource directly instead of relying on
            // Picasso's error fallback.
            if (!TextUtils.isEmpty(headImagUrl)) {
                Picasso.with(activity).load(headImagUrl).placeholder(R.mipmap.ic_person_head).error(R.mipmap.ic_person_head).into(commentVH.civHead);
            } else {
                Picasso.with(activity).load(R.mipmap.ic_person_head).into(commentVH.civHead);
            }

            // isLast picks the bottom-rounded background that closes the block opened by the
            // parent's top-rounded one; other replies get a plain fill in the line color.
            if (childrenBean.isLast()) {
                commentVH.rlSecond.setBackgroundResource(R.drawable.bg_r5_comment_bottom);
            } else {
                commentVH.rlSecond.setBackgroundColor(activity.getResources().getColor(R.color.line));
            }

            // secondType 0 shows "sender 回复: parentSender", with the label in gray; secondType 1
            // shows only the sender.
            int secondType = 0;

            String parentSender = childrenBean.getParentSender();
            String sender = childrenBean.getSender();
            commentVH.tvComment.setText(childrenBean.getComment());
            // A reply by the parent comment's own author (same sender ref id), or one with no
            // parent sender, drops the reply-to part. Example: sender "A", parentSender "B" and
            // different ref ids give secondType 0 and the text "A 回复: B".
            if (childrenBean.getSenderRefId().equals(childrenBean.getFatherSenderRefId()) || (TextUtils.isEmpty(parentSender))) {
                secondType = 1;
            }
            StringBuilder senderBuilder = new StringBuilder(sender);
            if (secondType == 0) {
                senderBuilder.append("<font color='#9B9B9B'>").append("回复: ").append("</font>").append(parentSender);
            }
            // Html.fromHtml is applied only to the built markup; in the other case the plain
            // sender text is set directly.
            commentVH.tvSender.setText(secondType == 0 ? Html.fromHtml(senderBuilder.toString()) : sender);
            // For replies the whole llSecond row reports the click, carrying the reply's own id
            // and sender.
            commentVH.llSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    postCommentClick(childrenBean.getCommentId(), childrenBean.getSender(), v.getHeight(), position, location[1]);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Packs the tap into a JSONObject and sends it to the adapter's Handler with what 257; a put
     * failure is only logged, so the message still goes out with whatever keys were added.
     */
    public void postCommentClick(Long commentId, String sender, int viewHeight, int position, int y) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId);
            jsonObject.put("sender", sender);
            jsonObject.put("position", position);
            jsonObject.put("viewHeight", viewHeight);
            jsonObject.put("y", y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message message = handler.obtainMessage();
        message.what = 257;
        message.obj = jsonObject;
        handler.sendMessage(message);
    }

    private void adjustLikeAndDatePadding(final FirstCommentVH holder) {
        // Measures when no listener exists yet or either cached value is still 0; a computed
        // padding of exactly 0 therefore triggers measuring again on every bind.
        if (preDrawListener == null || likeNoTopPadding == 0 || dateTopPadding == 0) {
            final ViewTreeObserver treeObserver = holder.tvLikeNo.getViewTreeObserver();
            // A one-element array lets the anonymous listener keep a counter it can change.
            final int[] drawCount = {0};
            // Posting to this Handler runs the calculation after the current pre-draw pass, on the
            // looper of the thread that is binding the row.
            final Handler paddingHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Top padding is public_space_value_14 minus BankCardUtil.getTextOffset plus
                    // the font's bottom-minus-descent gap, truncated to int. Example: 42px minus
                    // an offset of 10 plus a gap of 1.5 gives 33.5, stored as 33.
                    likeNoTopPadding = (int) (activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_14) - BankCardUtil.getTextOffset(holder.tvLikeNo) + (holder.tvLikeNo.getPaint().getFontMetrics().bottom - holder
                            .tvLikeNo.getPaint().getFontMetrics().descent));
                    dateTopPadding = (int) (activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_14) - BankCardUtil.getTextOffset(holder.tvDate) + (holder.tvDate.getPaint().getFontMetrics().bottom - holder
                            .tvDate.getPaint().getFontMetrics().descent));
                    // Applied to this holder directly; later binds reuse the cached fields through
                    // the else branch.
                    holder.tvLikeNo.setPadding(0, likeNoTopPadding, 0, 0);
                    holder.tvDate.setPadding(0, dateTopPadding, 0, 0);
                }
            };

            // Replaces the stored reference, while any earlier listener stays registered on its
            // own view tree until it removes itself.
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Each listener measures at most once: it removes itself after its first pass
                    // with a measured height, and it also removes itself on any later call once
                    // the counter is above 0.
                    if (drawCount[0] > 0) {
                        if (holder.tvLikeNo.getViewTreeObserver().isAlive()) {
                            holder.tvLikeNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                    } else if (holder.tvLikeNo.getMeasuredHeight() > 0) {
                        drawCount[0]++;
                        paddingHandler.sendEmptyMessage(1);
                        if (holder.tvLikeNo.getViewTreeObserver().isAlive()) {
                            holder.tvLikeNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                    }

                    // Returning true lets the current draw go ahead; the padding change arrives in
                    // a later frame through paddingHandler.
                    return true;
                }
            };
            // Registered on the observer captured now, while removal re-reads the observer because
            // a captured ViewTreeObserver can stop being alive.
            treeObserver.addOnPreDrawListener(preDrawListener);
        } else {
            // Cached values are applied at once, which also resets the padding on recycled
            // holders.
            holder.tvLikeNo.setPadding(0, likeNoTopPadding, 0, 0);
            holder.tvDate.setPadding(0, dateTopPadding, 0, 0);
        }
    }

    /**
     * Holder for a first-level comment row; ButterKnife fills the annotated fields from the
     * inflated item_home_comment_first view.
     */
    class FirstCommentVH extends RecyclerView.ViewHolder {
        @BindView(R.id.civHead)
                  CircleImageView civHead;
        @BindView(R.id.tvUser)
                  TextView        tvUser;
        @BindView(R.id.tvLikeNo)
                  TextView        tvLikeNo;
        @BindView(R.id.tvDate)
                  TextView        tvDate;
        @BindView(R.id.tvComment)
                  TextView        tvComment;
        @BindView(R.id.ivLike)
                  ImageView       ivLike;
        @BindView(R.id.llLike)
                  LinearLayout    llLike;

        public FirstCommentVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a reply row, bound by ButterKnife from item_home_comment_second.
     */
    class SecondCommentVH extends RecyclerView.ViewHolder {
        @BindView(R.id.civHead)
                  CircleImageView civHead;
        @BindView(R.id.tvComment)
                  TextView        tvComment;
        @BindView(R.id.tvSender)
                  TextView        tvSender;
        @BindView(R.id.rlSecond)
                  RelativeLayout  rlSecond;
        @BindView(R.id.llSecond)
                  LinearLayout    llSecond;

        SecondCommentVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void likeComment(final FatherBean fatherBean) {
        // The progress dialog opened here is dismissed at the end of handleResponse.
        DialogUtils.showProgressDialog(activity, "加载中...");
        // The comment id is sent as a string by concatenating it with "".
        CommonUtil.getTask().clickLike(fatherBean.getCommentId() + "").enqueue(new CookieCallBack() {
            @Override public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }

            public void handleResponse(BaseResponse response) {
                // Code "0" counts as success: the count rises by one (for example 4 becomes 5),
                // the flag is set, and the whole list is rebound so the color, icon and number
                // refresh.
                if (response != null && "0".equals(response.getCode())) {
                    int likeNo = fatherBean.getTotalFavor();
                    fatherBean.setTotalFavor(likeNo + 1);
                    fatherBean.setFavor(true);
                    notifyDataSetChanged();
                } else {
                    // On failure the server message is shown, or an empty text when the response
                    // is null.
                    Toast toast = Toast.makeText(activity, response != null ? response.getMsg() : "", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
                DialogUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Mirror of likeComment that calls deleteLike: on success totalFavor drops by one, for example
     * from 5 to 4, and the favor flag is cleared.
     */
    private void unlikeComment(final FatherBean fatherBean) {
        DialogUtils.showProgressDialog(activity, "加载中...");
        CommonUtil.getTask().deleteLike(fatherBean.getCommentId() + "").enqueue(new CookieCallBack() {
            @Override public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }

            public void handleResponse(BaseResponse response) {
                if (response != null && "0".equals(response.getCode())) {
                    int likeNo = fatherBean.getTotalFavor();
                    fatherBean.setTotalFavor(likeNo - 1);
                    fatherBean.setFavor(false);
                    notifyDataSetChanged();
                } else {
                    Toast toast = Toast.makeText(activity, response != null ? response.getMsg() : "", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
                DialogUtils.dismissProgressDialog();
            }
        });
    }
}
