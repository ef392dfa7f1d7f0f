/*
 * Binds PassDialogFragment's views from a Finder, routes their clicks back to the fragment, and
 * later removes those bindings. The constructor looks up each required view by id and stores it in
 * the target's field. For the close button and the get-money button it also attaches a debouncing
 * listener that forwards to target.onClick. It keeps its own references to those two clickable
 * views so unbind can detach their listeners. unbind may run once; afterwards the target's fields
 * and this object's references are all null.
 */
package com.rensator.android.app.fragments.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class PassDialogFragmentUnbinder<T extends PassDialogFragment>
    implements Unbinder {

  /**
   * Kept only so unbind can remove the listener after the target's own field has been nulled.
   */
  private View closeView;
  private View getMoneyView;

  protected T target;

  public PassDialogFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.ibClose, "field 'ibClose' and method 'onClick'");
    target.ibClose = finder.castView(view, R.id.ibClose, "field 'ibClose'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.tvDiagnosisResult = finder.findRequiredViewAsType(source, R.id.tvDiagnosisResult, "field 'tvDiagnosisResult'", TextView.class);
    target.tvDiagnosisDes = finder.findRequiredViewAsType(source, R.id.tvDiagnosisDes, "field 'tvDiagnosisDes'", TextView.class);
    view = finder.findRequiredView(source, R.id.btnGetMoney, "field 'btnGetMoney' and method 'onClick'");
    target.btnGetMoney = finder.castView(view, R.id.btnGetMoney, "field 'btnGetMoney'", Button.class);
    getMoneyView = view;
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
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibClose = null;
    target.tvDiagnosisResult = null;
    target.tvDiagnosisDes = null;
    target.btnGetMoney = null;

    closeView.setOnClickListener(null);
    closeView = null;
    getMoneyView.setOnClickListener(null);
    getMoneyView = null;

    this.target = null;
  }
}
