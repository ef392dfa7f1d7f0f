/*
 * Binds PayDialogFragment's service-name, amount and bank text views, its bank row, commit button
 * and payment layout from a Finder, and later releases them. The constructor fetches each required
 * view by id. For the bank row and the commit button it also keeps the view and sets a debouncing
 * listener that forwards clicks to target.onClick. unbind clears the six target fields, detaches
 * both listeners and drops the target; a second call throws IllegalStateException.
 */
package com.rensator.android.app.fragments.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class PayDialogFragmentUnbinder<T extends PayDialogFragment>
    implements Unbinder {

  private View bankRowView;
  private View commitButtonView;

  protected T target;

  public PayDialogFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvServiceName = finder.findRequiredViewAsType(source, R.id.tvServiceName, "field 'tvServiceName'", TextView.class);
    target.tvAmount = finder.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvBank = finder.findRequiredViewAsType(source, R.id.tvBank, "field 'tvBank'", TextView.class);
    // findRequiredView throws if the id is not in the layout, and castView throws if the view is
    // not a RelativeLayout, so a layout mismatch fails at bind time.
    view = finder.findRequiredView(source, R.id.rlBank, "field 'rlBank' and method 'onClick'");
    target.rlBank = finder.castView(view, R.id.rlBank, "field 'rlBank'", RelativeLayout.class);
    bankRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = finder.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btnCommit, "field 'btnCommit'", Button.class);
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.llPay = finder.findRequiredViewAsType(source, R.id.llPay, "field 'llPay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvServiceName = null;
    target.tvAmount = null;
    target.tvBank = null;
    target.rlBank = null;
    target.btnCommit = null;
    target.llPay = null;

    bankRowView.setOnClickListener(null);
    bankRowView = null;
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;

    this.target = null;
  }
}
