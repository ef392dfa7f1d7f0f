package com.rensator.android.app.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to whole pixels, rounding to the nearest.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
