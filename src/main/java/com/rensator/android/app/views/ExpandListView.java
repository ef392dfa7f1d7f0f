/*
 * ListView that asks for enough height to lay out every row, rather than filling a fixed height
 * and scrolling.
 */
package com.rensator.android.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandListView extends ListView {

    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The width spec passes through unchanged; only the height spec is replaced.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可用高度测量，使列表完全展开
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 fits in the
        // size bits; AT_MOST lets the list size itself to the sum of its rows, up to that bound.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
