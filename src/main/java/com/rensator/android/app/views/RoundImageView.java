package com.rensator.android.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rensator.android.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

/**
 * ImageView that draws its bitmap as a rounded rectangle, with the radius in pixels, inside a thin
 * translucent black border.
 */
public class RoundImageView extends ImageView {
    float radius;
    BitmapDrawable drawable;
    /**
     * The address of the last loadImage still loading; a later loadImage or setImage replaces it.
     */
    String url;
    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates the
     * view. The loader thread hands its image to that thread through it, and setImage uses it to
     * request redraws.
     */
    Handler redrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            postInvalidate();
        }
    };

    public void loadImage(final Context context, final String url, final float radius) {
        this.radius = radius;
        this.url = url;
        // Picasso's get() loads synchronously and must not run on the main thread. On IOException
        // the stack trace is printed and the previous drawable stays. A loaded image is shown only
        // if no other image was asked for meanwhile.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Picasso picasso = Picasso.with(context);
                picasso.setLoggingEnabled(true);
                RequestCreator requestCreator = picasso.load(url);
                try {
                    Bitmap bitmap = requestCreator.get();
                    final BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    redrawHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(url, RoundImageView.this.url)) {
                                setImage(drawable, radius);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the bitmap this view draws, not the one set through setImageDrawable.
     */
    @Override
    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public void setImage(BitmapDrawable drawable, float radius) {
        this.radius = radius;
        this.drawable = drawable;
        this.url = null;
        redrawHandler.sendEmptyMessage(1);
    }

    public void setResource(int res) {
        // The resource must be a bitmap drawable, or the cast throws.
        drawable = (BitmapDrawable) getResources().getDrawable(res);
        postInvalidate();
    }

    Paint borderPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null && drawable.getBitmap() != null) {
            // The bitmap is stretched to the view size, so the shader anchored at (0,0) maps pixel
            // for pixel. The inset rectangle therefore crops the outer space pixels rather than
            // shrinking the image. The field is replaced by this scaled copy.
            drawable = new BitmapDrawable(Bitmap.createScaledBitmap(drawable.getBitmap(), getWidth(), getHeight(), false));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Shader shader = new BitmapShader(drawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            borderPaint.reset();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.FILL);
            // The border is a full rounded rectangle at 0x33 alpha. The image covers it except for
            // an outer ring space px wide.
            borderPaint.setColor(Color.parseColor("#33000000"));
            int space = getResources().getDimensionPixelSize(R.dimen.public_space_value_1);
            borderPaint.setStrokeWidth(space);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, borderPaint);
            canvas.drawRoundRect(new RectF(space,space, getWidth() - space, getHeight() - space), radius, radius, paint);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
