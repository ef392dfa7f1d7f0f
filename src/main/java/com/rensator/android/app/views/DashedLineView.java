/*
 * Draws one dashed line, 2dp thick, along the view's top edge or, when the view is taller than
 * wide, down its left edge. The paint, path and dash effect are built once in initPaint and reused
 * on every draw.
 */
package com.rensator.android.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.rensator.android.app.R;
import com.rensator.android.app.utils.DensityUtils;

public class DashedLineView extends View {

	private Paint paint;
	private Path path;
	private PathEffect dashEffect;

	public DashedLineView(Context context) {
		super(context);
		this.initPaint(context);
	}

	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaint(context);
	}

	public DashedLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPaint(context);
	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DensityUtils.dp2px(context, 2));
		paint.setColor(context.getResources().getColor(R.color.dashline));
		path = new Path();
		// Dash pattern of 4 px drawn and 2 px gap, repeated; phase 0 starts with a dash.
		dashEffect = new DashPathEffect(new float[] { 4, 2, 4, 2 }, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setPathEffect(dashEffect);
		// Measured sizes pick the direction; a square view gets the horizontal line.
		int h = this.getMeasuredHeight();
		int w = this.getMeasuredWidth();
		// The path is reused, so it is cleared before each draw.
		path.reset();
		if (h > w) {
			// 画竖线
			path.moveTo(0, 0);
			path.lineTo(0, h);
			canvas.drawPath(path, paint);
		} else {
			// 画横线
			path.moveTo(0, 0);
			path.lineTo(w, 0);
			canvas.drawPath(path, paint);
		}

	}
}
