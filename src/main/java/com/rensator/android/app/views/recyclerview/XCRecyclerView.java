/*
 * Wraps any adapter given to setAdapter in an inner adapter that lists headers first, then either
 * the outer adapter's items or one empty-note row, then footers, all in one position range. The
 * header and footer lists and the empty flag live on the view, and the wrapper reads them on every
 * count and type query, so views added before setAdapter are picked up when the wrapper is built.
 * Each row's view type carries its index in the header or footer list, and onCreateViewHolder
 * decodes that index to hand back the stored View itself.
 */
package com.rensator.android.app.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above and footer views below the items of its adapter.
 * Headers and footers may be added before or after setAdapter; adding a view twice adds it once.
 * After {@link #showEmptyView()} an empty-list note stands in for the items while the adapter has
 * none. Positions seen by the list (layout manager, touch listeners) count the headers.
 */
public class XCRecyclerView extends RecyclerView {

    /**
     * Header i gets type -1000 - i and footer i gets -2000 - i, so each range holds indexes 0 to
     * 999; the inner adapter's own types must stay outside -3000..-1000 or its rows are taken for
     * fixed views.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int TYPE_EMPTY = -3000;

    /**
     * List order is display order; each stored View becomes exactly one row, because it is handed
     * to a holder as it is.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Built on the first showEmptyView call; in the code shown, emptyViewShown is only ever set to
     * true.
     */
    private View emptyView;
    private boolean emptyViewShown;
    private WrapAdapter wrapAdapter;

    public XCRecyclerView(Context context) {
        super(context);
    }

    public XCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * View does not override equals, so contains compares identity and a second add of the same
     * view is ignored.
     */
    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            notifyWrapper();
        }
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyWrapper();
        }
    }

    /**
     * Shows the "暂无数据" note in place of the items whenever the adapter is empty.
     */
    public void showEmptyView() {
        if (emptyView == null) {
            TextView text = new TextView(getContext());
            text.setText("暂无数据");
            text.setTextColor(Color.GRAY);
            text.setGravity(Gravity.CENTER);
            // For example, a density of 2.0 gives 96 px above and below the text.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics());
            text.setPadding(0, padding, 0, padding);
            // Giving it RecyclerView.LayoutParams lets the list take it as a child directly, and
            // MATCH_PARENT centres the text across the full width.
            text.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            emptyView = text;
        }
        emptyViewShown = true;
        notifyWrapper();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a fresh wrapper; null clears the list's adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * Before setAdapter this does nothing, which loses nothing, since the wrapper reads the lists
     * when it is created.
     */
    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lays out headers, then the inner items (or the empty note), then footers. Any change the
     * inner adapter reports refreshes the whole list.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            inner = adapter;
            // Inner positions are off by the header count, so ranges are not forwarded; a full
            // refresh avoids offset math at the cost of item animations.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean showsEmpty() {
            return emptyViewShown && inner.getItemCount() == 0;
        }

        /**
         * Counts 1 for the note row, otherwise the inner item count.
         */
        private int middleCount() {
            return showsEmpty() ? 1 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + middleCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 headers, 5 items and 1 footer: position 0 gives -1000, position 1
            // gives -1001, positions 2 to 6 give the inner types of items 0 to 4, and position 7
            // gives -2000.
            if (position < headerViews.size()) {
                return TYPE_HEADER - position;
            }
            position -= headerViews.size();
            if (position < middleCount()) {
                return showsEmpty() ? TYPE_EMPTY : inner.getItemViewType(position);
            }
            return TYPE_FOOTER - (position - middleCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_EMPTY) {
                return new FixedHolder(emptyView);
            }
            // For example, -1001 decodes to header index 1.
            if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
                return new FixedHolder(headerViews.get(TYPE_HEADER - viewType));
            }
            if (viewType <= TYPE_FOOTER && viewType > TYPE_EMPTY) {
                return new FixedHolder(footerViews.get(TYPE_FOOTER - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed rows have nothing to bind. Inner rows are shifted back by the header count:
            // list position 3 with 2 headers binds inner item 1.
            if (!(holder instanceof FixedHolder)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
