/*
 * Shows one borrowing date's items as RecyclerView rows, each with amount, days, platform and
 * status text taken from an ItemsBean. onCreateViewHolder inflates item_borrowing_records_item and
 * lets ButterKnife bind its four TextViews. onBindViewHolder copies the item at the given position
 * into them.
 */
package com.rensator.android.app.adapter.service;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.http.model.response.BorrowingRecordsRes;

import java.util.List;

public class BorrowingRecordsItemAdapter extends RecyclerView.Adapter<BorrowingRecordsItemAdapter.ViewHolder> {
    private List<BorrowingRecordsRes.DatasBean.ItemsBean> items;

    public BorrowingRecordsItemAdapter(List<BorrowingRecordsRes.DatasBean.ItemsBean> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the view,
        // which leaves attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_borrowing_records_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BorrowingRecordsRes.DatasBean.ItemsBean item = items.get(position);
        holder.tvAmount.setText(item.getAmount());
        holder.tvDays.setText(item.getDays());
        holder.tvPlatForm.setText(item.getPlatForm());
        holder.tvStatus.setText(item.getStatus());

    }

    @Override
    public int getItemCount() {
        // Reads the stored list directly, so a null list passed to the constructor fails here.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvPlatForm)
        TextView tvPlatForm;
        @BindView(R.id.tvDays)
        TextView tvDays;
        @BindView(R.id.tvAmount)
        TextView tvAmount;

        /**
         * ButterKnife.bind fills the four fields through
         * BorrowingRecordsItemAdapter$ViewHolder_ViewBinder.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
