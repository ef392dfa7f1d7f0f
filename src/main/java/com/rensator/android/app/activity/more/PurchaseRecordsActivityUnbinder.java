/*
 * Binds five views of PurchaseRecordsActivity and sends taps on btnGoBuy to its no-argument
 * onClick, which the activity uses to open MainActivity. The lookups run in the constructor, so
 * the object starts out bound. Unbind nulls the fields, detaches the button's listener through
 * goBuyView, and drops target, and it throws if called twice.
 */
package com.rensator.android.app.activity.more;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class PurchaseRecordsActivityUnbinder<T extends PurchaseRecordsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the listener after target.btnGoBuy is nulled.
   */
  private View goBuyView;

  public PurchaseRecordsActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvPurchaseRecords = finder.findRequiredViewAsType(source, R.id.lvPurchaseRecords, "field 'lvPurchaseRecords'", ListView.class);
    target.llEmpty = finder.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.btnGoBuy, "field 'btnGoBuy' and method 'onClick'");
    target.btnGoBuy = finder.castView(view, R.id.btnGoBuy, "field 'btnGoBuy'", Button.class);
    goBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler takes no arguments, so the clicked view is not passed on.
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
    target.lvPurchaseRecords = null;
    target.llEmpty = null;
    target.btnGoBuy = null;

    // Removing the listener drops the captured reference to the activity.
    goBuyView.setOnClickListener(null);
    goBuyView = null;

    this.target = null;
  }
}
