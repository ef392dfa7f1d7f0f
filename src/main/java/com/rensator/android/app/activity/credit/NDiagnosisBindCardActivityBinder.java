/*
 * Binds thirteen views of the target activity and sends clicks on six views to its onClick(View):
 * llOpenBank, llOpenCity, cetCardNo, cetPhone, tvRight and tvAgreement. Each clickable view is
 * also kept in a binder field so unbind can detach its listener after the target fields are
 * nulled. tvAgreement is held only by the binder, never by the target. Construction comes first,
 * and unbind may run once.
 */
package com.rensator.android.app.activity.credit;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.ExtendClearEditText;

/**
 * T is bounded by NDiagnosisBindCardActivity so the binder can write its fields and call its
 * onClick without casts.
 */
public class NDiagnosisBindCardActivityBinder<T extends NDiagnosisBindCardActivity> implements Unbinder {
  protected T target;

  /**
   * Copies of the clickable views. unbind reads them after nulling the target fields, and
   * tvAgreementClickView is the only reference kept to that view.
   */
  private View llOpenBankClickView;

  private View llOpenCityClickView;

  private View cetCardNoClickView;

  private View cetPhoneClickView;

  private View tvRightClickView;

  private View tvAgreementClickView;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class throws an
   * IllegalStateException mid-way and leaves the target partly bound.
   */
  public NDiagnosisBindCardActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvOpenBank = finder.findRequiredViewAsType(source, R.id.tvOpenBank, "field 'tvOpenBank'", TextView.class);
    view = finder.findRequiredView(source, R.id.llOpenBank, "field 'llOpenBank' and method 'onClick'");
    target.llOpenBank = finder.castView(view, R.id.llOpenBank, "field 'llOpenBank'", LinearLayout.class);
    llOpenBankClickView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // dispatched. Every handled click goes to the same onClick, which must branch on v's id.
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
    // A tap on the card number edit field also reaches onClick, with v being the
    // ExtendClearEditText; cetPhone is handled the same way.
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
    // cbAgree and btnCommit are only stored; this binder attaches no listener to either of them.
    target.cbAgree = finder.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
    target.btnCommit = finder.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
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
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvAgreement is needed only for its click, so the description names just the method, and the
    // view is neither cast nor stored on the target.
    view = finder.findRequiredView(source, R.id.tvAgreement, "method 'onClick'");
    tvAgreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the thirteen target fields and detaches all six listeners, including the one on
   * tvAgreement, which has no target field.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    target.toolbar = null;
    target.tvOpenBank = null;
    target.llOpenBank = null;
    target.tvOpenCity = null;
    target.llOpenCity = null;
    target.cetCardNo = null;
    target.tvCardNoTip = null;
    target.cbAgree = null;
    target.btnCommit = null;
    target.tvPhoneTip = null;
    target.cetPhone = null;
    target.tvRight = null;

    llOpenBankClickView.setOnClickListener(null);
    llOpenBankClickView = null;
    llOpenCityClickView.setOnClickListener(null);
    llOpenCityClickView = null;
    cetCardNoClickView.setOnClickListener(null);
    cetCardNoClickView = null;
    cetPhoneClickView.setOnClickListener(null);
    cetPhoneClickView = null;
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
    // The binder's copy is the only way to reach tvAgreement, so this is where its listener and
    // its reference to target are released.
    tvAgreementClickView.setOnClickListener(null);
    tvAgreementClickView = null;

    // Set last, so the guard above trips only after a completed unbind.
    this.target = null;
  }
}
