/*
 * Keeps its own copy of the notices and an index into it; setTexts shows the current notice at
 * once, and a self-reposting runnable then moves the index on every INTERVAL milliseconds,
 * wrapping to the start. The factory builds the two TextViews the switcher alternates between, and
 * the animations slide the new text in from below while the old one leaves upward.
 */
package com.rensator.android.app.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rensator.android.app.model.NoticeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice ticker: shows the notices' texts one after another, each sliding up into
 * place every few seconds. A single notice stays still.
 */
public class ADTextView extends TextSwitcher {

    private static final long INTERVAL = 3000;
    private static final long SLIDE_DURATION = 500;

    private final List<NoticeItem> items = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Advances cyclically, e.g. with three notices the index runs 0, 1, 2, 0; the runnable
            // is posted only when two or more notices exist, so the modulo never divides by zero.
            index = (index + 1) % items.size();
            setText(items.get(index).getText());
            postDelayed(this, INTERVAL);
        }
    };

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView text = new TextView(getContext());
                text.setSingleLine();
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                text.setTextColor(Color.parseColor("#4A4A4A"));
                return text;
            }
        });
        // Offsets are fractions of the view's own height: new text enters from one height below,
        // old text leaves to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE_DURATION);
        return animation;
    }

    /**
     * Replaces the notices. The ticker goes on from the notice it shows when that one is still
     * in the new list's range, else from the first.
     */
    public void setTexts(List<NoticeItem> notices) {
        // Cancels any pending step first, so repeated calls never leave two loops running.
        removeCallbacks(next);
        items.clear();
        items.addAll(notices);
        if (items.isEmpty()) {
            // setCurrentText swaps the text without playing the slide animation.
            setCurrentText("");
            return;
        }
        if (index >= items.size()) {
            index = 0;
        }
        setCurrentText(items.get(index).getText());
        if (items.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep posting after the view leaves the window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
