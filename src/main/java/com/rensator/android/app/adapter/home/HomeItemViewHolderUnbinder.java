/*
 * Binds the nine views of a HomeItemAdapter row holder by id and releases them again. The
 * constructor looks up each id in source through the Finder, asking for a required view of the
 * given class, and stores it on the holder's fields. The quoted field names describe the field in
 * a failed lookup. unbind clears those fields and drops target, so it can succeed only once.
 */
package com.rensator.android.app.adapter.home;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class HomeItemViewHolderUnbinder<T extends HomeItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * All binding happens here; HomeItemAdapter$ViewHolder_ViewBinder creates this object for each
   * bind.
   */
  public HomeItemViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivDiagnosisRecommend = finder.findRequiredViewAsType(source, R.id.ivDiagnosisRecommend, "field 'ivDiagnosisRecommend'", ImageView.class);
    target.tvDiagnosisDetail = finder.findRequiredViewAsType(source, R.id.tvDiagnosisDetail, "field 'tvDiagnosisDetail'", TextView.class);
    target.tvDiagnosisResult = finder.findRequiredViewAsType(source, R.id.tvDiagnosisResult, "field 'tvDiagnosisResult'", TextView.class);
    target.tvDiagnosisType = finder.findRequiredViewAsType(source, R.id.tvDiagnosisType, "field 'tvDiagnosisType'", TextView.class);
    target.tvDiagnosisDes = finder.findRequiredViewAsType(source, R.id.tvDiagnosisDes, "field 'tvDiagnosisDes'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDiagnosis = finder.findRequiredViewAsType(source, R.id.tvDiagnosis, "field 'tvDiagnosis'", TextView.class);
    target.flDiagnosis = finder.findRequiredViewAsType(source, R.id.flDiagnosis, "field 'flDiagnosis'", FrameLayout.class);
    target.rlDiagnosis = finder.findRequiredViewAsType(source, R.id.rlDiagnosis, "field 'rlDiagnosis'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDiagnosisRecommend = null;
    target.tvDiagnosisDetail = null;
    target.tvDiagnosisResult = null;
    target.tvDiagnosisType = null;
    target.tvDiagnosisDes = null;
    target.tvTime = null;
    target.tvDiagnosis = null;
    target.flDiagnosis = null;
    target.rlDiagnosis = null;

    // Clearing target is what makes a repeated unbind throw above.
    this.target = null;
  }
}
