/*
 * Finds five views in the source (title, toolbar, a MagicIndicator, a ViewPager and a
 * swipe-refresh container) and assigns them to the target activity's fields. unbind sets those
 * fields back to null. No listeners are attached, so the binder keeps no reference except the
 * target.
 */
package com.rensator.android.app.activity.credit;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CertsActivityBinder<T extends CertsActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of another class throws an
   * IllegalStateException, and the constructor does not finish.
   */
  public CertsActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.magicIndicator = finder.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
      target.swipeContainer = finder.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", CustomSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, since target becomes null only at the end of a completed
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvTitle = null;
      target.toolbar = null;
      target.magicIndicator = null;
      target.viewPager = null;
      target.swipeContainer = null;

    this.target = null;
  }
}
