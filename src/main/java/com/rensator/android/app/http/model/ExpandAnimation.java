package com.rensator.android.app.http.model;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows or shrinks a view's layout height from one pixel value to another, e.g. (0, 48, v)
 * opens a hidden strip and (48, 0, v) closes it. The view keeps the end height afterwards.
 */
public class ExpandAnimation extends Animation {
    private final int fromHeight;
    private final int toHeight;
    private final View view;

    public ExpandAnimation(int fromHeight, int toHeight, View view) {
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
