/*
 * Binds the four text views of a borrowing-record item holder by id and later clears them. The
 * constructor fills each holder field from source through the Finder, which fails if a required
 * view is absent, and unbind releases them once.
 */
package com.rensator.android.app.adapter.service;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class BorrowingRecordsItemUnbinder<T extends BorrowingRecordsItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public BorrowingRecordsItemUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvPlatForm = finder.findRequiredViewAsType(source, R.id.tvPlatForm, "field 'tvPlatForm'", TextView.class);
    target.tvAmount = finder.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvDays = finder.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDays'", TextView.class);
    target.tvStatus = finder.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPlatForm = null;
    target.tvAmount = null;
    target.tvDays = null;
    target.tvStatus = null;

    this.target = null;
  }
}
