/*
 * Watches touches on a RecyclerView and reports taps and long presses on the child under the
 * finger to an OnItemClickListener. A GestureDetector fed from onInterceptTouchEvent decides which
 * gesture happened. Taps are reported from onInterceptTouchEvent, and long presses from the
 * detector's own callback. Interception always returns false, so the RecyclerView and its children
 * still get every event.
 */
package com.rensator.android.app.callback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Returning true here makes gestureDetector.onTouchEvent return true on the up
                // event of a tap, and that result triggers onItemClick in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The position passed on is the child's layout position; if no child lies under
                // the press or no listener is set, nothing is reported.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemTouchListener.this.listener != null) {
                    RecyclerItemTouchListener.this.listener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());

        // Because of the short-circuit order, the detector only sees events that land on a child
        // while a listener is set; events over empty space never reach it.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildLayoutPosition(child));
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
