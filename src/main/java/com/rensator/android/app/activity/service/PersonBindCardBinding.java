/*
 * Binds the views of a PersonBindCardActivity's card form: title and toolbar, bank and city rows,
 * card number and phone inputs with their tip texts, the agreement text and row, a description,
 * the right-hand title text and the commit button. Six of these views get debounced listeners that
 * all call the activity's onClick with the tapped view: the bank row, city row, card and phone
 * inputs, agreement text and tvRight. The activity must therefore branch on that view. unbind
 * nulls every field, detaches the six listeners, and throws if called twice.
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

public class PersonBindCardBinding<T extends PersonBindCardActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six fields holds a clickable view, so unbind can clear its listener after the
   * matching activity field is nulled.
   */
  private View llOpenBankView;

  private View llOpenCityView;

  private View cetCardNoView;

  private View cetPhoneView;

  private View tvAgreementView;

  private View tvRightView;

  public PersonBindCardBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view. The view is found as a plain View, cast to the field's type,
    // remembered, and then given a listener.
    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvOpenBank = finder.findRequiredViewAsType(source, R.id.tvOpenBank, "field 'tvOpenBank'", TextView.class);
    // The description names both the field and the method, so the finder's error for a missing
    // llOpenBank reports both bindings.
    view = finder.findRequiredView(source, R.id.llOpenBank, "field 'llOpenBank' and method 'onClick'");
    target.llOpenBank = finder.castView(view, R.id.llOpenBank, "field 'llOpenBank'", LinearLayout.class);
    llOpenBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing clickedView lets one onClick serve all six views; it is the same view the
        // listener sits on.
        target.onClick(clickedView);
      }
    });
    target.tvOpenCity = finder.findRequiredViewAsType(source, R.id.tvOpenCity, "field 'tvOpenCity'", TextView.class);
    view = finder.findRequiredView(source, R.id.llOpenCity, "field 'llOpenCity' and method 'onClick'");
    target.llOpenCity = finder.castView(view, R.id.llOpenCity, "field 'llOpenCity'", LinearLayout.class);
    llOpenCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The card-number input is clickable as well as editable, and its taps reach the same onClick.
    view = finder.findRequiredView(source, R.id.cetCardNo, "field 'cetCardNo' and method 'onClick'");
    target.cetCardNo = finder.castView(view, R.id.cetCardNo, "field 'cetCardNo'", ExtendClearEditText.class);
    cetCardNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvCardNoTip = finder.findRequiredViewAsType(source, R.id.tvCardNoTip, "field 'tvCardNoTip'", TextView.class);
    target.tvPhoneTip = finder.findRequiredViewAsType(source, R.id.tvPhoneTip, "field 'tvPhoneTip'", TextView.class);
    view = finder.findRequiredView(source, R.id.cetPhone, "field 'cetPhone' and method 'onClick'");
    target.cetPhone = finder.castView(view, R.id.cetPhone, "field 'cetPhone'", ExtendClearEditText.class);
    cetPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = finder.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llAgree = finder.findRequiredViewAsType(source, R.id.llAgree, "field 'llAgree'", LinearLayout.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // btnCommit is bound as a field only. No listener is attached to it here, so unbind has none
    // to remove.
    target.btnCommit = finder.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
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

    // Listeners are cleared after the target fields, using the views kept in this binding. Each
    // anonymous listener holds target and would otherwise keep the activity reachable.
    llOpenBankView.setOnClickListener(null);
    llOpenBankView = null;

    llOpenCityView.setOnClickListener(null);
    llOpenCityView = null;

    cetCardNoView.setOnClickListener(null);
    cetCardNoView = null;

    cetPhoneView.setOnClickListener(null);
    cetPhoneView = null;

    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;

    this.target = null;
  }
}
