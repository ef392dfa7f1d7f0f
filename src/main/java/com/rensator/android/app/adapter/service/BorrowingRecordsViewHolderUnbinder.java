/*
 * Attaches the date text, loan table, dash line and two layouts of a borrowing-records holder,
 * then clears them on unbind. The Finder looks each view up by id in source; dashLine is fetched
 * without a type check, so it lands as a plain View.
 */
package com.rensator.android.app.adapter.service;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class BorrowingRecordsViewHolderUnbinder<T extends BorrowingRecordsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public BorrowingRecordsViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvDate = finder.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.loanTable = finder.findRequiredViewAsType(source, R.id.loanTable, "field 'loanTable'", LinearLayout.class);
    target.dashLine = finder.findRequiredView(source, R.id.dashLine, "field 'dashLine'");
    target.left = finder.findRequiredViewAsType(source, R.id.left, "field 'left'", LinearLayout.class);
    target.dashLineLayout = finder.findRequiredViewAsType(source, R.id.dashLineLayout, "field 'dashLineLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.loanTable = null;
    target.dashLine = null;
    target.left = null;
    target.dashLineLayout = null;

    // Dropping the holder reference here is what makes a repeated unbind throw instead of running
    // again.
    this.target = null;
  }
}
