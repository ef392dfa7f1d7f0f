/*
 * Fills an ImproveRecordActivity's title, toolbar, list and swipe-refresh fields from its layout.
 * unbind nulls them again so the activity no longer references the views. A second unbind throws
 * IllegalStateException.
 */
package com.rensator.android.app.activity.service;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;

public class ImproveRecordBinding<T extends ImproveRecordActivity> implements Unbinder {
  protected T target;

  public ImproveRecordBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The list field tlListView is read from the view with id rvPlatform, so the layout must
    // contain an XCRecyclerView under that id or construction fails.
    target.tlListView = finder.findRequiredViewAsType(source, R.id.rvPlatform, "field 'tlListView'", XCRecyclerView.class);
    target.srfLayout = finder.findRequiredViewAsType(source, R.id.srfLayout, "field 'srfLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.tlListView = null;
    target.srfLayout = null;

    this.target = null;
  }
}
