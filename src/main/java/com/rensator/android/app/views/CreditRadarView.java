package com.rensator.android.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rensator.android.app.R;
import com.rensator.android.app.utils.DensityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Draws a five-axis radar chart over a ring grid, with a label at each axis tip and the credit
 * score in the centre. Each axis grows from 0 to its item value times radius.
 */
public class CreditRadarView extends View {

    private int gridColor;// 网格颜色
    private int labelColor;//标签文字颜色
    private int scoreColor;//信用分数颜色
    private float maxRadius;//最大半径
    private float labelTextSize;
    private float scoreTextSize;

    private double topRadius;//上半径
    private double upperRightRadius;//右上半径
    private double lowerRightRadius;//右下半径
    private double lowerLeftRadius;//左下半径
    private double upperLeftRadius;//左上半径

    private int radius;//半径

    private int centerX;
    private int centerY;
    private Point center = new Point();
    private Paint fillPaint = new Paint();
    private Paint scorePaint = new Paint();
    private Paint labelPaint = new Paint();
    private Rect textBounds = new Rect();

    private float animationProgress = 0f;

    private ArrayList<String> labels;//标签名
    private ArrayList<Region> regions = new ArrayList<>();//标签点击区域
    private int[] labelResIds = new int[]{R.string.personal, R.string.income, R.string.third_party_credit, R.string.consumption, R.string.sociality};
    private ValueAnimator personalAnimator = new ValueAnimator();//personal 随时间变化而变化的属性
    private ValueAnimator incomeAnimator = new ValueAnimator();//income 随时间变化而变化的属性
    private ValueAnimator consumptionAnimator = new ValueAnimator();//consumption 随时间变化而变化的属性
    private ValueAnimator thirdPartyAnimator = new ValueAnimator();//third party credit 随时间变化而变化的属性
    private ValueAnimator socialityAnimator = new ValueAnimator();//sociality 随时间变化而变化的属性
    private ValueAnimator scoreAnimator = new ValueAnimator();//credit score 随时间变化而变化的属性

    private int creditScore = 0;
    /**
     * Each value is a fraction of radius: 1 puts that vertex on the outer grid circle and 0.5 on
     * the middle one.
     */
    private float[] itemValues = {0, 0, 0, 0, 0};//各项指标，logic顺序为personal、income、thirdpartycredit、consumption、sociality
    private long animationDuration = 800;

