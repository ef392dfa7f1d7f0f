/*
 * Binds fifteen views of the target activity and sends clicks on six of them to the activity's
 * onClick(View): the two rows llOpenBank and llOpenCity, the edit fields cetCardNo and cetPhone,
 * tvAgreement and tvRight. Each clickable view is also stored in a binder field, because unbind
 * nulls the target's fields before it detaches listeners. The constructor must run before unbind,
 * and unbind may run once.
 */
package com.rensator.android.app.activity.credit;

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
 * T is bounded by GoodReliabilityActivity so the binder can assign that activity's view fields and
 * call its onClick without casts.
 */
public class GoodReliabilityActivityBinder<T extends GoodReliabilityActivity> implements Unbinder {
  protected T target;

  /**
   * A copy of the view behind target.llOpenBank, used only by unbind to remove the listener after
   * the target field is nulled; the other ...ClickView fields serve the same purpose.
   */
  private View llOpenBankClickView;

  private View llOpenCityClickView;

  private View cetCardNoClickView;

  private View cetPhoneClickView;

  private View tvAgreementClickView;

  private View tvRightClickView;

  /**
   * The constructor stops at the first missing id or wrong view class with an
   * IllegalStateException, leaving the target partly bound.
   */
  public GoodReliabilityActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Holds each clickable view between its lookup, the cast into the target field and the save
    // into the matching binder field.
    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvOpenBank = finder.findRequiredViewAsType(source, R.id.tvOpenBank, "field 'tvOpenBank'", TextView.class);
    view = finder.findRequiredView(source, R.id.llOpenBank, "field 'llOpenBank' and method 'onClick'");
    target.llOpenBank = finder.castView(view, R.id.llOpenBank, "field 'llOpenBank'", LinearLayout.class);
    llOpenBankClickView = view;
    // The debouncing listener lets only one click through while a previous click is still being
    // dispatched. Every such click lands in the same onClick, which must branch on v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOpenCity = finder.findRequiredViewAsType(source, R.id.tvOpenCity, "field 'tvOpenCity'", TextView.class);
    view = finder.findRequiredView(source, R.id.llOpenCity, "field 'llOpenCity' and method 'onClick'");
    target.llOpenCity = finder.castView(view, R.id.llOpenCity, "field 'llOpenCity'", LinearLayout.class);
    llOpenCityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Here the clickable view is an ExtendClearEditText rather than a row, so a tap on the field
    // reaches onClick with v being that edit view; cetPhone below works the same way.
    view = finder.findRequiredView(source, R.id.cetCardNo, "field 'cetCardNo' and method 'onClick'");
    target.cetCardNo = finder.castView(view, R.id.cetCardNo, "field 'cetCardNo'", ExtendClearEditText.class);
    cetCardNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCardNoTip = finder.findRequiredViewAsType(source, R.id.tvCardNoTip, "field 'tvCardNoTip'", TextView.class);
    target.tvPhoneTip = finder.findRequiredViewAsType(source, R.id.tvPhoneTip, "field 'tvPhoneTip'", TextView.class);
    view = finder.findRequiredView(source, R.id.cetPhone, "field 'cetPhone' and method 'onClick'");
    target.cetPhone = finder.castView(view, R.id.cetPhone, "field 'cetPhone'", ExtendClearEditText.class);
    cetPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = finder.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    tvAgreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llAgree = finder.findRequiredViewAsType(source, R.id.llAgree, "field 'llAgree'", LinearLayout.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnCommit is only looked up: this binder attaches no listener to it, so unbind has nothing
    // of it to detach.
    target.btnCommit = finder.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  /**
   * Clears all fifteen target fields, then detaches the six listeners that hold target, then marks
   * the binder as cleared.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call throws here, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    target.toolbar = null;
    target.tvOpenBank = null;
    target.llOpenBank = null;
    target.tvOpenCity = null;
    target.llOpenCity = null;
    target.cetCardNo = null;
    target.tvCardNoTip = null;
    target.tvPhoneTip = null;
    target.cetPhone = null;
    target.tvAgreement = null;
    target.llAgree = null;
    target.tvDescription = null;
    target.tvRight = null;
    target.btnCommit = null;

    // Reads the binder's copy, since target.llOpenBank is already null at this point.
    llOpenBankClickView.setOnClickListener(null);
    llOpenBankClickView = null;
    llOpenCityClickView.setOnClickListener(null);
    llOpenCityClickView = null;
    cetCardNoClickView.setOnClickListener(null);
    cetCardNoClickView = null;
    cetPhoneClickView.setOnClickListener(null);
    cetPhoneClickView = null;
    tvAgreementClickView.setOnClickListener(null);
    tvAgreementClickView = null;
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;

    // Set last, so the guard trips only after a completed unbind.
    this.target = null;
  }
}
