/*
 * Wires a CreditDetailActivity's title, toolbar, feature list and buy button to their views. Taps
 * on the buy button reach the activity's no-argument onClick through a debounced listener. unbind
 * clears the fields and detaches that listener, and it throws if called a second time.
 */
package com.rensator.android.app.activity.service;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class CreditDetailBinding<T extends CreditDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener, because target.btnBuy is nulled first and this becomes
   * the only remaining handle.
   */
  private View btnBuyView;

  public CreditDetailBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvFeatures = finder.findRequiredViewAsType(source, R.id.lvFeatures, "field 'lvFeatures'", ListView.class);
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.lvFeatures = null;
    target.btnBuy = null;

    // The anonymous listener captures target, so leaving it on the view would keep the activity
    // reachable from the view.
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;

    this.target = null;
  }
}
