package com.rensator.android.app.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.rensator.android.app.application.MyApplication;

/**
 * Logging through android.util.Log, on only in debuggable builds once {@link #init()} has run.
 */
public class LogUtil {
    private static boolean enabled = false;

    public static void init() {
        MyApplication app = MyApplication.getInstance();
        enabled = app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Debug log; with args the message is a String.format pattern.
     */
    public static void log(String tag, String msg, Object... args) {
        if (enabled) {
            Log.d(tag, args.length > 0 ? String.format(msg, args) : String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
