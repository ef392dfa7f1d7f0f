package com.rensator.android.app.views.stickylistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the sticky-header list of the stickylistheaders library, as the layouts use
 * it.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
