/*
 * Pull-to-refresh layout that lets a clearly sideways drag pass to its children instead of
 * starting a refresh, and lets a callback decide whether the child can still scroll up.
 * onInterceptTouchEvent records the x position on down and, on each move, declines to intercept
 * once the horizontal distance exceeds touchSlop plus 60 px; otherwise the parent's own logic
 * decides.
 */
package com.rensator.android.app.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private float downX;//按下屏幕时的X坐标

    //滑动时允许误差的范围值,当onInterceptTouchEvent()执行到ACTION_MOVE的时候
    //判断X轴方向上的滑动距离有没有超过这个限制值(再加60),
    //如果超过，就返回false,不拦截事件;如果没有超过，交给父类处理
    private int touchSlop;//滑动阈值


    private final int scrollTriggerOffset = 5;
    private CanChildScrollUpCallback canChildScrollUpCallback;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets touchSlop; with the one-argument constructor it stays 0 and
        // the limit is 60 px.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback) {
        this.canChildScrollUpCallback = canChildScrollUpCallback;
    }

    @Override
    public boolean canChildScrollUp() {
        // A set callback replaces the default check; returning true keeps the layout from starting
        // a refresh pull.
        if (canChildScrollUpCallback != null) {
            return canChildScrollUpCallback.canScrollUp();
        }
        return super.canChildScrollUp();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                //通过判断手指在X轴上滑动的距离与阈值进行对比，如果大于阈值，则直接return false
                //跳过RefreshLayout的onInterceptTouchEvent的拦截判断
                float xDiff = Math.abs(ev.getX() - downX);
                // Example: touchSlop 16 gives a limit of 76 px, so a move 80 px sideways returns
                // false and the parent does not intercept that event.
                if (xDiff > touchSlop + 60) {
                    return false;
                }
                //如果不大于阈值，则一直执行下去吧
                break;

            default:
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface CanChildScrollUpCallback {
        boolean canScrollUp();
    }

}
