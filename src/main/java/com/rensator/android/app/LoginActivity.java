/*
 * Logs a user in with a phone number and an SMS code. Tapping tvSms validates the phone, requests
 * a code and starts a 60-second countdown that re-enables the button. Tapping btnLogin checks the
 * phone, the code and the agreement box in that order, then sends the login request. On success
 * the returned data is stored under "cbtk" and the phone under "phone". The screen then posts
 * "main_refresh" and "onRefreshCert" on EventBus so other screens reload, and finishes. onClick
 * dispatches by view id to these actions.
 */
package com.rensator.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.HtmlCode;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.LoginParam;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.PhoneUtil;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.ExtendClearEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信验证码登录
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cetPhone)
    ExtendClearEditText cetPhone;
    @BindView(R.id.cetVerificationCode)
    ExtendClearEditText cetVerificationCode;
    @BindView(R.id.tvSms)
    TextView tvSms;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.btnLogin)
    Button btnLogin;

    /**
     * 验证码60秒后可重新获取
     */
    private CountDownTimer smsTimer = new CountDownTimer(60 * 1000, 1000) {
        // Fires about every 1000 ms. Integer division truncates, so 59,400 ms left shows "59秒".
        @Override
        public void onTick(long millisUntilFinished) {
            tvSms.setText(millisUntilFinished / 1000 + "秒");
        }

        // Undoes the disable done in requestSms, so a new code can only be asked for once the 60
        // seconds have run out.
        @Override
        public void onFinish() {
            tvSms.setEnabled(true);
            tvSms.setText("重新获取");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("登录");
    }

    /**
     * Stops the countdown so its callbacks do not keep updating tvSms after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        smsTimer.cancel();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSms:
                // Sends the trimmed number, the same text checkPhone just validated.
                if (checkPhone()) {
                    requestSms(cetPhone.getText().toString().trim());
                }
                break;
            case R.id.tvAgreement:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", CommonUtil.getHtmlUrl(HtmlCode.PRIVACYPROTOCOL));
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.btnLogin:
                login();
                break;
        }
    }

    /**
     * On an invalid number it shakes the field and shows a toast, then returns false so callers
     * send no request.
     */
    private boolean checkPhone() {
        if (!PhoneUtil.isValidPhone(cetPhone.getText().toString().trim())) {
            cetPhone.shake();
            showShortToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void requestSms(String phone) {
        // Disabled before the request so repeated taps send no duplicate requests. On success it
        // stays disabled until the countdown finishes; on failure it is re-enabled at once.
        tvSms.setEnabled(false);
        CommonUtil.getTask().getSms(phone).enqueue(new CookieCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                showShortToast("验证码已发送");
                smsTimer.start();
            }

            @Override
            public void onFail(int errCode, String msg) {
                // Keeps the callback's default failure handling, then lets the user retry
                // immediately.
                super.onFail(errCode, msg);
                tvSms.setEnabled(true);
            }
        });
    }

    /**
     * Each check stops at the first failure with a toast, so no request goes out unless the phone
     * is valid, the code is non-empty and the agreement is checked.
     */
    private void login() {
        if (!checkPhone()) {
            return;
        }
        final String phone = cetPhone.getText().toString().trim();
        String code = cetVerificationCode.getText().toString().trim();
        if (code.isEmpty()) {
            cetVerificationCode.shake();
            showShortToast("请输入验证码");
            return;
        }
        if (!cbAgree.isChecked()) {
            showShortToast("请先同意用户协议");
            return;
        }
        LoginParam param = new LoginParam();
        param.setPhone(phone);
        param.setCode(code);
        // The progress dialog is dismissed in onSuccess below.
        DialogUtils.showProgressDialog(this, "登录中...");
        CommonUtil.getTask().login("android", param).enqueue(new CookieCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                DialogUtils.dismissProgressDialog();
                // A non-empty "cbtk" is what PersonalCenterActivity and CertsActivity treat as
                // being logged in.
                PrefsHelper.putString("cbtk", response.getData());
                PrefsHelper.putString("phone", phone);
                EventBus.getDefault().post(new KeyValuePair("main_refresh", ""));
                EventBus.getDefault().post(new KeyValuePair("onRefreshCert", ""));
                finish();
            }
        });
    }
}
