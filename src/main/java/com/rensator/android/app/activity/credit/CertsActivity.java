/*
 * Shows the credit cert groups as ViewPager pages, one group per page, with MagicIndicator tabs.
 * loadCerts fetches the groups from the logged-in or the no-login endpoint, chosen by whether
 * "cbtk" is set. It refills the shared groups list and tells the adapter to rebuild its pages.
 * Loading happens on create, on swipe-to-refresh and on the EventBus keys "onRefreshCert" and
 * "refreshZmxyCert". "ONSCROLL" events turn swipe refresh on or off, and activity results are
 * forwarded to CreditApp.
 */
package com.rensator.android.app.activity.credit;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.google.gson.Gson;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.fragments.credit.CertificationFragment;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.AllCertRes;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部认证：每个认证分组一页
 */
public class CertsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.swipeContainer)
    CustomSwipeRefreshLayout swipeContainer;

    /**
     * The list the adapter reads. loadCerts refills this same object rather than replacing it.
     */
    private List<AllCertRes> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certs);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("信用认证");

        viewPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The group is passed to the page as a Gson JSON string rather than as the object
                // itself.
                return CertificationFragment.newInstance(new Gson().toJson(groups.get(position)));
            }

            @Override
            public int getCount() {
                return groups.size();
            }

            // Without this, FragmentStatePagerAdapter would keep the pages it already built, still
            // showing the old group data after a reload.
            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt from the reloaded groups.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return groups.get(position).getGroupName();
            }
        });
        // Keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        swipeContainer.setOnRefreshListener(this);
        loadCerts();
    }

    @Override
    public void onRefresh() {
        loadCerts();
    }

    private void loadCerts() {
        // Shows the spinner for refreshes started by code as well; both callbacks turn it off.
        swipeContainer.setRefreshing(true);
        // Picks the endpoint from the saved login token, so logging in or out followed by
        // "onRefreshCert" switches endpoints.
        boolean login = !TextUtils.isEmpty(PrefsHelper.getString("cbtk"));
        (login ? CommonUtil.getTask().getAllCert() : CommonUtil.getTask().getAllCertNoLogin())
                .enqueue(new CookieCallBack<List<AllCertRes>>() {
                    @Override
                    public void onSuccess(List<AllCertRes> response) {
                        swipeContainer.setRefreshing(false);
                        // Refilling in place lets the adapter's getCount and getItem see the new
                        // groups once notified.
                        groups.clear();
                        groups.addAll(response);
                        viewPager.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        super.onFail(errCode, msg);
                        swipeContainer.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof KeyValuePair) {
            KeyValuePair pair = (KeyValuePair) event;
            switch (pair.key) {
                // The value must be a Boolean; any other type, or null, throws when it is cast and
                // unboxed.
                case "ONSCROLL":
                    // The page's list is at its top: pulling down refreshes; elsewhere it scrolls.
                    swipeContainer.setEnabled((Boolean) pair.value);
                    break;
                // Both keys reload all groups.
                case "onRefreshCert":
                case "refreshZmxyCert":
                    loadCerts();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the CreditApp SDK so that flows it started from this screen get
        // their answers.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }
}
