/*
 * Application subclass that stores itself in a static field when created, then sets up push,
 * GrowingIO analytics and logging. After onCreate has run, getInstance returns the running
 * instance.
 */
package com.rensator.android.app.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.rensator.android.app.utils.LogUtil;
import com.umeng.analytics.AnalyticsConfig;

public class MyApplication extends Application {
    protected static MyApplication instance;

    /**
     * Returns null if called before onCreate has assigned instance.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.setDebugMode(false);
        // GrowingIO takes its channel from the Umeng AnalyticsConfig for this context and tracks
        // all fragments.
        GrowingIO.startWithConfiguration(this, new Configuration()
                .useID()
                .trackAllFragments()
                .setChannel(AnalyticsConfig.getChannel(this)));
        LogUtil.init();
    }
}
