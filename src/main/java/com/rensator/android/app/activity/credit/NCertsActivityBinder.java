/*
 * Looks up eight views in the source and stores them on the target activity: a GridView, a Button,
 * an ImageView, four TextViews and a Toolbar. unbind nulls the same eight fields. This binder
 * attaches no click listeners, so the only state it keeps is the target.
 */
package com.rensator.android.app.activity.credit;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

/**
 * T is bounded by NCertsActivity so the binder can assign that activity's fields directly.
 */
public class NCertsActivityBinder<T extends NCertsActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required. If, for example, R.id.img is absent or is not an ImageView, an
   * IllegalStateException is thrown and the fields after it are never set.
   */
  public NCertsActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

      target.gvCert = finder.findRequiredViewAsType(source, R.id.gvCert, "field 'gvCert'", GridView.class);
      target.btnCommit = finder.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
      target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
      target.describe = finder.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second call, because target is set to null only after all eight fields have been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.gvCert = null;
      target.btnCommit = null;
      target.tvTitle = null;
      target.name = null;
      target.img = null;
      target.time = null;
      target.describe = null;
      target.toolbar = null;

    this.target = null;
  }
}
