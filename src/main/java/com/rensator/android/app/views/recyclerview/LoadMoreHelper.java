package com.rensator.android.app.views.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls {@link LoadMoreListener#onLoadMore()} when a list stops scrolling with its last item (the
 * footer) in sight. The layout manager is read at that time, so it may be set after attach.
 */
public class LoadMoreHelper {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void attach(final LoadMoreListener listener, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                int count = manager.getItemCount();
                if (count > 0 && manager.findLastVisibleItemPosition() == count - 1) {
                    listener.onLoadMore();
                }
            }
        });
    }
}
