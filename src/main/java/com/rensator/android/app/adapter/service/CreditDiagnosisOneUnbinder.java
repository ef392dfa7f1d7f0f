/*
 * Fills the two text views of the first credit-diagnosis holder type from source by id, and nulls
 * them again on unbind, which may run only once.
 */
package com.rensator.android.app.adapter.service;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class CreditDiagnosisOneUnbinder<T extends CreditDiagnosisAdapter.ViewHolderOne> implements Unbinder {
  protected T target;

  public CreditDiagnosisOneUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMore = finder.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvMore = null;

    // Clearing target releases the holder and arms the already-cleared check above.
    this.target = null;
  }
}
