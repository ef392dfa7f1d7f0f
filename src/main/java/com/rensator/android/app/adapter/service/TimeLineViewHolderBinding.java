/*
 * Binds six views of a TimeLineTreeAdapter.ViewHolder from its layout through the ButterKnife
 * Finder, and unbind nulls all of them so the holder drops its view references. Construction fills
 * the fields, and unbind may run once; any later call throws IllegalStateException.
 */
package com.rensator.android.app.adapter.service;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class TimeLineViewHolderBinding<T extends TimeLineTreeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TimeLineViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvDate = finder.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    // dashLine is fetched with findRequiredView rather than the typed variant, so no view type is
    // checked for it; only its presence is required.
    target.dashLine = finder.findRequiredView(source, R.id.dashLine, "field 'dashLine'");
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.alreadyOpenLayout = finder.findRequiredViewAsType(source, R.id.alreadyOpenLayout, "field 'alreadyOpenLayout'", LinearLayout.class);
    target.left = finder.findRequiredViewAsType(source, R.id.left, "field 'left'", LinearLayout.class);
    target.dashLineLayout = finder.findRequiredViewAsType(source, R.id.dashLineLayout, "field 'dashLineLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.dashLine = null;
    target.tvDescription = null;
    target.alreadyOpenLayout = null;
    target.left = null;
    target.dashLineLayout = null;

    // Clearing target last marks the binding as spent, which the null check above relies on to
    // reject a repeat call.
    this.target = null;
  }
}
