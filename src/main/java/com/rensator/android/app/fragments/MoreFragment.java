/*
 * The "more" screen. It binds eight views, refreshes the signed-in state each time it resumes, and
 * routes five clickable views through one onClick. The state comes from a value read with
 * PrefsHelper: when it is empty the user text is cleared and the crown and logout views are
 * hidden, otherwise the value is shown and both appear. Clicks open login, purchase records or web
 * pages, and confirming logout removes stored user values, posts two refresh events and redraws.
 */
package com.rensator.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.activity.more.PurchaseRecordsActivity;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.utils.VersionUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多页面
 */
public class MoreFragment extends BaseFragment {

    /**
     * Assigned by MoreFragmentUnbinder. Five of these views also get click listeners that call
     * onClick.
     */
    @BindView(R.id.ivHead) ImageView ivHead;
    @BindView(R.id.ivHeadCrown) ImageView ivHeadCrown;
    @BindView(R.id.tvUser) TextView tvUser;
    @BindView(R.id.tvBuyRecord) TextView tvBuyRecord;
    @BindView(R.id.tvCaption) TextView tvCaption;
    @BindView(R.id.tvAboutUs) TextView tvAboutUs;
    @BindView(R.id.tvVersion) TextView tvVersion;
    @BindView(R.id.tvLogout) TextView tvLogout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_more, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * Refreshing here means the view reflects a sign-in done in another activity as soon as the
     * user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Both branches set all three views, so repeated calls always leave a consistent state
     * whichever way the stored value changed.
     */
    private void refreshUserInfo() {
        // The version name is followed by the literal text " -  ".
        tvVersion.setText(VersionUtils.getVersionName(getContext()) + " -  ");
        if(TextUtils.isEmpty(PrefsHelper.getString(""))) {
            tvUser.setText("");

            ivHeadCrown.setVisibility(View.GONE);
            tvLogout.setVisibility(View.GONE);
        }
        else {
            tvUser.setText(PrefsHelper.getString(""));

            ivHeadCrown.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for the five views listed above; VdsAgent is told about the click before
     * dispatching on the view id.
     */
    @OnClick({R.id.tvUser, R.id.tvBuyRecord, R.id.tvCaption, R.id.tvAboutUs, R.id.tvLogout})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Acts only when signed out, opening login with the extra isAllCerts set to true; when
            // signed in the tap does nothing.
            case R.id.tvUser:
                if(TextUtils.isEmpty(PrefsHelper.getString(""))) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.putExtra("isAllCerts", true);
                    startActivity(loginIntent);
                }
                break;
            // Purchase records need a signed-in user, so a signed-out tap goes to login instead.
            case R.id.tvBuyRecord:
                if(TextUtils.isEmpty(PrefsHelper.getString(""))) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                else {
                    startActivity(new Intent(getActivity(), PurchaseRecordsActivity.class));
                }
                break;
            // Both web entries build a URL from CommonUtil.getHtmlUrl with a hash route and open
            // it in WebActivity.
            case R.id.tvCaption:
                openWebPage(CommonUtil.getHtmlUrl("#/question/faq/1"), "");
                break;
            case R.id.tvAboutUs:
                openWebPage(CommonUtil.getHtmlUrl("#/about"), "");
                break;
            case R.id.tvLogout:
                new MaterialDialog.Builder(getActivity())
                        .title("")
                        .titleGravity(GravityEnum.CENTER)
                        .content("是否退出登录？")
                        .positiveText("")
                        .neutralText("")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                if (which == DialogAction.POSITIVE) {
                                    PrefsHelper.remove("");
                                    PrefsHelper.remove("phone");
                                    PrefsHelper.remove("CardNo");
                                    PrefsHelper.remove("Realname");

                                    // Posted on the default EventBus, so every fragment registered
                                    // through BaseFragment receives these in onEvent on the main
                                    // thread.
                                    EventBus.getDefault().post(new KeyValuePair("main_refresh", ""));
                                    EventBus.getDefault().post(new KeyValuePair("onRefreshCert", ""));

                                    // A dialog does not pause the fragment, so onResume will not
                                    // run again; the screen is refreshed here to hide the logout
                                    // and crown views at once.
                                    refreshUserInfo();
                                }
                            }
                        }).show();
                break;
        }
    }

    /**
     * Passes the url and title to WebActivity as extras; startActivity goes through the host
     * activity as BaseFragment defines it.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
