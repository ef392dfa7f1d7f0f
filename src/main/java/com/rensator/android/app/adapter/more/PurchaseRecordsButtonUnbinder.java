/*
 * Wires the btnPay view found in a source to a PurchaseRecordsAdapter's onClick through a
 * debouncing listener, and removes that listener again on unbind.
 */
package com.rensator.android.app.adapter.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class PurchaseRecordsButtonUnbinder<T extends PurchaseRecordsAdapter> implements Unbinder {
  protected T target;

  private View btnPay;

  public PurchaseRecordsButtonUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no btnPay. The description string names the bound
    // method in that error.
    view = finder.findRequiredView(source, R.id.btnPay, "method 'onClick'");
    btnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails before it touches the cleared
    // button.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    btnPay.setOnClickListener(null);
    btnPay = null;

    this.target = null;
  }
}
