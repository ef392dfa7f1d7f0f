/*
 * Shows the result of a credit diagnosis and acts on it. The status, goods key and submit time
 * come in as intent extras and are fetched again on pull-to-refresh. Both paths feed
 * updateStatusView, which picks the icon, text and button for the status string. For the waiting
 * statuses, a ten-minute countdown based on submitTime redraws every second. The main button goes
 * back to MainActivity, or for "Approved" opens a companion app or offers to download and install
 * its APK, asking for storage permission first and retrying failed downloads.
 */
package com.rensator.android.app.activity.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.MainActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.callback.ActionHandler;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.DiagnosisProcessRes;
import com.rensator.android.app.state.GlobalState;
import com.rensator.android.app.utils.ApkInstaller;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.PermissionHelper;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class NcertSuccessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.describe)
    TextView describe;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    @BindView(R.id.tvContactService)
    TextView tvContactService;
    @BindView(R.id.srfLayout)
    CustomSwipeRefreshLayout srfLayout;
    /**
     * Status string from the intent or the server; both switches match exact, case-sensitive
     * values such as "Pending" and "SUCCESS".
     */
    private String status;
    /**
     * Epoch milliseconds of the submission; the ten-minute countdown is measured from this
     * instant.
     */
    private Long submitTime;
    private String goodsKey;

    String servicePhone = "10100000";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_diagnosis_commit);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("信用诊断");
        initRefreshLayout();
        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        goodsKey = intent.getStringExtra("goodsKey");
        // A missing extra gives 0, so formatRemainingTime sees the submission as long past and
        // shows 0分0秒.
        submitTime = intent.getLongExtra("submitTime", 0);
        // Runs only after all three extras are read, because the switch reads status and
        // showCountdown reads submitTime.
        updateStatusView();
    }

    private void initRefreshLayout() {
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        srfLayout.setDistanceToTriggerSync(200);
        srfLayout.setProgressViewEndTarget(false, 400);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating views of a destroyed activity, and dismissProgress
        // closes a download dialog that is still showing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismissProgress();
    }

    @Override
    public void onRefresh() {
        // Stops the current ticking; if the fetched status is still a waiting one,
        // updateStatusView starts the timer again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        fetchDiagnosisProcess();
    }

    /**
     * Maps status to the screen: the three waiting statuses start the countdown, "NotSubmit"
     * leaves the inflated layout as it is, and any other unrecognised string falls to the default
     * "status unknown" view. A switch on a String needs a non-null status; the refresh path
     * returns before getting here when the status is null.
     */
    private void updateStatusView() {
        switch (status) {
            case "Unknown":
            case "Pending":
            case "SUCCESS":
                // countDownTimer is a field initialised when the instance is built, so it already
                // exists here even though it is declared further down.
                countDownTimer.start();
                showCountdown();
                break;
            case "NotSubmit":
                break;
            case "Rejected":
                btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
                btnCommit.setText("马上就去");
                Picasso.with(activity).load(R.mipmap.ic_diagnosis_refuse_n).into(ivStatus);
                describe.setText("目前的资料无法看清您的信用，您可以通过“基础诊断”或“高级诊断”补充资料获得最终结果哟！");
                tvStatus.setText("资料不足！");
                break;
            case "Approved":
                btnCommit.setBackgroundResource(R.drawable.btn_r28_ff8500);
                btnCommit.setText("去领钱");
                Picasso.with(activity).load(R.mipmap.ic_diagnosis_success_n).into(ivStatus);
                StringBuilder sb = new StringBuilder();
                // The font tag around appName makes Html.fromHtml colour the name orange.
                sb.append("<font color='#FF8500'>").append(appName).append("</font>").append("接单啦！赶紧去下载APP领钱！");
                describe.setText(Html.fromHtml(sb.toString()));
                tvStatus.setText("审核通过！");
                break;
            default:
                btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
                btnCommit.setText("信用诊断");
                tvStatus.setText("状态未知");
                Picasso.with(activity).load(R.mipmap.ic_diagnosis_refuse_n).into(ivStatus);
                describe.setText("抱歉，无法获得您当前的状态，请联系客服处理！");
                break;
        }
    }

    private void fetchDiagnosisProcess() {
        // The request is asynchronous; the view changes happen only in the callbacks below.
        CommonUtil.getTask().getDiagnosisProcess().enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object obj) {
                DiagnosisProcessRes res = (DiagnosisProcessRes) obj;
                applyProcess(res);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                // The refresh spinner is stopped on failure as well, or it would keep spinning.
                srfLayout.setRefreshing(false);
                showShortToast(errMsg);
            }

            // Stops the spinner first; a null response or null status returns early and leaves the
            // previous status and view unchanged.
            public void applyProcess(DiagnosisProcessRes res) {
                srfLayout.setRefreshing(false);
                if (res == null || res.getStatus() == null)
                    return;
                status = res.getStatus();
                submitTime = res.getSubmitTime();
                updateStatusView();
            }
        });

    }

    /**
     * Rebuilds the whole text from the current clock on each call, so every tick shows a newly
     * computed remaining time.
     */
    private void showCountdown() {
        btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
        StringBuilder sb = new StringBuilder();
        sb.append("预计10分钟(倒计时：").append("<font color='#FF8500'>").append(formatRemainingTime(submitTime)).append("</font>")
                .append(")");
        describe.setText(Html.fromHtml(sb.toString()));
        tvStatus.setText("审核中...");
        Picasso.with(activity).load(R.mipmap.ic_diagnosis_audit_n).into(ivStatus);
    }

    private String formatRemainingTime(long submitTime) {
        final long tenMinute = 60 * 1000 * 10;
        final int secondMillis = 1000;
        // Remaining whole seconds of the ten-minute window, e.g. submitted 205000 ms ago gives
        // (600000 - 205000) / 1000 = 395, formatted as 6分35秒.
        long remaining = (tenMinute - (System.currentTimeMillis() - submitTime)) / secondMillis;//秒
        String result;
        // Goes negative once more than ten minutes have passed; it is clamped to 0分0秒, the exact
        // text onTick checks for to stop.
        if (remaining <= 0) {
            result = "0分0秒";
        } else {

            long minutes = remaining / 60;
            long seconds = remaining % 60;
            result = String.format("%d分%d秒", minutes, seconds);

        }
        return result;
    }

    // 每秒刷新一次审核倒计时，剩余时间归零后停止
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000 * 10, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The display comes from submitTime, not millisUntilFinished, so it follows the real
            // submission time even when the timer started later.
            String remainingTime = formatRemainingTime(submitTime);
            if ("0分0秒".equals(remainingTime))
                countDownTimer.cancel();
             else
                showCountdown();

        }

        @Override
        public void onFinish() {

        }
    };
    String appName = "示例钱包";

    @OnClick({R.id.btnCommit, R.id.tvContactService})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvContactService:
                DialogUtils.showCommonMultiDialog(activity, servicePhone, "拨打", "取消", 0, 0, true, new ActionHandler() {
                    @Override
                    public void handle() {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + servicePhone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }, null);
                break;
            case R.id.btnCommit:
                // Only "Approved" leads to the reward flow; every other status, including unknown
                // ones, returns to MainActivity.
                switch (status) {
                    case "NotSubmit":
                    case "Pending":
                    case "SUCCESS":
                    case "Unknown":
                    case "Rejected":
                        goToMainActivity();
                        break;
                    case "Approved":
                        receiveReward();
                        break;
                    default:
                        goToMainActivity();
                        break;
                }
                break;
        }
    }

    private void receiveReward() {
        // If the companion package is installed, it is opened. Otherwise, with no login token only
        // a toast is shown, and with a token a confirm dialog is shown.
        if (ApkInstaller.isAppInstalled(activity, "com.cashbus.android.swhj")) {
            ApkInstaller.openApp(activity, "com.cashbus.android.swhj");
        } else {
            if (TextUtils.isEmpty(GlobalState.token)) {
                showLongToast("去应用商店下载示例钱包后用同一个手机号注册登录即可领钱。");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("<font color='#FF8500'>").append(appName).append("</font>").append("接单啦！赶紧去下载APP领钱！");
                new MaterialDialog.Builder(activity)
                        .title("去领钱")
                        .content(Html.fromHtml(sb.toString()))
                        .positiveText("领钱")
                        .cancelable(false)
                        .negativeText("稍后再领")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Only the positive button starts downloadApk, with
                                // GlobalState.token and appName; "稍后再领" just closes the dialog.
                                if (which == DialogAction.POSITIVE) {
                                    downloadApk(GlobalState.token, appName);
                                }
                            }
                        }).show();
            }

        }
    }

    private void goToMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity and removes the activities above it; finish
        // also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isFreeRefuze", true);
        startActivity(intent);
        finish();
    }

    public PermissionHelper permissionHelper;
    /**
     * 文件读写权限的requestCode
     */
    public final int permissionRequestCode = 13;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadApk(GlobalState.token, appName);
                } else {
                    permissionHelper.notifyDenied("文件读写");
                }
                break;
        }
    }

    ProgressDialog progressDialog = null;

    /**
     * Downloads the file at url into external storage and installs it. It needs
     * WRITE_EXTERNAL_STORAGE, so without it the method only requests the permission and returns.
     */
    public void downloadApk(final String url, final String fileName) {
        if (null == permissionHelper) {
            permissionHelper = new PermissionHelper(activity);
        }
        if (!permissionHelper.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //请求 文件读写 权限
            permissionHelper.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionRequestCode, "文件读写", new ActionHandler() {
                @Override
                public void handle() {
                    // Called by the helper after the permission is granted, and goes through the
                    // permission check again with GlobalState.token as the first argument.
                    downloadApk(GlobalState.token, fileName);
                }
            });
            return;
        }
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName + ".apk") {
                    @Override
                    public void onResponse(File response, int id) {
                        installDownloadedFile(response, id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("正在下载" + appName + "，稍等片刻即可领钱啦！");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction from 0 to 1, scaled to the dialog's 0–100 range,
                        // e.g. 0.37 becomes 37.
                        progressDialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        // retryCount is checked before it is incremented: failures at counts 0, 1
                        // and 2 each retry, and the fourth failure, at count 3, shows the dialog.
                        if (retryCount > 2) {
                            new MaterialDialog.Builder(activity)
                                    .title("温馨提示")
                                    .content("更新失败，请退出重试")
                                    .positiveText("确认")
                                    .cancelable(false)
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            if (which == DialogAction.POSITIVE) {
                                            }
                                        }
                                    }).show();
                        } else {
                            downloadApk(url, fileName);
                        }
                        retryCount++;
                    }

                    // The dialog is dismissed before the file is handed to the installer, which
                    // moves the user to the install screen.
                    public void installDownloadedFile(File response, int id) {
                        progressDialog.dismiss();
                        ApkInstaller.installApk(activity, response);
                    }
                });
    }

    /**
     * Shared by every download attempt on this activity; it starts at 0.
     */
    int retryCount;

    /**
     * Checks isShowing so onDestroy can call it whether or not a download ever started.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
