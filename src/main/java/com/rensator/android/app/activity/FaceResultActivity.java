/*
 * Shows the outcome of a face check, read from the intent extras "success" and "faceFailedTimes",
 * and offers a way forward. After a failure, the retry button fetches a liveness license on a
 * background thread and starts LivenessActivity as request 101 only if the cached license check is
 * positive. After at least two failures, a selfie button opens the system camera as request 97.
 * Whichever of these returns RESULT_OK, its data goes back to the caller through setResult and
 * this screen finishes.
 */
package com.rensator.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.views.face.FailedView;
import com.rensator.android.app.views.face.SuccessView;
import com.megvii.demo.LivenessActivity;
import com.megvii.demo.util.UUIDUtil;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

public class FaceResultActivity extends BaseActivity {
    @BindView(R.id.success)
    SuccessView success;
    @BindView(R.id.failed)
    FailedView failed;
    @BindView(R.id.tvResult)
    TextView tvResult;
    @BindView(R.id.described)
    TextView described;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnSelfie)
    Button btnSelfie;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    private boolean isSuccess;
    private int failedTimes;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_result);
        ButterKnife.bind(this);
        isSuccess = getIntent().getBooleanExtra("success", false);
        // Defaults to 0 when absent, which counts as fewer than two failures and keeps the selfie
        // option hidden.
        failedTimes = getIntent().getIntExtra("faceFailedTimes", 0);
        showResult();
    }

    private void showResult() {
        // On success, back is the only button left of the three, since retry and selfie are
        // hidden.
        if (isSuccess) {
            findViewById(R.id.success).setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.GONE);
            btnSelfie.setVisibility(View.GONE);
            described.setVisibility(View.GONE);
            tvResult.setText("识别成功");
        } else {
            findViewById(R.id.failed).setVisibility(View.VISIBLE);
            tvResult.setText("识别失败");
            described.setVisibility(View.VISIBLE);
            // Failure counts 0 and 1 hide the selfie button. From 2 on, the longer text mentions
            // the selfie option and btnSelfie keeps the visibility its layout gives it.
            if (failedTimes < 2) {
                described.setText("识别失败，请确保光线充足并按照提示做出相应的动作");
                btnSelfie.setVisibility(View.GONE);
            } else {
                described.setText("识别失败，请确保光线充足并按照提示做出相应的动作；或者选择持证自拍进行识别");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child result leaves this screen open with no result set.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();

        } else if (requestCode == 97 && resultCode == RESULT_OK) {
            // 获取照片成功，结束本页面、返回数据
            if (data != null) {
                // Tags the camera's returned intent with result = ok before handing it to the
                // caller; a null intent is reported as RESULT_CANCELED along with a toast.
                data.putExtra("result", "ok");
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_CANCELED);
                showShortToast("获取照片失败，请确保相机已打开");
            }
            finish();
        }
    }

    @OnClick({R.id.btnRetry, R.id.btnBack, R.id.btnSelfie})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btnRetry:
                // The license work runs on a background thread. Only a positive
                // licenseManager.checkCachedLicense() starts LivenessActivity; otherwise a toast is
                // posted back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Manager manager = new Manager(FaceResultActivity.this);
                        LivenessLicenseManager licenseManager = new LivenessLicenseManager(FaceResultActivity.this);
                        manager.registerLicenseManager(licenseManager);
                        manager.takeLicenseFromNetwork(UUIDUtil.getUUIDString(FaceResultActivity.this));
                        Log.d("", "licenseManager.checkCachedLicense() ====>" + licenseManager.checkCachedLicense());
                        if (licenseManager.checkCachedLicense() > 0) {
                            startActivityForResult(new Intent(FaceResultActivity.this, LivenessActivity.class), 101);
                        } else {
                            // 在主线程显示提示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(FaceResultActivity.this, "活体识别授权失败", Toast.LENGTH_SHORT);
                                    VdsAgent.showToast(toast);
                                }
                            });
                        }
                    }
                }).start();
                break;
            case R.id.btnSelfie:
                // The camera's photo comes back as request 97.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 97);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

}
