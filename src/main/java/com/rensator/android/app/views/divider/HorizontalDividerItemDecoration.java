/*
 * Places a horizontal divider under each RecyclerView item and reserves room for it.
 * getItemOffsets and getDividerBounds both take the thickness from getDividerSize, which reads
 * whichever inherited provider is set. The margin provider narrows the divider from each side.
 */
package com.rensator.android.app.views.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration for {@link RecyclerView} to add horizontal divider items.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Interface for controlling the divider's margins at the sides.
     */
    public interface MarginProvider {
        int getLeftMargin(int position, RecyclerView parent);
        int getRightMargin(int position, RecyclerView parent);
    }

    /**
     * Builder class for {@link HorizontalDividerItemDecoration}.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * The default provider returns 0 on both sides, so the divider spans the parent's whole
         * padded width.
         */
        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int getLeftMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getRightMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            checkBuilderParams();
            return new HorizontalDividerItemDecoration(this);
        }
    }

    private MarginProvider marginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        // The horizontal extent is the parent width minus padding and per-position margins,
        // shifted by the child's translation so the divider follows a moving item. For example,
        // width 1080, padding 16 each side, no margins and no translation give left 16 and right
        // 1064.
        Rect bounds = new Rect(0, 0, 0, 0);
        final int translationX = (int) ViewCompat.getTranslationX(child);
        final int translationY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        bounds.left = parent.getPaddingLeft() + marginProvider.getLeftMargin(position, parent) + translationX;
        bounds.right = translationX + parent.getWidth() - parent.getPaddingRight() - marginProvider.getRightMargin(position, parent);

        final int size = getDividerSize(position, parent);
        // A drawable fills a band of the divider's height that starts at the child's bottom margin
        // edge. A paint stroke is a zero-height line through the middle of that band: with child
        // bottom 200, no margin and size 4, top and bottom are both 202.
        if (dividerType == DividerType.DRAWABLE) {
            bounds.top = child.getBottom() + params.bottomMargin + translationY;
            bounds.bottom = bounds.top + size;
        } else {
            bounds.top = child.getBottom() + params.bottomMargin + (size / 2) + translationY;
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Reserves the divider's thickness below every item only, which is the band
        // getDividerBounds fills.
        int size = getDividerSize(position, parent);
        outRect.set(0, 0, 0, size);
    }

    /**
     * Providers are checked in the order paint, size, drawable, and the first non-null one wins. A
     * paint's float stroke width is truncated, so 2.5 becomes 2.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        int size;
        if (paintProvider != null) {
            size = (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            size = sizeProvider.dividerSize(position, parent);
        } else if (drawableProvider != null) {
            size = drawableProvider.dividerDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }

        return size;
    }
}
