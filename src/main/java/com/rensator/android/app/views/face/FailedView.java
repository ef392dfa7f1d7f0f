/*
 * Draws an animated failure mark: an arc grows into a full circle, then the two strokes of a cross
 * are drawn one after the other. initPaints prepares the paints and the circle animator. The first
 * layout with non-zero height builds the cross paths and their animators, then starts the circle
 * after a 300 ms delay. The circle's end starts the left stroke and that stroke's end starts the
 * right one, while onDraw renders from the shared circleAngle, leftProgress and rightProgress
 * values.
 */
package com.rensator.android.app.views.face;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rensator.android.app.R;

public class FailedView extends View {

	Paint circlePaint,crossPaint,basePaint;
	int strokeWidth;

	Path leftPath,rightPath;
	private PathMeasure leftMeasure,rightMeasure;
	private int leftProgress = 0,rightProgress = 0;
	ValueAnimator leftAnimator ,rightAnimator,circleAnimator;
	/**
	 * The value 225 means the circle has not started and -135 means it is complete; onDraw handles
	 * both specially.
	 */
	private int circleAngle = 225;


	public FailedView(Context context) {
		super(context);
		initPaints();
	}

	public FailedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public FailedView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	void initPaints() {

		circlePaint = new Paint();
		crossPaint = new Paint();
		basePaint = new Paint();

		circlePaint.setAntiAlias(true);
		crossPaint.setAntiAlias(true);
		basePaint.setAntiAlias(true);

		strokeWidth = getResources().getDimensionPixelSize(R.dimen.public_space_value_4);
		circlePaint.setStrokeWidth(strokeWidth);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(Color.parseColor("#f05033"));
		circlePaint.setStrokeCap(Paint.Cap.ROUND);

		crossPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.public_space_value_6));
		crossPaint.setStrokeCap(Paint.Cap.ROUND);
		basePaint.setColor(getResources().getColor(R.color.switch_thumb_disabled_material_dark));
		crossPaint.setColor(Color.parseColor("#f05033"));
		crossPaint.setStyle(Paint.Style.STROKE);

		//绘制弧形路径
		circleAnimator = ValueAnimator.ofInt(225, -135);
		// Counts from 225 down to -135, one full turn. onDraw keeps the arc's end at 225 and moves
		// its start, so the ring grows backwards.
		circleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		circleAnimator.setDuration(500);
		circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				circleAngle = (Integer) animation.getAnimatedValue();
				invalidate();
			}
		});
		circleAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				leftAnimator.start();
				// Pins the final state so that onDraw keeps drawing the full circle.
				circleAngle = -135;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (circleAngle == 225) {
			return;
		}
		// At -135 the sweep would be 360, so a whole circle is drawn instead. Its radius, half the
		// width minus the stroke width, matches the arc's inset oval.
		if (circleAngle == -135){
			canvas.drawCircle(getWidth() >> 1,getHeight() >> 1,(getWidth() >> 1) - strokeWidth,circlePaint);
		} else {
			Path path = new Path();
			// The sweep is 225 minus the current angle, so an angle of 45 gives a 180-degree arc
			// from 45 to 225.
			path.arcTo(new RectF(strokeWidth,strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth), circleAngle, 225 - circleAngle);
			canvas.drawPath(path,circlePaint);
		}

		if (leftProgress > 0) {
			float[] pos = new float[2];
			// getPosTan gives the point leftProgress pixels along the diagonal. The stroke is a
			// line from the diagonal's start to that point, so it lengthens as progress grows.
			leftMeasure.getPosTan(leftProgress,pos,null);
			Path path = new Path();
			path.moveTo((float) (getWidth() * 0.65f - Math.sqrt(2) * 0.25 * getWidth()),
					(float) (getWidth() * 0.65f - Math.sqrt(2) * 0.25 * getWidth()));
			path.lineTo(pos[0],pos[1]);
			canvas.drawPath(path,crossPaint);
		}

		if (rightProgress > 0) {
			float[] pos = new float[2];
			rightMeasure.getPosTan(rightProgress,pos,null);
			Path path = new Path();
			path.moveTo((float) (getWidth() * 0.35f + Math.sqrt(2) * 0.25 * getWidth()),
					(float) (getWidth() * 0.65f - Math.sqrt(2) * 0.25 * getWidth()));
			path.lineTo(pos[0],pos[1]);
			canvas.drawPath(path,crossPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Setup runs once, and only after the view has a real height, because the paths depend on
		// the laid-out width.
		if (bottom - top > 0 && leftAnimator == null) {

			//两条交叉路径
			leftPath = new Path();
			// Both coordinates come from the width. With w = 200, 0.65w − √2·0.25w ≈ 59.3 and
			// 0.35w + √2·0.25w ≈ 140.7, so this diagonal runs from (59.3, 59.3) to (140.7, 140.7)
			// and is about 115 px long. The cross is centred only when height equals width.
			leftPath.moveTo((float) (getWidth() * 0.65f - Math.sqrt(2) * 0.25 * getWidth()),
					(float) (getWidth() * 0.65f - Math.sqrt(2) * 0.25 * getWidth()));
			leftPath.lineTo((float) (getWidth() * 0.35f + Math.sqrt(2) * 0.25 * getWidth()),
					(float) (getWidth() * 0.35f + Math.sqrt(2) * 0.25 * getWidth()));

			rightPath = new Path();
			// The mirrored diagonal, running from top-right to bottom-left.
			rightPath.moveTo((float) (getWidth() * 0.35f + Math.sqrt(2) * 0.25 * getWidth()),
					(float) (getWidth() * 0.65f - Math.sqrt(2) * 0.25 * getWidth()));
			rightPath.lineTo((float) (getWidth() * 0.65f - Math.sqrt(2) * 0.25 * getWidth()),
					(float) (getWidth() * 0.35f + Math.sqrt(2) * 0.25 * getWidth()));

			leftMeasure = new PathMeasure(leftPath,false);
			rightMeasure = new PathMeasure(rightPath,false);

			Log.d("" ,"leftMeasure ===>" + leftMeasure.getLength());
			Log.d("" ,"rightMeasure ===>" + rightMeasure.getLength());

			leftAnimator = ValueAnimator.ofInt(0, (int) leftMeasure.getLength());
			// Both diagonals are the same length, so the left one's length is the end value for
			// both strokes.
			rightAnimator = ValueAnimator.ofInt(0, (int) leftMeasure.getLength());
			leftAnimator.setDuration(250);
			leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			rightAnimator.setDuration(250);
			rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

			leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					leftProgress = (Integer) animation.getAnimatedValue();
					postInvalidate();
				}
			});

			leftAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					rightAnimator.start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					rightProgress = (Integer) animation.getAnimatedValue();
					postInvalidate();
				}
			});

			// The circle waits 300 ms before starting the circle, left, right chain.
			circleAnimator.setStartDelay(300);
			circleAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing listeners stops these animators from invalidating the view or starting the next
		// stage once it leaves the window.
		if (leftAnimator != null) {
			leftAnimator.removeAllUpdateListeners();
			leftAnimator.removeAllListeners();
		}

		if (rightAnimator != null) {
			rightAnimator.removeAllUpdateListeners();
			rightAnimator.removeAllListeners();
		}

		if (circleAnimator != null) {
			circleAnimator.removeAllUpdateListeners();
			circleAnimator.removeAllListeners();
		}
	}
}
