/*
 * Runs a countdown on ctpSkip and leaves the splash screen when the countdown reaches zero or the
 * view is tapped. If the "firstLaunch2.6.1" pref is true or was never written, it opens
 * GuideActivity; otherwise it opens MainActivity. It also stores the screen's pixel size in
 * CommonUtil, which PassDialogFragment later uses to size itself.
 */
package com.rensator.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.activity.GuideActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.CircleTextProgressbar;

/**
 * 启动页：倒计时结束或点击跳过后，首次启动进入引导页，否则进入首页
 */
public class SplashActivity extends BaseActivity {
    @BindView(R.id.ctpSkip)
    CircleTextProgressbar ctpSkip;
    /**
     * Set once by leave(), so a tap and the end of the countdown cannot both start the next
     * screen.
     */
    private boolean leaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnable(false);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Read later by PassDialogFragment.onStart to size its dialog.
        CommonUtil.screem_width = metrics.widthPixels;
        CommonUtil.screem_height = metrics.heightPixels;

        ctpSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        ctpSkip.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                if (progress <= 0) {
                    leave();
                }
            }
        });
        ctpSkip.start();
    }

    private void leave() {
        if (leaving) {
            return;
        }
        leaving = true;
        ctpSkip.stop();
        // The default of true counts a launch as the first when the key has never been written.
        boolean firstLaunch = PrefsHelper.getBoolean("firstLaunch2.6.1", true);
        startActivity(new Intent(this, firstLaunch ? GuideActivity.class : MainActivity.class));
        finish();
    }
}
