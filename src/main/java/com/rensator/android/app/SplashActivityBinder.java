/*
 * Binds SplashActivity's one required view, ctpSkip, from source into the target field on
 * construction. unbind clears that field and target, and a second unbind throws
 * IllegalStateException.
 */
package com.rensator.android.app;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.views.CircleTextProgressbar;

public class SplashActivityBinder<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ctpSkip = finder.findRequiredViewAsType(source, R.id.ctpSkip, "field 'ctpSkip'", CircleTextProgressbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctpSkip = null;

    this.target = null;
  }
}
