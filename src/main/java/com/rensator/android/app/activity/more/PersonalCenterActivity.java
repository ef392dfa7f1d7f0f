/*
 * Shows the personal center: login state, avatar, nickname, order count, WeChat binding and a
 * credit radar. onResume calls refreshUserInfo each time, which branches on whether "cbtk" is set.
 * When logged in, it shows the phone and loads the head info and score card from the server; when
 * logged out, it clears those fields and shows the mask. Clicks are dispatched by view id in
 * onClick, and entries that need a login open LoginActivity instead when logged out. Logout
 * confirms in a dialog, removes the stored user keys, posts the same refresh events as login, and
 * re-renders.
 */
package com.rensator.android.app.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.DiagnosisReportActivity;
import com.rensator.android.app.activity.MessageListActivity;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.activity.service.ImproveRecordActivity;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.HtmlCode;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.HeadImgRes;
import com.rensator.android.app.http.model.response.ScoreCardRes;
import com.rensator.android.app.utils.VersionUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.CreditRadarView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.creditRadarView)
    CreditRadarView creditRadarView;
    @BindView(R.id.tvMask)
    TextView tvMask;
    @BindView(R.id.llCreditReport)
    LinearLayout llCreditReport;
    @BindView(R.id.llCreditInprove)
    LinearLayout llCreditInprove;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.tvBuyRecord)
    TextView tvBuyRecord;
    @BindView(R.id.tvCaption)
    TextView tvCaption;
    @BindView(R.id.tvAboutUs)
    TextView tvAboutUs;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.activity_more)
    LinearLayout activityMore;
    @BindView(R.id.tvBuyRecordNum)
    TextView tvBuyRecordNum;
    @BindView(R.id.tvBindWeChat)
    TextView tvBindWeChat;
    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.tvRight)
    TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("个人中心");
        tvVersion.setText("V" + VersionUtils.getVersionName(this));
        // Sends this row's click into the same id dispatch as the other views.
        llCreditReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.this.onClick(v);
            }
        });
        // The avatar passed in the "headImg" extra shows until the server's image loads. A missing
        // or empty extra shows the default head.
        showHead(getIntent().getStringExtra("headImg"));
    }

    /**
     * Refreshing on every resume shows the logged-in state after returning from LoginActivity,
     * with no event needed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Logged in means a non-empty "cbtk" token, as saved by LoginActivity.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(PrefsHelper.getString("cbtk"));
    }

    private void refreshUserInfo() {
        if (isLogin()) {
            // The phone is a first value; loadHeadImage replaces it with the nickname when the
            // server returns a non-empty one.
            tvUser.setText(PrefsHelper.getString("phone"));
            tvMask.setVisibility(View.GONE);
            tvLogout.setVisibility(View.VISIBLE);
            loadHeadImage();
            loadScoreCard();
        } else {
            // Clears the server-loaded fields so nothing from the last user stays visible after
            // logout.
            tvUser.setText("登录/注册");
            tvBuyRecordNum.setText("");
            tvBindWeChat.setText("");
            tvMask.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.GONE);
            showHead(null);
        }
    }

    /**
     * A null or empty url shows the default head directly; otherwise Picasso loads the url, with
     * that head as the placeholder.
     */
    private void showHead(String url) {
        if (TextUtils.isEmpty(url)) {
            ivHead.setImageResource(R.mipmap.ic_person_head);
        } else {
            Picasso.with(this).load(url).placeholder(R.mipmap.ic_person_head).into(ivHead);
        }
    }

    private void loadHeadImage() {
        CommonUtil.getTask().getHeadImage().enqueue(new CookieCallBack<HeadImgRes>() {
            @Override
            public void onSuccess(HeadImgRes res) {
                if (!TextUtils.isEmpty(res.getNickname())) {
                    tvUser.setText(res.getNickname());
                }
                // The count is joined with "单", so 3 orders shows "3单".
                tvBuyRecordNum.setText(res.getOrderNum() + "单");
                tvBindWeChat.setText(res.isBindWeChat() ? "已绑定" : "未绑定");
                showHead(res.getHeadimgUrl());
            }
        });
    }

    /**
     * The radar shows the first five cert groups' progress, in the order the server sends them.
     */
    private void loadScoreCard() {
        CommonUtil.getTask().getScoreCard("android").enqueue(new CookieCallBack<ScoreCardRes>() {
            @Override
            public void onSuccess(ScoreCardRes res) {
                // There are five slots. With fewer certs the rest stay 0, extra certs are ignored,
                // and a null list leaves all five at 0. A process of 80 becomes 0.8.
                float[] values = new float[5];
                for (int i = 0; res.getCerts() != null && i < res.getCerts().size() && i < values.length; i++) {
                    values[i] = res.getCerts().get(i).getProcess() / 100f;
                }
                creditRadarView.setCreditScore(res.getSumProcess());
                creditRadarView.setItemValue(values);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLogin:
                // Only opens login when logged out; when logged in the tap does nothing.
                if (!isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.llCreditReport:
                startLoggedIn(DiagnosisReportActivity.class);
                break;
            case R.id.llCreditInprove:
                startLoggedIn(ImproveRecordActivity.class);
                break;
            case R.id.tvBuyRecord:
                startLoggedIn(PurchaseRecordsActivity.class);
                break;
            case R.id.tvCaption:
                openWebPage(CommonUtil.getHtmlUrl(HtmlCode.QUESTION), "常见问题");
                break;
            case R.id.tvAboutUs:
                openWebPage(CommonUtil.getHtmlUrl(HtmlCode.ABOUTUS), "关于我们");
                break;
            // The message list opens without a login check, unlike the entries that go through
            // startLoggedIn.
            case R.id.tvRight:
                startActivity(new Intent(this, MessageListActivity.class));
                break;
            case R.id.tvLogout:
                confirmLogout();
                break;
        }
    }

    /**
     * When logged out it opens LoginActivity in place of the screen. The requested screen is not
     * opened after login; the user taps again.
     */
    private void startLoggedIn(Class<?> screen) {
        startActivity(new Intent(this, isLogin() ? screen : LoginActivity.class));
    }

    private void openWebPage(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void confirmLogout() {
        new MaterialDialog.Builder(this)
                .title("退出登录")
                .titleGravity(GravityEnum.CENTER)
                .content("是否退出登录？")
                .positiveText("退出")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Any button closes the dialog, but only the positive one logs out.
                        if (which == DialogAction.POSITIVE) {
                            // Removing "cbtk" makes isLogin false; the other keys clear the cached
                            // user details.
                            for (String key : new String[]{"cbtk", "phone", "CardNo", "Realname",
                                    "creditCardStatus", "nickname", "headimgUrl"}) {
                                PrefsHelper.remove(key);
                            }
                            // The same two events that login posts, so the main and cert screens
                            // reload for the logged-out state.
                            EventBus.getDefault().post(new KeyValuePair("main_refresh", ""));
                            EventBus.getDefault().post(new KeyValuePair("onRefreshCert", ""));
                            // Re-rendered here because closing a dialog does not resume the
                            // activity.
                            refreshUserInfo();
                        }
                    }
                }).show();
    }
}
