/*
 * Binds BankCardListActivity's list, title, toolbar and right-hand text view from source, and
 * routes taps on the right-hand view to the activity's onClick through a debouncing listener.
 * unbind clears those fields, detaches the listener through the privately kept view, and may be
 * called only once.
 */
package com.rensator.android.app.activity.service;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class BankCardListActivityUnbinder<T extends BankCardListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still reach this view after target.tvRight has been nulled.
   */
  private View tvRightView;

  public BankCardListActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lvBankCard = finder.findRequiredViewAsType(source, R.id.lvBankCard, "field 'lvBankCard'", ListView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call, as target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvBankCard = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.tvRight = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;

    this.target = null;
  }
}
