/*
 * Looks up the title, toolbar, XCRecyclerView list and swipe-refresh layout of a
 * BorrowingRecordsActivity by resource id and stores them in the activity's fields. unbind later
 * nulls those fields so the activity stops holding the views. The constructor runs once before
 * unbind, and unbind may run only once.
 */
package com.rensator.android.app.activity.service;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;

public class BorrowingRecordsBinding<T extends BorrowingRecordsActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails through the finder if the id is absent or the view has another type, and the
   * quoted field text goes into that error.
   */
  public BorrowingRecordsBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvPlatform = finder.findRequiredViewAsType(source, R.id.rvPlatform, "field 'rvPlatform'", XCRecyclerView.class);
    target.srfLayout = finder.findRequiredViewAsType(source, R.id.srfLayout, "field 'srfLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.rvPlatform = null;
    target.srfLayout = null;

    this.target = null;
  }
}
