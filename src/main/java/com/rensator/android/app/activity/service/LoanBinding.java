/*
 * Looks up a LoanActivity's title, toolbar and DropDownMenu by id and stores them in the activity,
 * and unbind sets those three fields back to null. No click listeners are attached here, so unbind
 * has nothing to detach.
 */
package com.rensator.android.app.activity.service;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.DropDownMenu;

public class LoanBinding<T extends LoanActivity> implements Unbinder {
  protected T target;

  public LoanBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dropDownMenu = finder.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an already-unbound instance, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.dropDownMenu = null;

    this.target = null;
  }
}
