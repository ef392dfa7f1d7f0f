/*
 * Binds the views of an AddProfileActivity layout to the activity's fields and wires five of them
 * to the activity's onClick, then undoes both in unbind. The constructor does every lookup through
 * the supplied Finder against source, so it must run once the layout is in place, and unbind may
 * run only once after it. The clickable views are also held in private fields so their listeners
 * can still be removed after the target's own fields have been cleared.
 */
package com.rensator.android.app.activity.service;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.ExtendClearEditText;

/**
 * Generic over T, so any subclass of AddProfileActivity is bound by the same code; target becomes
 * null once unbind has run.
 */
public class AddProfileActivityUnbinder<T extends AddProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Same view object as target.btnCommit, kept here so unbind can detach its listener after the
   * target field is nulled; the four fields below do the same for their layouts.
   */
  private View btnCommitView;

  private View llOccupationView;

  private View llIncomeView;

  private View llCreditCardView;

  private View llAccumulationFundView;

  /**
   * Each findRequired call throws if the id is missing from source, and the quoted text goes into
   * its message, so a layout lacking any of these ids fails here rather than later with a null
   * field.
   */
  public AddProfileActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cetName = finder.findRequiredViewAsType(source, R.id.cetName, "field 'cetName'", ExtendClearEditText.class);
    // A clickable view is fetched once, cast into the target field, saved privately, then given a
    // DebouncingOnClickListener that forwards to target.onClick, so that one method receives all
    // five clicks and has to tell them apart by the view passed in.
    view = finder.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btnCommit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.cetIdNo = finder.findRequiredViewAsType(source, R.id.cetIdNo, "field 'cetIdNo'", ExtendClearEditText.class);
    target.tvOccupation = finder.findRequiredViewAsType(source, R.id.tvOccupation, "field 'tvOccupation'", TextView.class);
    view = finder.findRequiredView(source, R.id.llOccupation, "field 'llOccupation' and method 'onClick'");
    target.llOccupation = finder.castView(view, R.id.llOccupation, "field 'llOccupation'", LinearLayout.class);
    llOccupationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvIncome = finder.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    view = finder.findRequiredView(source, R.id.llIncome, "field 'llIncome' and method 'onClick'");
    target.llIncome = finder.castView(view, R.id.llIncome, "field 'llIncome'", LinearLayout.class);
    llIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llCreditCard, "field 'llCreditCard' and method 'onClick'");
    target.llCreditCard = finder.castView(view, R.id.llCreditCard, "field 'llCreditCard'", LinearLayout.class);
    llCreditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAccumulationFund = finder.findRequiredViewAsType(source, R.id.tvAccumulationFund, "field 'tvAccumulationFund'", TextView.class);
    view = finder.findRequiredView(source, R.id.llAccumulationFund, "field 'llAccumulationFund' and method 'onClick'");
    target.llAccumulationFund = finder.castView(view, R.id.llAccumulationFund, "field 'llAccumulationFund'", LinearLayout.class);
    llAccumulationFundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCreditCard = finder.findRequiredViewAsType(source, R.id.tvCreditCard, "field 'tvCreditCard'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.cetName = null;
    target.btnCommit = null;
    target.tvTitle = null;
    target.cetIdNo = null;
    target.tvOccupation = null;
    target.llOccupation = null;
    target.tvIncome = null;
    target.llIncome = null;
    target.llCreditCard = null;
    target.tvAccumulationFund = null;
    target.llAccumulationFund = null;
    target.tvCreditCard = null;

    // Listeners are removed through the private copies, since the target's fields were nulled
    // above; this drops the anonymous listeners that hold the target.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    llOccupationView.setOnClickListener(null);
    llOccupationView = null;
    llIncomeView.setOnClickListener(null);
    llIncomeView = null;
    llCreditCardView.setOnClickListener(null);
    llCreditCardView = null;
    llAccumulationFundView.setOnClickListener(null);
    llAccumulationFundView = null;

    this.target = null;
  }
}
