/*
 * Draws a square five-axis radar chart: a white pentagon outline with a label at each vertex, six
 * nested blue gradient pentagons, and a fixed inner shape that grows from the centre over 500 ms,
 * with the text drawn in the centre once growth ends. onLayout runs the setup once, squaring the
 * view and starting the animator that drives onDraw through animatedRadius. onDraw records each
 * label's rectangle in labelBounds on its first pass. dispatchTouchEvent uses those rectangles to
 * report a short tap on a label as that label's index.
 */
package com.rensator.android.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.rensator.android.app.R;
import com.rensator.android.app.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 五维雷达图，点击维度标签时回调其序号
 */
public class RadarView extends View {

    private Paint linePaint;

    /**
     * drawGradientLayer sets a new shader for each triangle and resets the paint after each layer,
     * and the data shape resets it again before setting its own colour.
     */
    private Paint fillPaint;

    private Paint titlePaint;

    private Paint labelPaint;

    private String text = "688";

    private StringCallback dialogListener;

    /**
     * 绘制动画
     */
    private ValueAnimator radarAnimator;

    /**
     * The order matches vertices A to E from buildPentagon, and a label's index here is the string
     * sent to the dialog listener.
     */
    private String[] labels = {"消费", "个人信息", "社交", "社保、公积金", "第三方征信"};

    private List<Rect> labelBounds = new ArrayList<>();

