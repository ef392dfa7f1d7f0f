package com.rensator.android.app.spinnerwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.rensator.android.app.spinnerwheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items of its adapter in a column (or row) with the current one in the
 * middle. Dragging scrolls it, a fling carries on, and on release it comes to rest on the nearest
 * item. A cyclic wheel runs round past its ends; a plain one stops at them. Scroll listeners hear
 * when a drag starts and when the wheel has come to rest.
 * Subclasses give the axis: item size, touch coordinate and velocity, measuring and drawing.
 */
public abstract class AbstractWheel extends View {

    /** How far a fling carries on after release: its velocity times this many seconds. */
    private static final float FLING_SECONDS = 0.2f;

    protected WheelTextAdapter viewAdapter;
    protected int currentItem;
    protected int visibleItems = 5;
    protected boolean cyclic;
    /** How far, in pixels, the wheel has moved on from the current item's rest position. */
    protected int scrollingOffset;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final SparseArray<View> itemViews = new SparseArray<>();
    /** The parent given to the adapter when it inflates item views; never shown. */
    private final FrameLayout itemsParent;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float downPosition, lastPosition;
    private boolean scrolling;
    private ValueAnimator settleAnimator;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new FrameLayout(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The size of one item along the wheel's axis, in pixels; 0 while there are no items. */
    protected abstract int getItemDimension();

    protected abstract float getMotionCoordinate(MotionEvent event);

    protected abstract float getAxisVelocity(VelocityTracker tracker);

    public void setViewAdapter(WheelTextAdapter adapter) {
        viewAdapter = adapter;
        itemViews.clear();
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the item at index in the middle. Without an adapter yet, the index is kept and fitted
     * to the items when they come.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** How many items the wheel shows; it sizes itself to that many when not given a height. */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The view of the item at index, made once per adapter. */
    protected View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItemView(index, null, itemsParent);
            itemViews.put(index, view);
        }
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float position = getMotionCoordinate(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    // Caught while coming to rest: this touch goes on with the same scroll.
                    settleAnimator.removeAllListeners();
                    settleAnimator.cancel();
                    settleAnimator = null;
                }
                downPosition = position;
                lastPosition = position;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(position - downPosition) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    scrollBy(Math.round(lastPosition - position));
                    lastPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = getAxisVelocity(velocityTracker);
                velocityTracker.recycle();
                velocityTracker = null;
                if (scrolling) {
                    settle(Math.round(-velocity * FLING_SECONDS));
                }
                break;
        }
        return true;
    }

    /**
     * Moves the wheel by distance pixels (positive towards later items), stopping at the ends of a
     * wheel that is not cyclic. The current item is always the one nearest the middle.
     */
    private void scrollBy(int distance) {
        int count = getItemsCount();
        int size = getItemDimension();
        if (count == 0 || size == 0) {
            return;
        }
        int position = currentItem * size + scrollingOffset + distance;
        if (!cyclic) {
            position = Math.max(0, Math.min(position, (count - 1) * size));
        }
        int index = (int) Math.floor((double) (position + size / 2) / size);
        scrollingOffset = position - index * size;
        currentItem = ((index % count) + count) % count;
        invalidate();
    }

    /** Carries the wheel on by about fling pixels, to rest on the nearest item there. */
    private void settle(int fling) {
        int size = getItemDimension();
        int from = currentItem * size + scrollingOffset;
        int to = from + fling;
        if (!cyclic) {
            to = Math.max(0, Math.min(to, (getItemsCount() - 1) * size));
        }
        to = size == 0 ? from : Math.round((float) to / size) * size;
        settleAnimator = ValueAnimator.ofInt(0, to - from);
        settleAnimator.setDuration(Math.min(1000, 200 + Math.abs(to - from) / 2));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                scrollBy(value - done);
                done = value;
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                scrollingOffset = 0;
                scrolling = false;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(AbstractWheel.this);
                }
            }
        });
        settleAnimator.start();
    }
}
