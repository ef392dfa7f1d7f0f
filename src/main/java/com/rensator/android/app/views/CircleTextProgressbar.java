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
 * A round text button with a progress ring around it that runs once over a set time, as the
 * countdown of a "skip" button. The ring moves in 100 steps; each step is reported to the
 * listener with the "what" it was registered with.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    /** COUNT fills the ring from 0 to 100, COUNT_BACK empties it from 100 to 0. */
    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private static final int RING_WIDTH = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private ProgressType progressType = ProgressType.COUNT_BACK;
    private long timeMillis = 3000;
    private int progress = 100;
    private int listenerWhat;
    private OnCountdownProgressListener listener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            progress += progressType == ProgressType.COUNT ? 1 : -1;
            invalidate();
            if (listener != null) {
                listener.onProgress(listenerWhat, progress);
            }
            if (progress > 0 && progress < 100) {
                postDelayed(this, timeMillis / 100);
            }
        }
    };

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The time the ring takes from end to end, in milliseconds. */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        resetProgress();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    /** Runs the ring from its start. */
    public void start() {
        stop();
        resetProgress();
        postDelayed(step, timeMillis / 100);
    }

    public void stop() {
        removeCallbacks(step);
    }

    public void reStart() {
        start();
    }

    private void resetProgress() {
        progress = progressType == ProgressType.COUNT ? 0 : 100;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - RING_WIDTH, paint);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(RING_WIDTH);
        paint.setColor(Color.WHITE);
        float inset = RING_WIDTH / 2f;
        ringBounds.set(getWidth() / 2f - radius + inset, getHeight() / 2f - radius + inset,
                getWidth() / 2f + radius - inset, getHeight() / 2f + radius - inset);
        canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
