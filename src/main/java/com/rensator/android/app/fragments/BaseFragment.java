/*
 * Base class for the app's fragments. It registers each instance with the default EventBus from
 * onCreate until onDestroy, and keeps the host activity, cast to BaseActivity, from onAttach
 * onward. Its hide, pause, resume and user-visibility overrides run the framework callback first
 * and then report the same event for this fragment to VdsAgent.
 */
package com.rensator.android.app.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class BaseFragment extends Fragment {
    /**
     * Null until onAttach runs. The cast there throws ClassCastException if the host is not a
     * BaseActivity.
     */
    protected BaseActivity activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在Fragment中注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在Fragment中解注册订阅者
        EventBus.getDefault().unregister(this);
    }

    // 定义处理事件的方法，在主线程接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) { }

    /**
     * Goes through the host activity rather than the fragment, so it needs onAttach to have set
     * activity first.
     */
    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Unlike startActivity, this uses the Fragment implementation, so the result is delivered to
     * this fragment's onActivityResult.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
