/*
 * ButterKnife binding for HomeFragment. The constructor finds creditRadarView in the source and
 * writes it into the fragment's field. unbind clears that field and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.rensator.android.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.CreditRadarView;

/**
 * <code>Unbinder</code> implementation for {@link HomeFragment}
 */
public class HomeFragmentUnbinder<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.creditRadarView = finder.findRequiredViewAsType(source, R.id.creditRadarView, "field 'creditRadarView'", CreditRadarView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.creditRadarView = null;

    this.target = null;
  }
}
