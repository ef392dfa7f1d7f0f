/* Stand-in for the Umeng analytics SDK's MobclickAgent: analytics, so nothing is recorded. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Called before the app kills its own process, so pending data could be saved; none is kept here. */
    public static void onKillProcess(Context context) {
    }
}
