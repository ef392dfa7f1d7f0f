/*
 * Draws a translucent dark disc behind the text and a white arc on top whose sweep is progress
 * percent of a full circle, starting at twelve o'clock. start() resets progress to 100 and posts a
 * step every TIME_MILLIS / 100 = 30 ms; each step lowers progress by one, redraws and reports.
 * onMeasure squares the view so the circle fits.
 */
package com.rensator.android.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A round text button with a progress ring around it that empties once over three seconds, as
 * the countdown of a "skip" button. The ring moves in 100 steps; each step is reported to the
 * listener with the "what" it was registered with.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private static final int RING_WIDTH = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private static final long TIME_MILLIS = 3000;
    private int progress = 100;
    private int listenerWhat;
    private OnCountdownProgressListener listener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            if (listener != null) {
                listener.onProgress(listenerWhat, progress);
            }
            // Reposting ends after the step that brings progress to 0, so the listener's last
            // value is 0, after 100 steps or about three seconds.
            if (progress > 0 && progress < 100) {
                postDelayed(this, TIME_MILLIS / 100);
            }
        }
    };

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    /** Runs the ring from its start. */
    public void start() {
        // Cancelling first keeps a repeated start() from running two step chains at once, which
        // would empty the ring twice as fast.
        stop();
        resetProgress();
        postDelayed(step, TIME_MILLIS / 100);
    }

    public void stop() {
        removeCallbacks(step);
    }

    private void resetProgress() {
        progress = 100;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the larger measured side for both, so e.g. 80x60 becomes 80x80.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#66000000"));
        // The disc is shrunk by the ring width so the ring, drawn after the text, lies around its
        // edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - RING_WIDTH, paint);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(RING_WIDTH);
        paint.setColor(Color.WHITE);
        // A stroke is centred on its path, so the arc's bounds are pulled in by half the stroke
        // width to keep the whole ring inside the view.
        float inset = RING_WIDTH / 2f;
        ringBounds.set(getWidth() / 2f - radius + inset, getHeight() / 2f - radius + inset,
                getWidth() / 2f + radius - inset, getHeight() / 2f + radius - inset);
        // Sweeps clockwise from the top, e.g. progress 75 gives 270 degrees.
        canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
