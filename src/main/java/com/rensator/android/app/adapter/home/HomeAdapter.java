/*
 * Feeds a RecyclerView from a list of order records. Each row shows the poster's avatar, a loan
 * message with an optional comment, the nickname, a rating, the time elapsed, the channel logo and
 * name, the amount, the term and the audit result. Tapping a row opens a dialog, sized from
 * CommonUtil's screen values, that repeats the channel, amount, term and audit result for that
 * order. Rows and dialog share formatHtmlValue for their gray value text, and the dialog field
 * lets the close button reach the dialog it belongs to.
 */
package com.rensator.android.app.adapter.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.R;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.response.ShowOrderRes;
import com.rensator.android.app.utils.DateFormatter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as the caller's reference and read directly by getItemCount and onBindViewHolder, so
     * changes made by the caller appear only after the adapter is notified.
     */
    private ArrayList<ShowOrderRes> orders;
    private Activity activity;
    /**
     * Set each time showUnboxingDialog runs; the close listener reads this field when clicked.
     */
    Dialog dialog;

    public HomeAdapter(Activity activity, ArrayList<ShowOrderRes> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent's layout params apply while RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_unboxing, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast is valid because onCreateViewHolder only ever creates ViewHolder instances.
        final ShowOrderRes order = orders.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        String imgUrl = order.getHeadImgUrl();
        // A null or empty URL sets the default head image directly; otherwise Picasso shows that
        // same image while loading and on error.
        if (TextUtils.isEmpty(imgUrl)) {
            viewHolder.civHead.setImageResource(R.mipmap.ic_person_head);
        } else {
            Picasso.with(activity).load(imgUrl)
                    .placeholder(R.mipmap.ic_person_head).error(R.mipmap.ic_person_head).into(viewHolder.civHead);
        }
        // Builds e.g. 通过"A"在B放款啦! for goods name A and channel B, with the comment added on a new
        // line only when it is non-empty.
        StringBuilder sb = new StringBuilder();
        sb.append("通过").append("\"").append(order.getGoodsName()).append("\"").append("在")
                .append(order.getChannelName()).append("放款啦!");
        if (!TextUtils.isEmpty(order.getComment())) {
            sb.append("\n").append(order.getComment());
        }
        viewHolder.tvComment.setText(sb.toString());
        viewHolder.tvUser.setText(order.getNickName());
        // The score is halved for the rating bar, so a score of 8 shows as 4.
        viewHolder.ratingBarPraise.setRating(order.getScore() / 2);
        // Assumes getCreated is in epoch milliseconds; an order created 90,000 ms ago is passed to
        // the formatter as 90 seconds.
        long elapsedMillis = System.currentTimeMillis() - order.getCreated();
        viewHolder.tvTime.setText(DateFormatter.formatElapsedSeconds(elapsedMillis / 1000));
        Picasso.with(activity).load(order.getChannelImgUrl())
                .placeholder(R.mipmap.ic_person_head).error(R.mipmap.ic_person_head).into(viewHolder.ivPlatformLogo);
        viewHolder.tvPlatformName.setText(order.getChannelName());
        viewHolder.tvMoney.setText(Html.fromHtml(formatHtmlValue("借款金额：", order.getAmount(), "元")));
        viewHolder.tvRepaymentTerm.setText(Html.fromHtml(formatHtmlValue("还款期限：", order.getDays(), "天")));
        // Clears the builder so it can be reused for the audit result markup.
        sb.setLength(0);
        sb.append("审核结果：");
        sb.append("<font color='#4A4A4A'>");
        // Only status 1 reads 通过; every other value reads 未通过.
        sb.append(order.getStatus() == 1 ? "通过" : "未通过");
        sb.append("</font>");
        viewHolder.tvAuditResult.setText(Html.fromHtml(sb.toString()));
        // Set again on every bind so a recycled holder opens the dialog for its current order,
        // which the listener captures as final.
        viewHolder.llUnboxing.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to GrowingIO before opening the dialog.
                VdsAgent.onClick(this, v);
                showUnboxingDialog(order);
            }
        });
    }

    /**
     * Fields are filled by ButterKnife from the ids in item_home_unboxing.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civHead)
        CircleImageView civHead;
        @BindView(R.id.tvUser)
        TextView tvUser;
        @BindView(R.id.ivPlatformLogo)
        CircleImageView ivPlatformLogo;
        @BindView(R.id.tvPlatformName)
        TextView tvPlatformName;
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(R.id.tvRepaymentTerm)
        TextView tvRepaymentTerm;
        @BindView(R.id.tvAuditResult)
        TextView tvAuditResult;
        @BindView(R.id.ratingBarPraise)
        RatingBar ratingBarPraise;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.llUnboxing)
        LinearLayout llUnboxing;

        public ViewHolder(View v) {
            super(v);
            // Binding in the constructor makes every field ready before the first onBindViewHolder
            // call.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * 格式化Html字符串
     *
     * @param label 描述
     * @param value 实际api返回的值
     * @param unit  单位、字符串、数字
     */
    private String formatHtmlValue(String label, int value, String unit) {
        // Example: ("借款金额：", 5000, "元") gives 借款金额：<font color='#4A4A4A'>5000元</font>, so only the
        // value and unit are gray.
        StringBuilder sb = new StringBuilder();
        sb.append(label);
        sb.append("<font color='#4A4A4A'>");
        sb.append(value);
        sb.append(unit);
        sb.append("</font>");
        return sb.toString();
    }

    /**
     * 审核结果Dialog
     */
    @SuppressWarnings("deprecation")
    private void showUnboxingDialog(ShowOrderRes order) {
        // Returns early so that no dialog window is attached to an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_unboxing, null);
        // The dialog is shown before its window content and size are set, so they replace what
        // AlertDialog installs when first shown.
        dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        dialog.setCancelable(true);
        // Shown through GrowingIO so the dialog is tracked
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // The inflated layout fills the window, and the width and height are taken from
        // CommonUtil's static screen values.
        final Window window = dialog.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = CommonUtil.screem_width;
        attributes.height = CommonUtil.screem_height;
        window.setAttributes(attributes);
        // These views come from the dialog layout, so they are looked up by id here rather than
        // bound through ButterKnife.
        CircleImageView ivPlatformLogo = ButterKnife.findById(v, R.id.ivPlatformLogo);
        TextView tvPlatformName = ButterKnife.findById(v, R.id.tvPlatformName);
        TextView tvMoney = ButterKnife.findById(v, R.id.tvMoney);
        TextView tvRepaymentTerm = ButterKnife.findById(v, R.id.tvRepaymentTerm);
        TextView tvAuditResult = ButterKnife.findById(v, R.id.tvAuditResult);
        Picasso.with(activity).load(order.getChannelImgUrl())
                .placeholder(R.mipmap.ic_person_head).error(R.mipmap.ic_person_head).into(ivPlatformLogo);
        tvPlatformName.setText(order.getChannelName());
        tvMoney.setText(Html.fromHtml(formatHtmlValue("借款金额：", order.getAmount(), "元")));
        tvRepaymentTerm.setText(Html.fromHtml(formatHtmlValue("还款期限：", order.getDays(), "天")));
        StringBuilder sb = new StringBuilder();
        sb.append("审核结果：");
        sb.append("<font color='#4A4A4A'>");
        sb.append(order.getStatus() == 1 ? "通过" : "未通过");
        sb.append("</font>");
        tvAuditResult.setText(Html.fromHtml(sb.toString()));
        // Because the dialog is cancelable, it can also be closed by the back key or an outside
        // touch, not only by this button.
        ButterKnife.findById(v, R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the shared list.
        return orders.size();
    }
}
