/*
 * Lays the abstract wheel out as a column. It feeds the base class Y touch positions and Y
 * velocities and sizes itself to item height times visibleItems. When drawing, it places the items
 * above and below the middle slot, shifted by scrollingOffset. The item height is measured lazily
 * from item 0 and cached until the adapter changes.
 */
package com.rensator.android.app.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.rensator.android.app.spinnerwheel.adapters.WheelTextAdapter;

/**
 * The wheel as a column: items stacked top to bottom, the current one between two lines in the
 * middle. Every item is as tall as the first.
 */
public class WheelVerticalView extends AbstractWheel {

    private final Paint linePaint = new Paint();
    private int itemHeight;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    @Override
    public void setViewAdapter(WheelTextAdapter adapter) {
        // Cleared before the new adapter is set, so the next getItemDimension measures the new
        // first item instead of keeping the old height.
        itemHeight = 0;
        super.setViewAdapter(adapter);
    }

    @Override
    protected int getItemDimension() {
        // Measured at most once per adapter. While there are no items it stays 0, and onDraw then
        // draws nothing.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View first = getItemView(0);
            first.measure(widthSpec(), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
        }
        return itemHeight;
    }

    private int widthSpec() {
        // Before the first layout the width is 0, so item 0 is measured with an unconstrained
        // width.
        return getWidth() > 0
                ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected float getMotionCoordinate(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected float getAxisVelocity(VelocityTracker tracker) {
        return tracker.getYVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // For example, a 40px item with 5 visible gives 200px wanted; resolveSize keeps that
        // unless the parent demands an exact size or caps it.
        int height = resolveSize(getItemDimension() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getItemDimension();
        int count = getItemsCount();
        if (size == 0) {
            return;
        }
        int width = getWidth();
        // For example, a 200px view with 40px items puts the middle slot at 80 to 120.
        int centreTop = (getHeight() - size) / 2;
        // With 200/40/2+1 = 3, items -3 to +3 are drawn. That is one more than fits on each side,
        // so partly scrolled-in items still show.
        int reach = getHeight() / size / 2 + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Wraps round: with 10 items, currentItem 0 and i = -2, the index becomes 8.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View item = getItemView(index);
            // Re-laid out only when its size differs, so each cached item view is measured again
            // only after the width or height changes.
            if (item.getWidth() != width || item.getHeight() != size) {
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, size);
            }
            canvas.save();
            // Item i sits i slots below the middle and is pulled up by scrollingOffset. For
            // example, an offset of 10 moves every item 10px up.
            canvas.translate(0, centreTop + i * size - scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // Drawn after the items, so the two lines lie on top of them.
        canvas.drawLine(0, centreTop, width, centreTop, linePaint);
        canvas.drawLine(0, centreTop + size, width, centreTop + size, linePaint);
    }
}
