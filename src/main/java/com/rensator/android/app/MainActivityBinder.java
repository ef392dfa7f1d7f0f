/*
 * Binds MainActivity's views: the constructor looks up seven required views in source by id, casts
 * each to its declared type and stores it in target's fields. It also attaches debounced click
 * listeners to the civHead and tvRight views, and both forward to target.onClick. unbind undoes
 * this: it nulls the target's view fields, detaches the two listeners and drops target.
 * Construction must come first, and unbind may run only once per binder.
 */
package com.rensator.android.app;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.views.ADTextView;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivityBinder<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can still detach the click listener from the civHead view after target's
   * field has been cleared.
   */
  private View civHeadView;

  private View tvRightView;

  public MainActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, and the message string names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.civHead, "field 'civHead' and method 'onClick'");
    target.civHead = finder.castView(view, R.id.civHead, "field 'civHead'", CircleImageView.class);
    civHeadView = view;
    // Both clickable views forward to the same target.onClick, which must tell them apart by the
    // View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XCRecyclerView.class);
    target.rltop = finder.findRequiredViewAsType(source, R.id.rltop, "field 'rltop'", RelativeLayout.class);
    target.srfLayout = finder.findRequiredViewAsType(source, R.id.srfLayout, "field 'srfLayout'", CustomSwipeRefreshLayout.class);
    target.adTv = finder.findRequiredViewAsType(source, R.id.adTv, "field 'adTv'", ADTextView.class);
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civHead = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.rltop = null;
    target.srfLayout = null;
    target.adTv = null;
    target.tvRight = null;

    civHeadView.setOnClickListener(null);
    civHeadView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    this.target = null;
  }
}