    private int baseRadius;
    private int currentRadius;

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
    }

    public CreditRadarView(Context context) {
        this(context, null);
    }

    public CreditRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(attrs);
    }

    public void initAttributes(AttributeSet attrs) {
        // The attribute indices are positions in the styleable array: 0 is max radius, 2 grid
        // colour, 3 label size, 4 label colour, 5 score size and 6 score colour.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CreditRadarView);
        gridColor = typedArray.getColor(2, Color.argb(64, 255, 255, 255));
        labelColor = typedArray.getColor(4, Color.WHITE);
        scoreColor = typedArray.getColor(6, Color.rgb(74, 144, 226));
        maxRadius = typedArray.getDimension(0, DensityUtils.dp2px(getContext(), 100));
        scoreTextSize = typedArray.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        labelTextSize = typedArray.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        typedArray.recycle();
        labels = new ArrayList<>();
        for (int i = 0; i < labelResIds.length; i++) {
            labels.add(getResources().getString(labelResIds[i]));
        }
    }

    /**
     * initPaints must run after initAttributes because the paints copy scoreColor and labelColor.
     * The animators built here run 0 to 0 until setItemValue supplies values.
     */
    public CreditRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initPaints();
        setupAnimators();
        baseRadius = (int) maxRadius;
        currentRadius = (int) baseRadius;
    }

    private void initPaints() {

        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(50);
        fillPaint.setColor(Color.argb(225, 255, 255, 255));
        fillPaint.setFilterBitmap(true);
        fillPaint.setStyle(Paint.Style.FILL);

        scorePaint.setDither(true);
        scorePaint.setAntiAlias(true);
        scorePaint.setColor(scoreColor);
        scorePaint.setTextSize(scoreTextSize);

        labelPaint.setDither(true);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);


    }

    @Override
    protected void onDraw(Canvas canvas) {

        // These vertices all lie on the outer circle, so labels stay fixed while the data shape
        // animates.
        ArrayList<PointF> directionPoints = buildPentagon(center, this.radius, this.radius, this.radius, this.radius, this.radius);

        // The grid is drawn before the sectors so the filled shape covers it.
        drawGrid(canvas, center, this.radius);//绘制网格

        drawLabels(canvas, directionPoints);//绘制文字

        //绘制雷达图
        ArrayList<PointF> pointFs = buildPentagon(center, topRadius, upperRightRadius, lowerRightRadius, lowerLeftRadius, upperLeftRadius);

        ArrayList<Path> paths = buildSectors(center, pointFs);

        drawPaths(canvas, paths, fillPaint);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        center.set(centerX, centerY);
        // Half of maxRadius: a maxRadius of 200px gives radius 100, so the chart spans 200px.
        radius = (int) (maxRadius / 2.0f);
        // animationProgress is never changed in this class, so every axis is reset to 0 here
        // before the animators grow it.
        topRadius = radius * animationProgress;
        upperRightRadius = radius * animationProgress;
        lowerRightRadius = radius * animationProgress;
        lowerLeftRadius = radius * animationProgress;
        upperLeftRadius = radius * animationProgress;

        // Every size change starts all animations again from 0.
        startAnimationDelayed();
    }

    private void startAnimationDelayed() {
        // Starts all six animators together after 200 ms. Calling start on one that is running
        // restarts it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                personalAnimator.start();
                incomeAnimator.start();
                consumptionAnimator.start();
                thirdPartyAnimator.start();
                socialityAnimator.start();
                scoreAnimator.start();
            }
        }, 200);
    }

    private void setupAnimators() {
        // Start and end values are fixed when this runs, so new itemValues or a new score only
        // show after this is called again.
        personalAnimator.setFloatValues(animationProgress, itemValues[0]);
        incomeAnimator.setFloatValues(animationProgress, itemValues[1]);
        thirdPartyAnimator.setFloatValues(animationProgress, itemValues[2]);
        consumptionAnimator.setFloatValues(animationProgress, itemValues[3]);
        socialityAnimator.setFloatValues(animationProgress, itemValues[4]);
        // The score counts up from half its value, so 700 animates from 350 to 700.
        scoreAnimator.setIntValues(creditScore / 2, creditScore);

        personalAnimator.setDuration(animationDuration);
        incomeAnimator.setDuration(animationDuration);
        consumptionAnimator.setDuration(animationDuration);
        thirdPartyAnimator.setDuration(animationDuration);
        socialityAnimator.setDuration(animationDuration);
        scoreAnimator.setDuration(animationDuration);
        // setItemValue calls this again, so the listeners of the last call are dropped first.
        personalAnimator.removeAllUpdateListeners();
        incomeAnimator.removeAllUpdateListeners();
        consumptionAnimator.removeAllUpdateListeners();
        thirdPartyAnimator.removeAllUpdateListeners();
        socialityAnimator.removeAllUpdateListeners();
        scoreAnimator.removeAllUpdateListeners();
        personalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast to float holds only because this animator was given setFloatValues.
                topRadius = (float) animation.getAnimatedValue() * radius;
                refresh();
            }
        });

        incomeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                upperRightRadius = (float) animation.getAnimatedValue() * radius;
                refresh();
            }
        });

        consumptionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lowerLeftRadius = (float) animation.getAnimatedValue() * radius;
                refresh();
            }
        });

        thirdPartyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lowerRightRadius = (float) animation.getAnimatedValue() * radius;
                refresh();
            }
        });

        socialityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                upperLeftRadius = (float) animation.getAnimatedValue() * radius;
                refresh();
            }
        });

        scoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator overwrites creditScore on each frame, so during the animation it
                // holds the displayed number.
                creditScore = (int) animation.getAnimatedValue();
                refresh();
            }
        });
    }

    private void drawLabels(Canvas canvas, ArrayList<PointF> pointFs) {
        if (pointFs == null || pointFs.size() == 0) {
            return;
        }

        // Hit regions are rebuilt on every draw, and region i belongs to label i.
        regions.clear();
        // pointFs must have at least labels.size() entries, which buildPentagon always gives
        // (five).
        for (int i = 0; i < labels.size(); i++) {
            PointF pointF = pointFs.get(i);
            labelPaint.getTextBounds(labels.get(i), 0, labels.get(i).length(), textBounds);
            Region region = new Region();
            final int width = textBounds.width();
            final int height = textBounds.height();
            // The region is a text-sized box centred on the vertex, not on where the text is
            // actually drawn below.
            region.set((int) (pointF.x - width / 2), (int) (pointF.y - height / 2), (int) (pointF.x + width / 2), (int) (pointF.y + height / 2));
            regions.add(region);
            switch (i) {
                case 0: {
                    // The top label sits one text height above the tip, centred horizontally.
                    canvas.drawText(labels.get(i), pointF.x - width / 2, pointF.y - height, labelPaint);
                }
                break;
                case 1: {
                    canvas.drawText(labels.get(i), pointF.x + height, pointF.y + height / 3, labelPaint);

                }
                break;
                case 2: {
                    // Both bottom labels share one baseline at radius plus 1.5 text heights below
                    // the centre, whatever the vertex y.
                    canvas.drawText(labels.get(i), pointF.x - width / 2 + height, (float) (centerY + radius + height * 1.5), labelPaint);

                }
                break;
                case 3: {
                    canvas.drawText(labels.get(i), pointF.x - width / 2 - height, (float) (centerY + radius + height * 1.5), labelPaint);

                }
                break;
                case 4: {
                    // The left label ends one text height left of its vertex. Adding height / 3 to
                    // y roughly centres the text on the vertex.
                    canvas.drawText(labels.get(i), pointF.x - width - height, pointF.y + height / 3, labelPaint);

                }
                break;
                default:
                    break;

            }
            Paint pt = new Paint();
            pt.setStyle(Paint.Style.FILL);
            pt.setColor(Color.rgb(255, 255, 255));
            pt.setAntiAlias(true);
            pt.setDither(true);
            // A 3px dot marks each axis tip.
            canvas.drawCircle(pointF.x, pointF.y, 3, pt);
        }
    }

    private void drawPaths(Canvas canvas, ArrayList<Path> paths, Paint paint) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        // The score is drawn here too, so an empty path list also hides the score.
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paint);
        }
        String credit = String.valueOf(creditScore);
        scorePaint.getTextBounds(credit, 0, credit.length(), textBounds);
        // Centres the score: x is moved back half the text width and the baseline is moved down
        // half the text height.
        canvas.drawText(credit, center.x - textBounds.width() / 2, center.y + textBounds.height() / 2, scorePaint);
    }

    private void drawGrid(Canvas canvas, Point center, float radius) {
        Paint gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setDither(true);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        // An alpha of 8 out of 255 gives only a faint fill inside the outer ring.
        gridPaint.setColor(Color.argb(8, 255, 255, 255));
        float hypotenuse = radius ;
        canvas.drawCircle(center.x, center.y, hypotenuse, gridPaint);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);
        canvas.drawCircle(center.x, center.y, hypotenuse, gridPaint);

        // The rings are at 3/4, 1/2 and 1/4 of radius, under the outer ring drawn above.
        canvas.drawCircle(center.x, center.y, hypotenuse * (3.0f / 4.0f), gridPaint);

        canvas.drawCircle(center.x, center.y, hypotenuse * (2.0f / 4.0f), gridPaint);

        canvas.drawCircle(center.x, center.y, hypotenuse * (1.0f / 4.0f), gridPaint);

        //绘制水平与垂直的直线
        canvas.drawLine(center.x - radius, center.y, center.x + radius, center.y, gridPaint);//水平线
        canvas.drawLine(center.x, center.y - radius, center.x, center.y + radius, gridPaint);//垂直线


        //绘制45°角的直线
        int startx = center.x;
        int starty = center.y;
        // The diagonals run at 45 degrees. With radius 100 each end is about 70.7px out on both
        // axes, cut to whole pixels by the int casts.
        double cos = Math.cos(Math.toRadians(45));
        double sin = Math.sin(Math.toRadians(45));
        int xMax = 0;
        int yMax = 0;
        xMax = (int) (startx + radius * cos);
        yMax = (int) (starty + radius * sin);
        double cos1 = Math.cos(Math.toRadians(225));
        double sin1 = Math.sin(Math.toRadians(225));

        int xMin = (int) (startx + radius * cos1);
        int yMin = (int) (starty + radius * sin1);
        canvas.drawLine(xMax, yMax, xMin, yMin, gridPaint);

        double cos2 = Math.cos(Math.toRadians(135));
        double sin2 = Math.sin(Math.toRadians(135));
        double cos3 = Math.cos(Math.toRadians(315));
        double sin3 = Math.sin(Math.toRadians(315));
        xMax = (int) (startx + radius * cos2);
        yMax = (int) (starty + radius * sin2);
        xMin = (int) (startx + radius * cos3);
        yMin = (int) (starty + radius * sin3);
        canvas.drawLine(xMax, yMax, xMin, yMin, gridPaint);

    }

    private ArrayList<Path> buildSectors(Point center, ArrayList<PointF> points) {
        if (points == null || points.size() == 0) return null;
        ArrayList<Path> paths = new ArrayList<>();
        // One triangle per pair of neighbouring vertices plus the centre. Together the five
        // triangles fill the radar shape.
        for (int i = 0; i < points.size(); i++) {
            Path path = new Path();
            path.reset();
            path.moveTo(points.get(i).x, points.get(i).y);
            path.lineTo(center.x, center.y);
            // The last vertex pairs with the first to close the shape.
            int i1 = i == points.size() - 1 ? 0 : i + 1;
            path.lineTo(points.get(i1).x, points.get(i1).y);
            path.close();
            paths.add(path);
        }
        return paths;
    }

    private ArrayList<PointF> buildPentagon(Point center, double topRadius, double upperRightRadius, double lowerRightRadius, double lowerLeftRadius, double upperLeftRadius) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        // Screen y grows downward, so the top vertex subtracts from center.y.
        pointFs.add(new PointF(center.x, toFloat(center.y - topRadius)));//正上方
        // Vertices are 72 degrees apart, going clockwise from the top. With r = 100 the upper
        // right is (+95.1, -30.9) and the lower right (+58.8, +80.9) from the centre.
        pointFs.add(new PointF(toFloat(center.x + Math.sin(Math.toRadians(72)) * upperRightRadius), toFloat(center.y - Math.cos(Math.toRadians(72)) * upperRightRadius)));//右上方
        pointFs.add(new PointF(toFloat(center.x + Math.cos(Math.toRadians(54)) * lowerRightRadius), toFloat(center.y + Math.sin(Math.toRadians(54)) * lowerRightRadius)));//右下方
        pointFs.add(new PointF(toFloat(center.x - Math.cos(Math.toRadians(54)) * lowerLeftRadius), toFloat(center.y + Math.sin(Math.toRadians(54)) * lowerLeftRadius)));//左下方
        pointFs.add(new PointF(toFloat(center.x - Math.sin(Math.toRadians(72)) * upperLeftRadius), toFloat(center.y - Math.cos(Math.toRadians(72)) * upperLeftRadius)));//左上方
        return pointFs;
    }

    public float toFloat(double f) {
        // new BigDecimal(double) throws NumberFormatException for NaN or infinite input.
        BigDecimal bigDecimal = new BigDecimal(f);
        return bigDecimal.floatValue();
    }

    public void refresh() {
        // invalidate is allowed only on the UI thread, so other threads use postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }

    }

    /**
     * The array is kept, not copied, and needs at least five entries. It is read only when
     * setupAnimators runs.
     */
    public void setItemValue(float[] values) {
        this.itemValues = values;
        setupAnimators();
        startAnimationDelayed();
        refresh();
    }

    /**
     * This alone neither animates nor redraws. The new score is picked up by the next
     * setItemValue.
     */
    public void setCreditScore(int score) {
        this.creditScore = score;
    }

}
