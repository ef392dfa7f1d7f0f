/*
 * Binds a CreditDiagnosisActivity's title, toolbar, RecyclerView, right-hand title text and
 * CustomSwipeRefreshLayout to their views by id. Taps on the tvRight text reach the activity's
 * no-argument onClick through a debounced listener that drops rapid repeats. unbind nulls the five
 * fields, detaches the listener, and rejects a second call with IllegalStateException.
 */
package com.rensator.android.app.activity.service;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;

public class CreditDiagnosisBinding<T extends CreditDiagnosisActivity> implements Unbinder {
  protected T target;

  private View tvRightView;

  public CreditDiagnosisBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The raw View is kept in tvRightView and cast separately, so unbind can still reach it after
    // target.tvRight is nulled.
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.srfLayout = finder.findRequiredViewAsType(source, R.id.srfLayout, "field 'srfLayout'", CustomSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.tvRight = null;
    target.srfLayout = null;

    // Removing the listener breaks the link from the view back to the activity held by the
    // anonymous class.
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    this.target = null;
  }
}
