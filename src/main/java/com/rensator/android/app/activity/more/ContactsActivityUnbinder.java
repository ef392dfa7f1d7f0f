/*
 * Looks up five required views of a contacts screen from the given source and stores each in the
 * matching field of the target activity, then nulls those fields on unbind. Binding happens in the
 * constructor, so an instance starts out bound, and unbind can succeed only once because it clears
 * target.
 */
package com.rensator.android.app.activity.more;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.ExtendClearEditText;
import com.rensator.android.app.views.stickylistview.SideBar;
import com.rensator.android.app.views.stickylistview.StickyListHeadersListView;

public class ContactsActivityUnbinder<T extends ContactsActivity> implements Unbinder {
  protected T target;

  public ContactsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.filterEdit = finder.findRequiredViewAsType(source, R.id.filter_edit, "field 'filterEdit'", ExtendClearEditText.class);
    target.slhListView = finder.findRequiredViewAsType(source, R.id.slhListView, "field 'slhListView'", StickyListHeadersListView.class);
    target.sideBar = finder.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.filterEdit = null;
    target.slhListView = null;
    target.sideBar = null;

    this.target = null;
  }
}
