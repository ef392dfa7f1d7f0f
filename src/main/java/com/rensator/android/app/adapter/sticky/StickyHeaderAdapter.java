package com.rensator.android.app.adapter.sticky;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The adapter type of the sticky-header lists: a list adapter that also gives each row's header
 * view and header id (rows with the same id share one header).
 */
public interface StickyHeaderAdapter extends StickyListHeadersAdapter {
}
