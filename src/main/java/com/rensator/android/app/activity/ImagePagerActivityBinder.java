/*
 * Assigns the image pager screen's ViewPager, indicator text, close image and title to the target
 * activity's fields, and nulls them again in unbind(). No click listeners are bound, so unbind()
 * only clears the fields and then the target.
 */
package com.rensator.android.app.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class ImagePagerActivityBinder<T extends ImagePagerActivity> implements Unbinder {
  protected T target;

  public ImagePagerActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvIndicator = finder.findRequiredViewAsType(source, R.id.tvIndicator, "field 'tvIndicator'", TextView.class);
    target.close = finder.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind() fails here, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tvIndicator = null;
    target.close = null;
    target.title = null;

    this.target = null;
  }
}
