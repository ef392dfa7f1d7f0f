/*
 * Looks up five required child views of an item view through the ButterKnife Finder and stores
 * them in the matching fields of a ServiceAdapter.ViewHolder. unbind later nulls them. The
 * constructor fills the fields, and unbind works only once, because a second call finds target
 * null and throws IllegalStateException.
 */
package com.rensator.android.app.adapter.service;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class ServiceViewHolderBinding<T extends ServiceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ServiceViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so if the layout lacks the id, the Finder fails during construction
    // and names the field in its message string.
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvServiceTitle = finder.findRequiredViewAsType(source, R.id.tvServiceTitle, "field 'tvServiceTitle'", TextView.class);
    target.tvServiceDes = finder.findRequiredViewAsType(source, R.id.tvServiceDes, "field 'tvServiceDes'", TextView.class);
    target.llBg = finder.findRequiredViewAsType(source, R.id.llBg, "field 'llBg'", LinearLayout.class);
    target.ivlabel = finder.findRequiredViewAsType(source, R.id.ivlabel, "field 'ivlabel'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvServiceTitle = null;
    target.tvServiceDes = null;
    target.llBg = null;
    target.ivlabel = null;

    this.target = null;
  }
}
