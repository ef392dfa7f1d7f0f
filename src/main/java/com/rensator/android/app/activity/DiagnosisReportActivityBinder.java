/*
 * Binds the diagnosis report layout's views to fields of the target activity using ButterKnife's
 * Finder, and sends clicks on the diagnose button to target.onClick(). The constructor fills every
 * field and attaches the listener, and unbind() later clears both. A binder can be unbound only
 * once, because unbind() nulls its own target and a second call throws.
 */
package com.rensator.android.app.activity;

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
import com.rensator.android.app.views.CustomSwipeRefreshLayout;

public class DiagnosisReportActivityBinder<T extends DiagnosisReportActivity> implements Unbinder {
  protected T target;

  /**
   * The button is also kept here because unbind() nulls the activity's field before it detaches
   * the listener from this view.
   */
  private View btnGoDiagnoseView;

  public DiagnosisReportActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvReport = finder.findRequiredViewAsType(source, R.id.lvReport, "field 'lvReport'", ListView.class);
    target.llEmpty = finder.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depends on this id.
    view = finder.findRequiredView(source, R.id.btnGoDiagnose, "field 'btnGoDiagnose' and method 'onClick'");
    target.btnGoDiagnose = finder.castView(view, R.id.btnGoDiagnose, "field 'btnGoDiagnose'", Button.class);
    btnGoDiagnoseView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still pending, so a fast double tap calls onClick() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.srfLayout = finder.findRequiredViewAsType(source, R.id.srfLayout, "field 'srfLayout'", CustomSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check runs first, so a repeated unbind() stops before it touches the listener view that
    // the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.lvReport = null;
    target.llEmpty = null;
    target.btnGoDiagnose = null;
    target.srfLayout = null;

    // Removing the listener drops the anonymous class that holds the target, so the view no longer
    // references the activity.
    btnGoDiagnoseView.setOnClickListener(null);
    btnGoDiagnoseView = null;

    this.target = null;
  }
}
