/*
 * Binds the holder's mText field to the view with id text, which is not named after the field, and
 * clears it on unbind, which throws if repeated.
 */
package com.rensator.android.app.adapter.service;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class LoanGridDropViewHolderUnbinder<T extends LoanGridDropAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LoanGridDropViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;

    this.target = null;
  }
}
