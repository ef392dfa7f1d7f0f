/*
 * Builds the whole dialog in code in its constructor. The content is a vertical panel holding a
 * ProgressBar and then a TextView, with 16dp padding and an 8dp rounded dark background. The
 * window itself is made transparent so only the panel shows. The text is fixed once built, since
 * nothing here changes it later.
 */
package com.rensator.android.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress dialog of DialogUtils: a spinner over its text on a dark rounded panel. An empty
 * text shows the spinner alone.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String text) {
        super(context);
        // Must run before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int pad = DensityUtils.dp2px(context, 16);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // The leading CC alpha gives a mostly opaque black, so the screen behind shows through
        // dimly.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtils.dp2px(context, 8));
        panel.setBackground(bg);

        panel.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        // Half the padding, 8dp, separates the spinner from the text.
        tv.setPadding(0, pad / 2, 0, 0);
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        panel.addView(tv);

        setContentView(panel);
        if (getWindow() != null) {
            // Without this the dialog's default window frame would show around the rounded
            // corners.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
