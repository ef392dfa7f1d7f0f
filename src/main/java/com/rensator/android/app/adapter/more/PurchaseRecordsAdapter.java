/*
 * Fills each row of a purchase-record list from a PurchaseRecordsRes item and reports pay-button
 * taps to the Handler given at construction. getView inflates item_purchase_record only when no
 * view is recycled and keeps a ViewHolder in the view's tag. On every call it then writes the
 * name, order number, price, creation time and a status-dependent pay button. The holder's views
 * are filled by ButterKnife.bind, which reaches PurchaseRecordsViewHolderUnbinder. A tap becomes a
 * message with what 21 and the row position in arg1.
 */
package com.rensator.android.app.adapter.more;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.R;
import com.rensator.android.app.adapter.BaseListAdapter;
import com.rensator.android.app.http.model.response.PurchaseRecordsRes;
import com.rensator.android.app.utils.DateFormatter;

import java.util.Date;

public class PurchaseRecordsAdapter extends BaseListAdapter {
    private Context context;
    private Handler handler;

    public PurchaseRecordsAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem comes from BaseListAdapter, and the cast requires every stored item to be a
        // PurchaseRecordsRes.
        PurchaseRecordsRes recordsRes = (PurchaseRecordsRes) getItem(position);
        holder.tvServiceName.setText(recordsRes.getName());
        holder.tvOrderId.setText("订单编号:" + recordsRes.getOrderNo());
        holder.tvPrice.setText(recordsRes.getPrice() + "元");
        // getCreateTime is passed to Date(long), so it is read as milliseconds since the epoch
        // before DateFormatter renders it.
        holder.tvTime.setText("创建时间：" + DateFormatter.format(new Date(recordsRes.getCreateTime())));
        // Only Paid, Cancel and New change the button. Paid and Cancel disable it, each with its
        // own label, and New enables it. Any other status keeps whatever enabled state and text
        // the recycled row last had.
        switch (recordsRes.getStatus()) {
            case "Paid":
                holder.btnPay.setEnabled(false);
                holder.btnPay.setText("已支付");
                break;
            case "Cancel":
                holder.btnPay.setEnabled(false);
                holder.btnPay.setText("已关闭");
                break;
            case "New":
                holder.btnPay.setEnabled(true);
                holder.btnPay.setText("去付款");
                break;
            default:
                break;
        }
        // A new listener replaces the old one on every bind, so a recycled button reports the
        // position it currently shows.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Message msg = handler.obtainMessage();
                msg.what = 21;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvServiceName)
        TextView tvServiceName;
        @BindView(R.id.tvOrderId)
        TextView tvOrderId;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.rlTop)
        RelativeLayout rlTop;
        @BindView(R.id.btnPay)
        Button btnPay;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    @OnClick(R.id.btnPay)
    public void onClick() {
    }
}
