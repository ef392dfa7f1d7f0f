package com.rensator.android.app.views.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list dividers: draws one divider per item, in the bounds the subclass gives, as a
 * coloured line (when a colour is set) or else as the theme's list divider drawable.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Width of a coloured line when no size is given, in pixels. */
    private static final int DEFAULT_SIZE = 2;

    protected enum DividerType {
        DRAWABLE, COLOR
    }

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    protected DividerType dividerType;
    /** No builder option sets a paint, so this stays null and the size comes from the others. */
    protected PaintProvider paintProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    private Paint paint;
    private int color;

    protected FlexibleDividerDecoration(Builder builder) {
        if (builder.colorResId != 0) {
            dividerType = DividerType.COLOR;
            color = builder.color;
            paint = new Paint();
            sizeProvider = new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return DEFAULT_SIZE;
                }
            };
        } else {
            dividerType = DividerType.DRAWABLE;
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            final Drawable divider = a.getDrawable(0);
            a.recycle();
            drawableProvider = new DrawableProvider() {
                @Override
                public Drawable dividerDrawable(int position, RecyclerView parent) {
                    return divider;
                }
            };
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Rect bounds = getDividerBounds(position, parent, child);
            switch (dividerType) {
                case DRAWABLE:
                    Drawable drawable = drawableProvider.dividerDrawable(position, parent);
                    if (drawable != null) {
                        drawable.setBounds(bounds);
                        drawable.draw(c);
                    }
                    break;
                case COLOR:
                    paint.setColor(color);
                    paint.setStrokeWidth(sizeProvider.dividerSize(position, parent));
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(v);
        if (position == RecyclerView.NO_POSITION) {
            rect.set(0, 0, 0, 0);
            return;
        }
        getItemOffsets(rect, position, parent);
    }

    /** Where the divider of the item at this position is drawn. */
    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View child);

    /** The space the item at this position keeps for its divider (public, as in ItemDecoration). */
    @Override
    public abstract void getItemOffsets(Rect outRect, int position, RecyclerView parent);

    /**
     * Collects the divider settings; T is the concrete builder, so chained calls keep its type.
     */
    public static class Builder<T extends Builder> {
        protected Context context;
        private int colorResId;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        /** Draws every divider as a line of this colour resource. */
        @SuppressWarnings("unchecked")
        public T colorResId(int colorId) {
            colorResId = colorId;
            return (T) this;
        }

        /** Resolves the colour resource, so a wrong id fails at build time. */
        protected void checkBuilderParams() {
            if (colorResId != 0) {
                color = ContextCompat.getColor(context, colorResId);
            }
        }
    }
}
