/*
 * Binds comment rows for a ListView: avatar, author, send time, text and a like count with a
 * toggle. Tapping the like area either opens LoginActivity or sends a like or unlike request; on
 * success the request updates the row's comment object in place and refreshes the list. Tapping
 * the text posts a JSONObject to the handler supplied by the Activity instead of acting here.
 * applyPadding measures a bound row after layout and caches top paddings in fields that later rows
 * reuse.
 */
package com.rensator.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rensator.android.app.http.model.response.AllComments2Res;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.utils.BankCardUtil;
import com.rensator.android.app.utils.DateFormatter;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseListAdapter {

    private Activity activity;
    private Handler handler;

    public CommentAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a view is inflated only when ListView passes none, and the ViewHolder
        // rides in the view's tag so later calls skip the ButterKnife lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_comment_first, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list must hold AllComments2Res objects; any other element type fails this cast.
        final AllComments2Res comment = (AllComments2Res) list.get(position);
        String imageUrl = comment.getHeadImagUrl();
        // The person-head image covers both loading and a failed load, so a recycled row does not
        // keep showing the previous avatar.
        Picasso.with(activity).load(imageUrl).placeholder(R.mipmap.ic_person_head).error(R.mipmap.ic_person_head).into(holder.civHead);
        // Read at bind time for colouring only; the click handler re-reads isIsFavor so it sees
        // changes made after this bind.
        final boolean isLike = comment.isIsFavor();

        holder.tvLikeNo.setTextColor(activity.getResources().getColor(isLike ? R.color.O1 : R.color.gray_cd));
        holder.ivLike.setBackgroundResource(isLike ? R.mipmap.ic_like : R.mipmap.ic_unlike);
        holder.tvComment.setText(comment.getComment());

        // Provisional top padding of fontMetrics.bottom minus descent, truncated: for example 8.4
        // - 7.0 = 1.4 gives 1 px. applyPadding below overwrites it once measured values exist.
        holder.tvLikeNo.setPadding(0, (int) (holder.tvLikeNo.getPaint().getFontMetrics().bottom - holder.tvLikeNo.getPaint().getFontMetrics().descent),
                0, 0);
        holder.tvDate.setPadding(0, (int) (holder.tvDate.getPaint().getFontMetrics().bottom - holder.tvDate.getPaint().getFontMetrics().descent),
                0, 0);
        holder.tvDate.setText(DateFormatter.format(new Date(comment.getSendTime()), "yyyy.MM.dd HH:mm:ss"));
        holder.tvUser.setText(comment.getSender());
        holder.tvLikeNo.setText(String.valueOf(comment.getTotalFavor()));

        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty stored value is treated as logged out, so the tap opens LoginActivity
                // and no request is sent.
                if (TextUtils.isEmpty(PrefsHelper.getStringOrDefault("", ""))) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else if (!comment.isIsFavor()) {
                    clickLike(comment);
                } else {
                    cancelLike(comment);
                }
            }
        });

        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];
                sendCommentMessage(comment.getCommentId(), comment.getSender(), position, y);
            }
        });

        applyPadding(holder);
        return convertView;
    }

    /**
     * Packs the tapped comment's id, author, row position and screen y into a JSONObject and sends
     * it to the caller's handler as what 23. If put throws, the trace is printed and the message
     * still goes out with the keys added so far.
     */
    public void sendCommentMessage(Long commentId, String username, int position, int y) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("commentId", commentId);
            obj.put("sender", username);
            obj.put("position", position);
            obj.put("", y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage();
        msg.what = 23;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Shared by all rows. applyPadding takes the cached branch only when a listener exists and
     * both paddings are non-zero, so 0 means not yet measured; until then each bound row registers
     * its own listener.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener;
    int likeNoPaddingTop;
    int datePaddingTop;

    /**
     * Either copies the cached paddings onto this row or registers a one-shot pre-draw listener on
     * this row's like-count view. That listener waits for a measured height, then posts to a local
     * handler that computes and stores both paddings.
     */
    private void applyPadding(final ViewHolder holder) {
        if (preDrawListener != null && likeNoPaddingTop != 0 && datePaddingTop != 0) {
            holder.tvLikeNo.setPadding(0, likeNoPaddingTop, 0, 0);
            holder.tvDate.setPadding(0, datePaddingTop, 0, 0);
        } else {
            final ViewTreeObserver observer = holder.tvLikeNo.getViewTreeObserver();
            // One-element array so the anonymous listener can count; the check at the top of
            // onPreDraw keeps the computation to a single post even if onPreDraw fires again
            // before removal.
            final int[] size = {0};
            // Built without a looper argument, so it binds to the current thread's looper, the UI
            // thread during getView; posting defers the calculation until after the current
            // pre-draw pass.
            final Handler paddingHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Each padding is the 14 spacing dimension minus BankCardUtil.getTextOffset
                    // for the view plus bottom minus descent; e.g. 14 - 3 + 1.4 = 12.4 truncates
                    // to 12 px.
                    int paddingSizeB = activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_14);
                    likeNoPaddingTop = (int) (paddingSizeB - BankCardUtil.getTextOffset(holder.tvLikeNo) +
                            (holder.tvLikeNo.getPaint().getFontMetrics().bottom - holder.tvLikeNo.getPaint().getFontMetrics().descent));
                    datePaddingTop = (int) (paddingSizeB - BankCardUtil.getTextOffset(holder.tvDate) +
                            (holder.tvDate.getPaint().getFontMetrics().bottom - holder.tvDate.getPaint().getFontMetrics().descent));

                    holder.tvLikeNo.setPadding(0, likeNoPaddingTop, 0, 0);
                    holder.tvDate.setPadding(0, datePaddingTop, 0, 0);
                }
            };
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (size[0] > 0) {
                        // Removing a listener from an observer that is no longer alive throws
                        // IllegalStateException, hence the isAlive checks.
                        if (holder.tvLikeNo.getViewTreeObserver().isAlive()) {
                            holder.tvLikeNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                    } else {
                        int measureHeight = holder.tvLikeNo.getMeasuredHeight();
                        // While the measured height is 0 the listener stays attached and checks
                        // again on the next pre-draw pass; returning true never blocks the draw.
                        if (measureHeight > 0) {
                            size[0]++;
                            paddingHandler.sendEmptyMessage(1);
                            if (holder.tvLikeNo.getViewTreeObserver().isAlive()) {
                                holder.tvLikeNo.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                        }
                    }
                    return true;
                }
            };
            observer.addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * Shows a progress dialog and sends a like request keyed by the comment id as a string. On
     * code "0" it adds one to the comment's count and marks it liked before refreshing; any other
     * response shows its message in a toast, or empty text for a null response. The dialog is
     * dismissed in both branches.
     */
    private void clickLike(final AllComments2Res comment) {
        DialogUtils.showProgressDialog(activity, "");
        CommonUtil.getTask().clickLike("" + comment.getCommentId()).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((BaseResponse) object);
            }

            public void handleResponse(BaseResponse response) {
                if (response != null && "0".equals(response.getCode())) {
                    comment.setTotalFavor(comment.getTotalFavor() + 1);
                    comment.setIsFavor(true);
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

    /**
     * Same flow as clickLike through deleteLike; success subtracts one from the count and clears
     * the flag.
     */
    private void cancelLike(final AllComments2Res comment) {
        DialogUtils.showProgressDialog(activity, "");
        CommonUtil.getTask().deleteLike("" + comment.getCommentId()).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((BaseResponse) object);
            }

            public void handleResponse(BaseResponse response) {
                if (response != null && "0".equals(response.getCode())) {
                    comment.setTotalFavor(comment.getTotalFavor() - 1);
                    comment.setIsFavor(false);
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

    /**
     * Package-private fields so that CommentHolderUnbinder, reached through ButterKnife.bind, can
     * assign them.
     */
    class ViewHolder {
        @BindView(R.id.civHead)
        CircleImageView civHead;
        @BindView(R.id.tvUser)
        TextView tvUser;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvLikeNo)
        TextView tvLikeNo;
        @BindView(R.id.ivLike)
        ImageView ivLike;
        @BindView(R.id.llLike)
        LinearLayout llLike;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
