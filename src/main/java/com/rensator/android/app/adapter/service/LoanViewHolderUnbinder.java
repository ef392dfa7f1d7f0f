/*
 * Wires seven views of a loan list holder, among them a round platform icon and two flow layouts,
 * then releases them. The constructor resolves each id in source through the Finder with its
 * expected class, so the item layout must hold all seven ids with those widget types. unbind
 * clears the fields and target.
 */
package com.rensator.android.app.adapter.service;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.FlowLayout;
import com.rensator.android.app.views.RoundImageView;

public class LoanViewHolderUnbinder<T extends LoanAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LoanViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivPlatformIcon = finder.findRequiredViewAsType(source, R.id.ivPlatformIcon, "field 'ivPlatformIcon'", RoundImageView.class);
    target.tvPlatformName = finder.findRequiredViewAsType(source, R.id.tvPlatformName, "field 'tvPlatformName'", TextView.class);
    target.flowLayoutLabel = finder.findRequiredViewAsType(source, R.id.flowLayoutLabel, "field 'flowLayoutLabel'", FlowLayout.class);
    target.tvAmountRange = finder.findRequiredViewAsType(source, R.id.tvAmountRange, "field 'tvAmountRange'", TextView.class);
    target.flowLayoutCondition = finder.findRequiredViewAsType(source, R.id.flowLayoutCondition, "field 'flowLayoutCondition'", FlowLayout.class);
    target.tvApplicants = finder.findRequiredViewAsType(source, R.id.tvApplicants, "field 'tvApplicants'", TextView.class);
    target.tvPassRate = finder.findRequiredViewAsType(source, R.id.tvPassRate, "field 'tvPassRate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException instead of a silent
    // second run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPlatformIcon = null;
    target.tvPlatformName = null;
    target.flowLayoutLabel = null;
    target.tvAmountRange = null;
    target.flowLayoutCondition = null;
    target.tvApplicants = null;
    target.tvPassRate = null;

    this.target = null;
  }
}
