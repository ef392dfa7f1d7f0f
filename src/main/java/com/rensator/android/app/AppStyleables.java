package com.rensator.android.app;

/**
 * The styleables that views read by index, joined to the ones aapt generates in R.styleable
 * (res/values/attrs.xml).
 */
public final class AppStyleables {

    /** CreditRadarView's attributes, in the order of the indices that view reads. */
    public static final class CreditRadarViewStyleable {
        public static final int[] CreditRadarView = R.styleable.CreditRadarView;
    }
}
