/*
 * Renders service entries as list rows, reusing inflated row views through a ViewHolder stored as
 * the view's tag. Each ServiceRes key selects an icon, a background and a price label whose
 * visibility depends on isFree. Title and description are then set on every row.
 */
package com.rensator.android.app.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.adapter.BaseListAdapter;
import com.rensator.android.app.http.model.response.ServiceRes;

public class ServiceAdapter extends BaseListAdapter {
    private Context context;

    public ServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * convertView reuse: a new row is inflated and its holder stored as the tag, and a recycled
     * row hands that same holder back. Each case therefore sets label visibility explicitly so no
     * state is left over from the row's previous item.
     */
    @Override public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            // Inflated with a null parent, so the root layout parameters from item_service are not
            // applied.
            rowView = LayoutInflater.from(context).inflate(R.layout.item_service, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // getItem must yield a ServiceRes; any other item type makes this cast throw.
        ServiceRes res = (ServiceRes) getItem(position);
        // A switch on a String throws NullPointerException for a null key, and a key other than
        // these three leaves the icon, background and label as the recycled row had them.
        switch (res.getKey()) {
            case "CreditDiagnosis":
                holder.ivIcon.setBackgroundResource(R.mipmap.ic_service_creditdiagnosis_n);
                holder.llBg.setBackgroundResource(R.drawable.bg_credit_diagnosis);
                boolean isFree = res.isFree();
                // For CreditDiagnosis the label logic is inverted: the 1yuan label appears only
                // when the service is not free.
                if (isFree) {
                    holder.ivlabel.setVisibility(View.GONE);
                } else {
                    holder.ivlabel.setVisibility(View.VISIBLE);
                    holder.ivlabel.setBackgroundResource(R.mipmap.ic_service_1yuan_n);
                }
                break;

            case "CreditReport":
                holder.ivIcon.setBackgroundResource(R.mipmap.ic_service_creditreport_n);
                holder.llBg.setBackgroundResource(R.drawable.bg_credit_report);
                boolean isCreditReportFree = res.isFree();
                // Here a free service shows the free label and a paid one shows no label.
                if (isCreditReportFree) {
                    holder.ivlabel.setVisibility(View.VISIBLE);
                    holder.ivlabel.setBackgroundResource(R.mipmap.ic_service_free_n);
                } else {
                    holder.ivlabel.setVisibility(View.GONE);
                }
                break;

            case "RecommendLoan":
                holder.ivIcon.setBackgroundResource(R.mipmap.ic_service_lendmoney_n);
                holder.llBg.setBackgroundResource(R.drawable.bg_credit_loan);
                boolean isRecommendFree = res.isFree();
                if (isRecommendFree) {
                    holder.ivlabel.setVisibility(View.VISIBLE);
                    holder.ivlabel.setBackgroundResource(R.mipmap.ic_service_free_n);
                } else {
                    holder.ivlabel.setVisibility(View.GONE);
                }
                break;
        }

        holder.tvServiceTitle.setText(res.getTitle());
        holder.tvServiceDes.setText(res.getDescription());
        return rowView;
    }

    /**
     * Row holder bound by ButterKnife; the constructor looks up all five views once per inflated
     * row.
     */
    class ViewHolder {
        @BindView(R.id.llBg)
                  LinearLayout llBg;
        @BindView(R.id.ivIcon)
                  ImageView    ivIcon;
        @BindView(R.id.ivlabel)
                  ImageView    ivlabel;
        @BindView(R.id.tvServiceTitle)
                  TextView     tvServiceTitle;
        @BindView(R.id.tvServiceDes)
                  TextView     tvServiceDes;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
