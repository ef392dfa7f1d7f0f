/*
 * Draws an animated success mark: an arc grows into a full circle, a check is traced along a
 * two-segment path, and the view then bounces from 80% to full size. initPaints sets up the paints
 * and the circle animator. The first layout with non-zero height builds the check paths and
 * animator, then starts the circle after 300 ms. The circle's end starts the check and the check's
 * end starts the scale, while onDraw renders from circleAngle and checkProgress.
 */
package com.rensator.android.app.views.face;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

import com.rensator.android.app.R;

public class SuccessView extends View {
	
	Paint circlePaint,checkPaint,basePaint;
	Path checkPath,checkStartPath;
	PathMeasure checkMeasure,checkStartMeasure;
	CornerPathEffect cornerEffect;
	int strokeWidth;
	private int checkProgress = 0;
	ValueAnimator checkAnimator,circleAnimator;
	ScaleAnimation scaleAnimation;
	/**
	 * 画笔扫过的角度
	 */
	int circleAngle = 270;

	public SuccessView(Context context) {
		super(context);
		initPaints();
	}

	public SuccessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public SuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}
	
	void initPaints() {

		circlePaint = new Paint();	
		checkPaint = new Paint();
		basePaint = new Paint();
		
		circlePaint.setAntiAlias(true);
		checkPaint.setAntiAlias(true);
		basePaint.setAntiAlias(true);

		strokeWidth = getResources().getDimensionPixelSize(R.dimen.public_space_value_4);
		circlePaint.setStrokeWidth(strokeWidth);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(Color.parseColor("#48c037"));
		circlePaint.setStrokeCap(Paint.Cap.ROUND);

		checkPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.public_space_value_6));
		checkPaint.setStrokeCap(Paint.Cap.ROUND);
		// Rounds the knee where the check's two segments meet.
		cornerEffect = new CornerPathEffect(getResources().getDimensionPixelSize(R.dimen.public_space_value_3));
		checkPaint.setPathEffect(cornerEffect);

		basePaint.setColor(getResources().getColor(R.color.switch_thumb_disabled_material_dark));
		checkPaint.setColor(Color.parseColor("#48c037"));
		checkPaint.setStyle(Paint.Style.STROKE);

		// Runs from 270 down to -90, one full turn. The arc keeps its end at 270 and extends its
		// start backwards.
		circleAnimator = ValueAnimator.ofInt(270,-90);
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
				checkAnimator.start();
				// Pins the final angle so that onDraw keeps drawing the full circle.
				circleAngle = -90;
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

		// From the end of the circle animation onward the full circle is drawn, including while
		// the check is traced.
		if (circleAngle == -90){
			canvas.drawCircle(getWidth() >> 1,getHeight() >> 1,(getWidth() >> 1) - strokeWidth,circlePaint);
		}

		if (checkProgress > 0) {
			Path path = new Path();
			float []pos = new float[2];
			// Once progress passes the first segment's length, the path goes through the knee
			// before the current point; a straight line to that point would cut the corner. With w
			// = h = 200, the first segment runs from (50,110) to (90,150), about 56.6 px, and the
			// second runs to (160,80), about 99 px. Progress 100 draws to the knee and then 43.4
			// px along the second segment.
			path.moveTo(getWidth() * 0.25f,getHeight() * 0.75f - getWidth() * 0.2f);
			//代表动画到了第二阶段
			if (checkProgress > checkStartMeasure.getLength()) {
				path.lineTo(getWidth() * 0.45f,getHeight() * 0.75f);
				checkMeasure.getPosTan(checkProgress,pos,null);
				path.lineTo(pos[0],pos[1]);
			} else {
				checkMeasure.getPosTan(checkProgress,pos,null);
				path.lineTo(pos[0],pos[1]);
			}
			canvas.drawPath(path,checkPaint);
		} else {
			// Before the check starts, the arc sweeps 270 minus the angle, so nothing shows at the
			// initial 270.
			Path path = new Path();
			path.arcTo(new RectF(strokeWidth,strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth), circleAngle, 270 - circleAngle);
			canvas.drawPath(path,circlePaint);
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);


		if (bottom - top > 0  && checkAnimator == null) {

			//尾部JB的小缺口路径
			checkPath = new Path();
			// The start sits 0.2w above the knee, and the knee is at 0.75 of the height, so the
			// shape depends on both width and height.
			checkPath.moveTo(getWidth() * 0.25f, getHeight() * 0.75f - getWidth() * 0.20f);
			checkPath.lineTo(getWidth() * 0.45f, getHeight() * 0.75f);

			//副本 用于动画开始
			checkStartPath = new Path();
			checkStartPath.moveTo(getWidth() * 0.25f, getHeight() * 0.75f - getWidth() * 0.20f);
			checkStartPath.lineTo(getWidth() * 0.45f, getHeight() * 0.75f);
			// Measures the first segment only, which gives onDraw its threshold for switching to
			// the second segment.
			checkStartMeasure = new PathMeasure(checkStartPath, false);

			//用于跟大的动画效果 起始是从那个小缺口
			checkPath.lineTo(getWidth() * 0.8f, getHeight() * 0.4f);
			checkMeasure = new PathMeasure(checkPath, false);

			//画完之后整体放大 实现画图效果
			checkAnimator = ValueAnimator.ofInt(0, (int) checkMeasure.getLength());
			// Animates over the total length of both segments, about 155 px for a 200 px square.
			checkAnimator.setDuration(500);
			checkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					checkProgress = (Integer) animation.getAnimatedValue();
					postInvalidate();
				}
			});
			checkAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Scales from 80% to 100% about the view's centre, so the view first jumps
					// smaller and then bounces back to full size.
					scaleAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(500);
					scaleAnimation.setInterpolator(new BounceInterpolator());
					setAnimation(scaleAnimation);
					scaleAnimation.start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			circleAnimator.setStartDelay(300);
			circleAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (checkAnimator != null) {
			checkAnimator.removeAllUpdateListeners();
			checkAnimator.removeAllListeners();
		}
		// The scale animation is also cancelled, and listeners are removed so that no stage starts
		// after the view is detached.
		if (scaleAnimation != null) {
			scaleAnimation.cancel();
		}
		if (circleAnimator != null) {
			circleAnimator.removeAllUpdateListeners();
			circleAnimator.removeAllListeners();
		}
	}
}
