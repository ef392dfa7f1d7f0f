/*
 * ButterKnife's binder for MoreFragment. bind delegates to bindFragment, which creates a
 * MoreFragmentUnbinder that assigns the eight views and wires the five click listeners.
 */
package com.rensator.android.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <code>ViewBinder</code> implementation for {@link MoreFragment}
 */
public final class MoreFragment_ViewBinder implements ViewBinder<MoreFragment> {
  @Override public Unbinder bind(final Finder finder, final MoreFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(final Finder finder, final MoreFragment target, Object source) {
    return new MoreFragmentUnbinder<>(target, finder, source);
  }
}
