/*
 * Casts the target to ImagePagerActivity and hands it, with the finder and source, to a new
 * ImagePagerActivityBinder, which is returned as the Unbinder.
 */
package com.rensator.android.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImagePagerActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindActivity(finder, (ImagePagerActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, ImagePagerActivity target, Object source) {
    return new ImagePagerActivityBinder<>(target, finder, source);
  }
}
