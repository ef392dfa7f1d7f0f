package com.rensator.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.sobot.chat.activity.SobotChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: keeps itself as {@code activity}, registers with EventBus while it
 * exists, sets up the toolbar and shows toasts.
 */
public class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    private boolean backEnable = true;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelToast();
    }

    /**
     * Whether setupToolbar shows the back arrow; call it before setupToolbar.
     */
    public void setBackEnable(boolean backEnable) {
        this.backEnable = backEnable;
    }

    /**
     * Uses the toolbar as the action bar without its own title (the layouts show tvTitle); the
     * back arrow finishes the screen.
     */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(backEnable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showShortToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    private void showToast(String text, int duration) {
        cancelToast();
        toast = Toast.makeText(this, text, duration);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    // 在主线程接收事件，子类覆盖并调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) { }

    /**
     * 打开在线客服，以手机号作为用户标识
     */
    public void startSupportChat() {
        Intent intent = new Intent(this, SobotChatActivity.class);
        intent.putExtra("uid", PrefsHelper.getString("phone"));
        startActivity(intent);
    }

}