    public RadarView(Context context) {
        super(context);
        initPaints();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public StringCallback getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(StringCallback dialogListener) {
        this.dialogListener = dialogListener;
    }

    void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setColor(Color.argb(255, 255, 255, 255));
        linePaint.setAntiAlias(true);
        titlePaint = new Paint();
        titlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.public_textsize_value_24));
        titlePaint.setColor(Color.WHITE);
        labelPaint = new Paint();
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.public_textsize_value_16));
    }

    /**
     * Index of the label hit by the last ACTION_DOWN, or -1 when no press is pending; it is reset
     * after every up or cancel.
     */
    int pressedIndex = -1;

    long pressTime = 0L;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Handling starts only once the labels are measured and a listener is set; until then,
        // events pass straight to the superclass.
        if (labelBounds.size() > 0 && dialogListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isTouchInside(labelBounds.get(0), event)) {
                    pressedIndex = 0;
                    pressTime = System.currentTimeMillis();
                } else if (isTouchInside(labelBounds.get(1), event)) {
                    pressedIndex = 1;
                    pressTime = System.currentTimeMillis();
                } else if (isTouchInside(labelBounds.get(2), event)) {
                    pressedIndex = 2;
                    pressTime = System.currentTimeMillis();
                } else if (isTouchInside(labelBounds.get(3), event)) {
                    pressedIndex = 3;
                    pressTime = System.currentTimeMillis();
                } else if (isTouchInside(labelBounds.get(4), event)) {
                    pressedIndex = 4;
                    pressTime = System.currentTimeMillis();
                }
                // Consuming every ACTION_DOWN, even one that misses all labels, is what makes this
                // view receive the matching ACTION_UP.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A tap counts only if it lifts within 300 ms and still inside the label it went
                // down on: down at 0 ms and up at 250 ms sends the index, while up at 350 ms sends
                // nothing.
                if (pressedIndex >= 0 && System.currentTimeMillis() - pressTime <= 300 && isTouchInside(labelBounds.get(pressedIndex), event)) {
                    dialogListener.onResult("" + pressedIndex);
                }
                pressedIndex = -1;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                pressedIndex = -1;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    boolean isTouchInside(Rect bounds, MotionEvent event) {
        // Horizontally the hit area is exactly the text width, but vertically it grows by half the
        // text height on each side: a label spanning y 100 to 120 accepts touches from y 90 to
        // 130.
        return event.getX() <= bounds.right && event.getX() >= bounds.left && event.getY() >= bounds.top -  bounds.height() / 2 && event.getY() <= bounds.bottom + bounds.height() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline radius is 3/10 of the width, 150 px for a 500 px view. It is centred at
        // (width/2, width/2), which is the middle only because onLayout makes the view square.
        List<Point> pentagon = buildPentagon(getWidth() * 3 / 10);
        for (int i = 0; i < pentagon.size(); i ++) {
            Point point, point2;
            if (i < pentagon.size() - 1) {
                point = pentagon.get(i);
                point2 = pentagon.get(i + 1);
            } else {
                point = pentagon.get(i);
                point2 = pentagon.get(0);
            }
            canvas.drawLine(point.x, point.y, point2.x, point2.y, linePaint);
            Rect bounds = new Rect();
            int x = 0;
            int y = 0;
            // Each label sits labelOffset away from its vertex: left of A, centred above B, right
            // of C, below-right of D, below-left of E. y is the text baseline.
            if (i == 0) {
                String label = labels[i];
                labelPaint.getTextBounds(label, 0, label.length(), bounds);
                x = point.x - bounds.width() - labelOffset;
                y = point.y + bounds.height() / 2 - labelOffset;
                canvas.drawText(label, point.x - bounds.width() - labelOffset, point.y + bounds.height() / 2 - labelOffset, labelPaint);
            } else if (i == 1) {
                String label = labels[i];
                labelPaint.getTextBounds(label, 0, label.length(), bounds);
                x = point.x - bounds.width() / 2;
                y = point.y - labelOffset;
                canvas.drawText(label, x, y, labelPaint);
            } else if (i == 2) {
                String label = labels[i];
                labelPaint.getTextBounds(label, 0, label.length(), bounds);
                x = point.x + labelOffset;
                y = point.y + bounds.height() / 2 - labelOffset;
                canvas.drawText(label, point.x + labelOffset, point.y + bounds.height() / 2 - labelOffset, labelPaint);
            } else if (i == 3) {
                String label = labels[i];
                labelPaint.getTextBounds(label, 0, label.length(), bounds);
                x = point.x + labelOffset;
                y = point.y + bounds.height() / 2 + labelOffset;
                canvas.drawText(label, point.x + labelOffset, point.y + bounds.height() / 2 + labelOffset, labelPaint);
            } else if (i == 4) {
                String label = labels[i];
                labelPaint.getTextBounds(label, 0, label.length(), bounds);
                x = point.x - bounds.width() - labelOffset;
                y = point.y + bounds.height() / 2 + labelOffset;
                canvas.drawText(label, point.x - bounds.width() - labelOffset, point.y + bounds.height() / 2 + labelOffset, labelPaint);
            }
            // The rectangle runs from the baseline minus the text height down to the baseline,
            // where drawText placed the glyphs. The size check stops later draws from appending
            // more.
            if (labelBounds.size() < 5)
            labelBounds.add(new Rect(x, y - bounds.height(), x + bounds.width(), y));
        }
        // Layers go from largest and faintest to smallest and strongest, each drawn over the last,
        // so the blue deepens toward the centre.
        drawGradientLayer(canvas, 0.86f, 53);
        drawGradientLayer(canvas, 0.72f, 58);
        drawGradientLayer(canvas, 0.58f, 65);
        drawGradientLayer(canvas, 0.42f, 73);
        drawGradientLayer(canvas, 0.28f, 81);
        drawGradientLayer(canvas, 0.14f, 90);
        // -1 means the animator has not started, so before the first layout only the outline,
        // labels and layers appear.
        if (animatedRadius != -1){
            List<Point> dataPoints = buildDataPolygon(animatedRadius);
            int length = dataPoints.size();
            fillPaint.reset();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(Color.argb(150, 0x4a, 0x90, 0xe2));
            for (int i = 0; i < length; i ++) {
                Point point, point2;
                if (i < length - 1) {
                    point = dataPoints.get(i);
                    point2 = dataPoints.get(i + 1);
                } else {
                    point = dataPoints.get(i);
                    point2 = dataPoints.get(0);
                }
                Path path = new Path();
                path.moveTo(getWidth() / 2, getWidth() / 2);
                path.lineTo(point.x, point.y);
                path.lineTo(point2.x, point2.y);
                path.close();
                canvas.drawPath(path, fillPaint);
            }
            // The animator ends exactly at the width, so the centre text appears only on the final
            // frame and after it.
            if (animatedRadius >= getWidth()){
                Rect bounds = new Rect();
                titlePaint.getTextBounds(text, 0, text.length(), bounds);
                canvas.drawText(text, getWidth() / 2 - bounds.width() / 2, getWidth() / 2 + bounds.height() / 2, titlePaint);
            }
        }
    }

    /**
     * Fills a pentagon of radius width × percentage × 3/10 as five triangles fanned from the
     * centre. Each triangle gets a gradient from alpha at the centre to alpha/2 at the middle of
     * its outer edge; width 500 with percentage 0.86 gives radius 129.
     */
    void drawGradientLayer(Canvas canvas, float percentage, int alpha) {
        List<Point> pentagon = buildPentagon((int) (getWidth() * percentage * 3 / 10));
        int length = pentagon.size();
        for (int i = 0; i < length; i ++) {
            Point point, point2;
            if (i < length - 1) {
                point = pentagon.get(i);
                point2 = pentagon.get(i + 1);
            } else {
                point = pentagon.get(i);
                point2 = pentagon.get(0);
            }
            // CLAMP holds the end colours past the gradient line, so the triangle corners beyond
            // the edge midpoint keep alpha/2.
            Shader shader = new LinearGradient(getWidth() / 2, getWidth() / 2, (point.x + point2.x) / 2, (point.y + point2.y) / 2, new int[]{Color.argb(alpha, 0x4a, 0x90, 0xe2), Color.argb(alpha / 2, 0x4a, 0x90, 0xe2)}, new float[]{0f, 1.0f}, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
            Path path = new Path();
            path.moveTo(getWidth() / 2, getWidth() / 2);
            path.lineTo(point.x, point.y);
            path.lineTo(point2.x, point2.y);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
        fillPaint.reset();
    }

    /**
     * Pixel gap between the vertices and the labels, set to width/25 in onLayout; while it is
     * still 0, onLayout treats the setup as not yet done.
     */
    int labelOffset = 0;
    /**
     * Current animated value from 0 up to the width, or -1 before the animator starts; onDraw
     * scales the data shape by it.
     */
    int animatedRadius = -1;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Setup runs on the first layout with a positive height; a 500 px wide view gets
        // labelOffset 20. Setting the height to the width asks for a new layout, and that pass
        // skips this block because labelOffset is no longer 0.
        if (bottom - top > 0 & labelOffset == 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = getWidth();
            setLayoutParams(layoutParams);
            labelOffset = getWidth() / 25;
            radarAnimator = ValueAnimator.ofInt(0, getWidth());
            radarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedRadius = (Integer) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            radarAnimator.setInterpolator(new DecelerateInterpolator());
            radarAnimator.setDuration(500);
            radarAnimator.start();
        }
    }

    /**
     * Returns a regular pentagon with one vertex straight up, in screen order: A upper left and C
     * upper right, 18° above horizontal; B at the top; D lower right and E lower left, 36° from
     * vertical. At width 500 and radius 150, A truncates to (107, 203).
     */
    List<Point> buildPentagon(int radius) {
        List<Point> points = new ArrayList<Point>();
        // A
        Point point = new Point();
        point.set((int) (getWidth() / 2 - radius * Math.cos(Math.toRadians(18))),(int) (getWidth() / 2 - radius * Math.sin(Math.toRadians(18))));
        points.add(point);
        // B
        Point point2 = new Point();
        point2.set(getWidth() / 2,getWidth() / 2 - radius);
        points.add(point2);
        // C
        Point point3 = new Point();
        point3.set((int) (getWidth() / 2 + radius * Math.cos(Math.toRadians(18))),(int) (getWidth() / 2 - radius * Math.sin(Math.toRadians(18))));
        points.add(point3);
        // D
        Point point4 = new Point();
        point4.set((int) (getWidth() / 2 + radius * Math.sin(Math.toRadians(36))),(int) (getWidth() / 2 + radius * Math.cos(Math.toRadians(36))));
        points.add(point4);
        // E
        Point point5 = new Point();
        point5.set((int) (getWidth() / 2 - radius * Math.sin(Math.toRadians(36))),(int) (getWidth() / 2 + radius * Math.cos(Math.toRadians(36))));
        points.add(point5);
        return points;
    }

    /**
     * Uses the same directions as buildPentagon but a separate distance on each axis: A and D
     * 3/20, B 15.9/80, C 9/80 and E 16.5/80 of radius. At the final radius 500 these come to 75,
     * 99, 56, 75 and 103 px, against an outline radius of 150.
     */
    List<Point> buildDataPolygon(int radius) {
        int centerRadius = radius * 3 / 20;
        List<Point> points = new ArrayList<Point>();
        // A
        Point point = new Point();
        point.set((int) (getWidth() / 2 - centerRadius * Math.cos(Math.toRadians(18))),(int) (getWidth() / 2 - centerRadius * Math.sin(Math.toRadians(18))));
        points.add(point);
        // B
        Point point2 = new Point();
        point2.set(getWidth() / 2,getWidth() / 2 - (int) (radius * 15.9 /  80.0));
        points.add(point2);
        // C
        int lineC = radius * 9 / 80;
        Point point3 = new Point();
        point3.set((int) (getWidth() / 2 + lineC * Math.cos(Math.toRadians(18))),(int) (getWidth() / 2 - lineC * Math.sin(Math.toRadians(18))));
        points.add(point3);
        // D
        Point point4 = new Point();
        point4.set((int) (getWidth() / 2 + centerRadius * Math.sin(Math.toRadians(36))),(int) (getWidth() / 2 + centerRadius * Math.cos(Math.toRadians(36))));
        points.add(point4);
        // E
        int lineE = (int) (radius * 16.5 / 80.0);
        Point point5 = new Point();
        point5.set((int) (getWidth() / 2 - lineE * Math.sin(Math.toRadians(36))),(int) (getWidth() / 2 + lineE * Math.cos(Math.toRadians(36))));
        points.add(point5);
        return points;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator jumps to its end, so the shape and the centre text are complete when the
        // view is attached again; the listeners are removed so it cannot invalidate a detached view.
        if (radarAnimator != null && radarAnimator.isRunning()) {
            radarAnimator.end();
            radarAnimator.removeAllUpdateListeners();
            radarAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
