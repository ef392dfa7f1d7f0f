/*
 * Hosts MoreFragment from its layout and forwards every onClick to it, so row behaviour is decided
 * in the fragment. The activity itself only binds the views and sets up the toolbar and title.
 */
package com.rensator.android.app.activity.more;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.fragments.MoreFragment;

/**
 * 更多页面：以界面形式承载 MoreFragment，各行的点击交给它处理
 */
public class MoreActivity extends BaseActivity {
    @BindView(R.id.tvBuyRecord)
    TextView tvBuyRecord;
    @BindView(R.id.tvCaption)
    TextView tvCaption;
    @BindView(R.id.tvAboutUs)
    TextView tvAboutUs;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.ivHeadCrown)
    ImageView ivHeadCrown;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_more)
    LinearLayout activityMore;

    private MoreFragment moreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Looked up after setContentView, because the fragment comes from the inflated layout; an
        // earlier lookup would find nothing.
        moreFragment = (MoreFragment) getFragmentManager().findFragmentById(R.id.fragmentMore);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("更多");
    }

    public void onClick(View v) {
        // The fragment chooses the action by the view's id.
        moreFragment.onClick(v);
    }
}
