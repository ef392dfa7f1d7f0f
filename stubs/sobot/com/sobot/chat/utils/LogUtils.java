/* Stand-in for the chat SDK's logger: writes to logcat under the tag "sobot". */
package com.sobot.chat.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "sobot";

    private LogUtils() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
