/*
 * Binds LoginActivity's views and click handling. The constructor looks up each view by id through
 * the Finder and stores it in the activity's fields. Taps on the SMS, agreement and login views
 * are routed to target.onClick. unbind clears those fields and listeners, and a second call throws
 * because target is already null.
 */
package com.rensator.android.app;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.views.ExtendClearEditText;

public class LoginActivityBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own typed field is cleared
   * separately.
   */
  private View tvSmsView;

  private View tvAgreementView;

  private View btnLoginView;

  public LoginActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is absent from source, so
    // a layout missing any of these ids stops construction.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cetPhone = finder.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", ExtendClearEditText.class);
    target.cetVerificationCode = finder.findRequiredViewAsType(source, R.id.cetVerificationCode, "field 'cetVerificationCode'", ExtendClearEditText.class);
    // Clickable views are fetched untyped first, so the same View can receive the listener and be
    // kept for unbind; castView then checks the type for the activity field.
    view = finder.findRequiredView(source, R.id.tvSms, "field 'tvSms' and method 'onClick'");
    target.tvSms = finder.castView(view, R.id.tvSms, "field 'tvSms'", TextView.class);
    tvSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbAgree = finder.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = finder.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.cetPhone = null;
    target.cetVerificationCode = null;
    target.tvSms = null;
    target.cbAgree = null;
    target.tvAgreement = null;
    target.btnLogin = null;

    // Removing the listeners drops the anonymous classes' references to target, which they
    // captured as a final constructor parameter.
    tvSmsView.setOnClickListener(null);
    tvSmsView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;

    this.target = null;
  }
}
