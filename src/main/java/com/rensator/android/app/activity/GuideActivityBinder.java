/*
 * Binds the guide screen's ViewPager, its LinearLayout container and its enter button to the
 * target activity, and sends button clicks to the parameterless target.onClick(). unbind() clears
 * the three fields and the button listener, and it may be called only once.
 */
package com.rensator.android.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class GuideActivityBinder<T extends GuideActivity> implements Unbinder {
  protected T target;

  /**
   * The button view is saved so its listener can still be removed after the activity's btnGoIn
   * field is nulled.
   */
  private View btnGoInView;

  public GuideActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = finder.findRequiredView(source, R.id.btnGoIn, "field 'btnGoIn' and method 'onClick'");
    target.btnGoIn = finder.castView(view, R.id.btnGoIn, "field 'btnGoIn'", Button.class);
    btnGoInView = view;
    // The debouncing listener ignores repeat taps while an earlier click is pending, so the
    // activity's onClick() runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.viewGroup = finder.findRequiredViewAsType(source, R.id.viewGroup, "field 'viewGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind(), so this throws on a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.btnGoIn = null;
    target.viewGroup = null;

    btnGoInView.setOnClickListener(null);
    btnGoInView = null;

    this.target = null;
  }
}
