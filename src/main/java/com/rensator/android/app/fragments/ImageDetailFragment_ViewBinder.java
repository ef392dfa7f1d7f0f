/*
 * ButterKnife's binder for ImageDetailFragment. bind delegates to bindFragment, which creates an
 * ImageDetailFragmentUnbinder that assigns the views at once and clears them when unbind is
 * called.
 */
package com.rensator.android.app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <code>ViewBinder</code> implementation for {@link ImageDetailFragment}
 */
public final class ImageDetailFragment_ViewBinder implements ViewBinder<ImageDetailFragment> {
  @Override public Unbinder bind(final Finder finder, final ImageDetailFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(final Finder finder, final ImageDetailFragment target, Object source) {
    return new ImageDetailFragmentUnbinder<>(target, finder, source);
  }
}
