/*
 * ButterKnife binding for ImageDetailFragment. The constructor finds photoView and pbLoading in
 * the source and assigns them to the fragment, and the Finder fails if either view is missing or
 * of another type. unbind nulls both fields and the target, after which a second unbind throws
 * IllegalStateException.
 */
package com.rensator.android.app.fragments;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.sobot.chat.widget.photoview.PhotoView;

/**
 * <code>Unbinder</code> implementation for {@link ImageDetailFragment}
 */
public class ImageDetailFragmentUnbinder<T extends ImageDetailFragment> implements Unbinder {
  protected T target;

  public ImageDetailFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.photoView = finder.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    target.pbLoading = finder.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoView = null;
    target.pbLoading = null;

    this.target = null;
  }
}
