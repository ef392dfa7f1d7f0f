/*
 * Fills a RecyclerView with one item_loan row per loan platform. Each row holds a name-title line,
 * today's applicant count, the pass rate, the amount range, an icon with rounded corners, image
 * labels and text conditions. onCreateViewHolder and onBindViewHolder only delegate to the public
 * inflateViewHolder and bindViewHolder. The platform list is kept by reference and returned by
 * getPlatforms, so a caller that changes it must notify the adapter itself.
 */
package com.rensator.android.app.adapter.service;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.http.model.response.LoanPlatformsRes;
import com.rensator.android.app.views.FlowLayout;
import com.rensator.android.app.views.RoundImageView;

import java.util.ArrayList;

/**
 * Description 贷款列表适配器
 */
public class LoanAdapter extends RecyclerView.Adapter {
    private Activity activity;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * One loan row; ButterKnife fills these non-private fields from the item view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.flowLayoutLabel)
        FlowLayout flowLayoutLabel;
        @BindView(R.id.flowLayoutCondition)
        FlowLayout flowLayoutCondition;
        @BindView(R.id.ivPlatformIcon)
        RoundImageView ivPlatformIcon;
        @BindView(R.id.tvPlatformName)
        TextView tvPlatformName;
        @BindView(R.id.tvApplicants)
        TextView tvApplicants;
        @BindView(R.id.tvPassRate)
        TextView tvPassRate;
        @BindView(R.id.tvAmountRange)
        TextView tvAmountRange;


        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Replaced by the list passed to the constructor; getItemCount reads its size.
     */
    private ArrayList<LoanPlatformsRes> platforms = new ArrayList<>();

    /**
     * Icon corner radius in pixels. The value 0 marks it as not yet read, so the dimension is
     * looked up once, on the first bind.
     */
    float cornerRadius = 0.0f;

    public LoanAdapter(Activity activity, ArrayList<LoanPlatformsRes> platforms) {
        this.activity = activity;
        this.platforms = platforms;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loan, parent, false);
        return new ViewHolder(v);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        LoanPlatformsRes currentPlatform = platforms.get(position);
        StringBuilder platformNameSb = new StringBuilder();
        // For example, a name A and a title B give "A-B".
        platformNameSb.append(currentPlatform.getName()).append("-").append(currentPlatform.getTitle());
        holder.tvPlatformName.setText(platformNameSb.toString());
        StringBuilder applicantsSb = new StringBuilder();
        // Counts and rates are shown with fixed Chinese labels; for example, a pass rate of 85
        // becomes 通过率:85%.
        applicantsSb.append("今日申请:").append(currentPlatform.getTotalApply()).append("人");
        holder.tvApplicants.setText(applicantsSb.toString());
        StringBuilder passRateSb = new StringBuilder();
        passRateSb.append("通过率:").append(currentPlatform.getPassRate()).append("%");
        holder.tvPassRate.setText(passRateSb.toString());
        holder.tvAmountRange.setText(currentPlatform.getAmountRange());
        if (cornerRadius == 0f) {
            cornerRadius = activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_15);
        }
        // A null or empty image URL falls back to a bundled bitmap, drawn with the same corner
        // radius.
        if (!TextUtils.isEmpty(currentPlatform.getImgUrl())) {
            holder.ivPlatformIcon.loadImage(activity, currentPlatform.getImgUrl(), cornerRadius);
        } else {
            holder.ivPlatformIcon.setImage(new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo_lendmoney_background_n)), cornerRadius);
        }

        // Both flow layouts are cleared before refilling, since a recycled holder still holds the
        // previous platform's labels and conditions.
        holder.flowLayoutLabel.removeAllViews();
        if (currentPlatform.getLabels() != null && currentPlatform.getLabels().size() > 0) {
            for (String currentLabelName : currentPlatform.getLabels()) {

                ImageView ivLabel = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_flow_label, holder.flowLayoutLabel, false);
                // Each label name picks its image. A name not listed here still adds an ImageView,
                // only with no background set.
                switch (currentLabelName) {
                    case "recommend":
                        ivLabel.setBackgroundResource(R.mipmap.label_loan_recommend);
                        break;
                    case "activity":
                        ivLabel.setBackgroundResource(R.mipmap.label_loan_activity);
                        break;
                    case "coupon":
                        ivLabel.setBackgroundResource(R.mipmap.label_loan_coupon);
                        break;
                    case "new_p":
                        ivLabel.setBackgroundResource(R.mipmap.label_loan_new);
                        break;
                    case "hot":
                        ivLabel.setBackgroundResource(R.mipmap.label_loan_hot);
                        break;
                }
                holder.flowLayoutLabel.addView(ivLabel);
            }
        }
        holder.flowLayoutCondition.removeAllViews();
        // Unlike labels, conditions are iterated without a null check, so each platform needs a
        // non-null condition list.
        for (String currentConditionName : currentPlatform.getConditions()) {
            TextView tvCondition = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_flow, holder.flowLayoutCondition, false);
            tvCondition.setText(currentConditionName);
            holder.flowLayoutCondition.addView(tvCondition);
        }

    }


    @Override
    public int getItemCount() {
        return platforms.size();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<LoanPlatformsRes> getPlatforms() {
        return platforms;
    }


}
