package com.rensator.android.app.utils.webview;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread after the delay in milliseconds.
     */
    public static void scheduleTaskOnUiThread(long delay, Runnable task) {
        UI_HANDLER.postDelayed(task, delay);
    }
}
