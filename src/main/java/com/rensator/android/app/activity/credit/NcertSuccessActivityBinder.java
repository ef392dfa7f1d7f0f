/*
 * Binds eight views of the target activity, among them a status TextView, an ImageView and a
 * swipe-refresh layout. Clicks on btnCommit and tvContactService go to the activity's
 * onClick(View). Both clickable views are also kept in binder fields, so unbind can remove their
 * listeners after it nulls the target's fields.
 */
package com.rensator.android.app.activity.credit;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;

public class NcertSuccessActivityBinder<T extends NcertSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Copies of btnCommit and tvContactService, kept so unbind can clear their listeners once the
   * target fields are already null.
   */
  private View btnCommitClickView;

  private View tvContactServiceClickView;

  /**
   * A missing id or a view of another class throws an IllegalStateException from the Finder, and
   * the constructor stops there.
   */
  public NcertSuccessActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.describe = finder.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
    view = finder.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btnCommit, "field 'btnCommit'", Button.class);
    btnCommitClickView = view;
    // Both listeners call the same onClick, which must tell btnCommit and tvContactService apart
    // by v's id. Debouncing drops a click that arrives while an earlier one is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvContactService, "field 'tvContactService' and method 'onClick'");
    target.tvContactService = finder.castView(view, R.id.tvContactService, "field 'tvContactService'", TextView.class);
    tvContactServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStatus = finder.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ivStatus = finder.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    // srfLayout is only stored; this binder sets no refresh or click listener on it.
    target.srfLayout = finder.findRequiredViewAsType(source, R.id.srfLayout, "field 'srfLayout'", CustomSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.tvTitle = null;
    target.describe = null;
    target.btnCommit = null;
    target.tvContactService = null;
    target.tvStatus = null;
    target.ivStatus = null;
    target.srfLayout = null;

    // Removing the listeners drops their captured reference to target; the binder's copies are
    // used because target's fields were nulled just above.
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
    tvContactServiceClickView.setOnClickListener(null);
    tvContactServiceClickView = null;

    this.target = null;
  }
}
