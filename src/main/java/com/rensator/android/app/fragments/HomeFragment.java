/*
 * Home screen fragment. It inflates fragment_home, binds its CreditRadarView through ButterKnife,
 * and fills the view with a fixed credit score of 688 and five fixed item values before returning
 * the layout.
 */
package com.rensator.android.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.views.CreditRadarView;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.creditRadarView)
    CreditRadarView creditRadarView;

    /**
     * Five fixed values from 0.7 to 1, handed unchanged to the radar view in onCreateView.
     */
    private float[] itemValues = {1f, 0.8f, 0.9f, 0.7f, 0.95f};
    private int[] itemLabels = {R.string.personal, R.string.sociality,
            R.string.consumption, R.string.third_party_credit, R.string.income};
    private int selectedPosition = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and the container is ignored, so the root's layout_* attributes
        // from the XML are not applied.
        View mView = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, mView);

        // 设置信用评分
        creditRadarView.setCreditScore(688);
        // 设置信用标签
        creditRadarView.setItemValue(itemValues);
        creditRadarView.setOnItemClickListener(new CreditRadarView.OnItemClickListener() {});

        return mView;
    }
}
