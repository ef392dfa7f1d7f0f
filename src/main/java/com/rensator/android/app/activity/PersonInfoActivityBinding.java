/*
 * Binds the title TextView and Toolbar of a PersonInfoActivity layout into its fields, and clears
 * them again on unbind, which throws if called twice.
 */
package com.rensator.android.app.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class PersonInfoActivityBinding<T extends PersonInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Both views are required, so the Finder fails the bind if either id is missing or has another
   * type.
   */
  public PersonInfoActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;

    this.target = null;
  }
}
