/* Stand-in for the GrowingIO SDK's GrowingIO entry point: analytics, so nothing is recorded. */
package com.growingio.android.sdk.collection;

import android.content.Context;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Context context, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /** Names the group a page belongs to in the reports; not recorded here. */
    public void setPageGroup(Object page, String group) {
    }
}
