/*
 * Connects the ten text, image and layout views of the second credit-diagnosis holder type to its
 * fields, then releases them. Each lookup goes through the Finder by resource id with an expected
 * class, so a missing view or one of another class stops construction with an error naming the
 * field. unbind nulls the same fields and then drops target, so calling it twice throws.
 */
package com.rensator.android.app.adapter.service;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class CreditDiagnosisTwoUnbinder<T extends CreditDiagnosisAdapter.ViewHolderTwo> implements Unbinder {
  protected T target;

  /**
   * The quoted string passed with each lookup only labels the field in the failure message.
   */
  public CreditDiagnosisTwoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvDiagnosisType = finder.findRequiredViewAsType(source, R.id.tvDiagnosisType, "field 'tvDiagnosisType'", TextView.class);
    target.tvDiagnosisDes = finder.findRequiredViewAsType(source, R.id.tvDiagnosisDes, "field 'tvDiagnosisDes'", TextView.class);
    target.tvBuy = finder.findRequiredViewAsType(source, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    target.tvPrice = finder.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvUnit = finder.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.ivDiagnosis = finder.findRequiredViewAsType(source, R.id.ivDiagnosis, "field 'ivDiagnosis'", ImageView.class);
    target.tvEndTime = finder.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.llTwo = finder.findRequiredViewAsType(source, R.id.llTwo, "field 'llTwo'", LinearLayout.class);
    target.llGoodInfo = finder.findRequiredViewAsType(source, R.id.llGoodInfo, "field 'llGoodInfo'", LinearLayout.class);
    target.tvSign = finder.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDiagnosisType = null;
    target.tvDiagnosisDes = null;
    target.tvBuy = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.ivDiagnosis = null;
    target.tvEndTime = null;
    target.llTwo = null;
    target.llGoodInfo = null;
    target.tvSign = null;

    this.target = null;
  }
}
