/*
 * Binds the four view fields of a DiagnosisReportAdapter.ViewHolder when constructed and clears
 * them on unbind, as CommentHolderUnbinder does for comment rows. A required view that is missing
 * or of another type makes the constructor throw; a second unbind throws IllegalStateException
 * because the first call nulls holder.
 */
package com.rensator.android.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

/**
 * 诊断报告 Holder Unbinder
 */
public class DiagnosisHolderUnbinder<T extends DiagnosisReportAdapter.ViewHolder> implements Unbinder {

  protected T holder;

  public DiagnosisHolderUnbinder(T target, Finder finder, Object source) {
    this.holder = target;
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvReportName = finder.findRequiredViewAsType(source, R.id.tvReportName, "field 'tvReportName'", TextView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.btnExamine = finder.findRequiredViewAsType(source, R.id.btnExamine, "field 'btnExamine'", Button.class);
  }

  @Override
  public void unbind() {

    T target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvReportName = null;
    target.tvDate = null;
    target.btnExamine = null;
    this.holder = null;
  }
}
