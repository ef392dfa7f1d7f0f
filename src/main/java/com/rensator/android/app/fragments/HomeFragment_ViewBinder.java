/*
 * ButterKnife's binder for HomeFragment. bind delegates to bindFragment, which builds a
 * HomeFragmentUnbinder, so views are looked up as it is constructed and the returned Unbinder
 * clears them later.
 */
package com.rensator.android.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <code>ViewBinder</code> implementation for {@link HomeFragment}
 */
public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(final Finder finder, final HomeFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(final Finder finder, final HomeFragment target, Object source) {
    return new HomeFragmentUnbinder<>(target, finder, source);
  }
}
