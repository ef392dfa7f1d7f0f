/*
 * Binds the single question text view of the third credit-diagnosis holder type by id and clears
 * it on unbind; a second unbind throws IllegalStateException because target is already null.
 */
package com.rensator.android.app.adapter.service;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class CreditDiagnosisThreeUnbinder<T extends CreditDiagnosisAdapter.ViewHolderThree> implements Unbinder {
  protected T target;

  public CreditDiagnosisThreeUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvQuestion = finder.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvQuestion = null;

    this.target = null;
  }
}
