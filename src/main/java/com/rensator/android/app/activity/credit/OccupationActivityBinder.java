/*
 * Looks up the occupation form's views in source through the Butter Knife Finder and stores each
 * one in the matching field of the target activity. It routes clicks on the occupation, income and
 * work-province rows and on the commit button to the target's onClick. The constructor does all
 * the binding at once, and unbind reverses it by clearing the target's view fields, detaching the
 * four click listeners and dropping the target. Each binder can unbind once; a second call throws.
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

public class OccupationActivityBinder<T extends OccupationActivity> implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove this row's click listener, as are the other three View fields below.
   */
  private View llOccupationView;

  private View llIncomeView;

  private View llWorkProvinceView;

  private View btnCommitView;

  public OccupationActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view: the view is fetched untyped, cast into the target field,
    // then saved and given a listener.
    View view;
    // A required lookup throws an exception carrying the quoted description when the id is absent
    // or has another type, so the layout must contain every view bound here.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvOccupation = finder.findRequiredViewAsType(source, R.id.tvOccupation, "field 'tvOccupation'", TextView.class);
    view = finder.findRequiredView(source, R.id.llOccupation, "field 'llOccupation' and method 'onClick'");
    target.llOccupation = finder.castView(view, R.id.llOccupation, "field 'llOccupation'", LinearLayout.class);
    llOccupationView = view;
    // The debouncing listener drops rapid repeat clicks and passes the clicked view on, so the
    // activity's single onClick tells the rows and the button apart by that view.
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
    target.cetWorkUnit = finder.findRequiredViewAsType(source, R.id.cetWorkUnit, "field 'cetWorkUnit'", ExtendClearEditText.class);
    target.tvWorkUnitTip = finder.findRequiredViewAsType(source, R.id.tvWorkUnitTip, "field 'tvWorkUnitTip'", TextView.class);
    target.tvWorkProvince = finder.findRequiredViewAsType(source, R.id.tvWorkProvince, "field 'tvWorkProvince'", TextView.class);
    view = finder.findRequiredView(source, R.id.llWorkProvince, "field 'llWorkProvince' and method 'onClick'");
    target.llWorkProvince = finder.castView(view, R.id.llWorkProvince, "field 'llWorkProvince'", LinearLayout.class);
    llWorkProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cetWorkAddress = finder.findRequiredViewAsType(source, R.id.cetWorkAddress, "field 'cetWorkAddress'", ExtendClearEditText.class);
    target.tvWorkAddrTip = finder.findRequiredViewAsType(source, R.id.tvWorkAddrTip, "field 'tvWorkAddrTip'", TextView.class);
    target.cetWorkPhone = finder.findRequiredViewAsType(source, R.id.cetWorkPhone, "field 'cetWorkPhone'", ExtendClearEditText.class);
    target.tvWorkPhoneTip = finder.findRequiredViewAsType(source, R.id.tvWorkPhoneTip, "field 'tvWorkPhoneTip'", TextView.class);
    view = finder.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btnCommit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local and null-checked so the clearing below runs at most once per binder.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.tvOccupation = null;
    target.llOccupation = null;
    target.tvIncome = null;
    target.llIncome = null;
    target.cetWorkUnit = null;
    target.tvWorkUnitTip = null;
    target.tvWorkProvince = null;
    target.llWorkProvince = null;
    target.cetWorkAddress = null;
    target.tvWorkAddrTip = null;
    target.cetWorkPhone = null;
    target.tvWorkPhoneTip = null;
    target.btnCommit = null;

    // Detaching listeners releases the anonymous classes, which hold the target captured by the
    // constructor, so the views stop keeping the activity reachable.
    llOccupationView.setOnClickListener(null);
    llOccupationView = null;
    llIncomeView.setOnClickListener(null);
    llIncomeView = null;
    llWorkProvinceView.setOnClickListener(null);
    llWorkProvinceView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;

    // Cleared last; from here on any further unbind call hits the exception above.
    this.target = null;
  }
}
