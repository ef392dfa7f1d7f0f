/*
 * Wires the views of one activity layout into fields of the target and sends clicks on seven of
 * them to the activity's single onClick(View). The constructor finds each view through the Finder
 * in the given source, casts it to the field's type and stores it on the target. Each clickable
 * view is also kept in a private field of the binder, so unbind can still detach its listener
 * after the target's fields are cleared. The constructor runs first, and unbind may run only once.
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
 * T is bounded by CertUserInfoActivity so the constructor can write that activity's view fields
 * and call its onClick directly. Those fields must therefore be reachable from this package.
 */
public class CertUserInfoActivityBinder<T extends CertUserInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  protected T target;

  /**
   * Holds the same view as target.llEducation. It is kept here because unbind nulls the target
   * field before it removes the listener; the other ...ClickView fields follow the same rule.
   */
  private View llEducationClickView;

  private View llMarrigiageClickView;

  private View llChildrenClickView;

  private View llResidenceTimeClickView;

  private View llOccupationClickView;

  private View btnCommitClickView;

  private View llSocialRelationsClickView;

  /**
   * Every lookup is required: a missing id throws an IllegalStateException whose message includes
   * the description string, and castView throws if the view has another class. A layout lacking
   * any of these ids therefore fails the whole bind instead of leaving one field null.
   */
  public CertUserInfoActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view: the raw view is found first, then cast for the target field,
    // then remembered for unbind.
    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cetQQ = finder.findRequiredViewAsType(source, R.id.cetQQ, "field 'cetQQ'", ExtendClearEditText.class);
    target.tvQQTip = finder.findRequiredViewAsType(source, R.id.tvQQTip, "field 'tvQQTip'", TextView.class);
    target.cetEmail = finder.findRequiredViewAsType(source, R.id.cetEmail, "field 'cetEmail'", ExtendClearEditText.class);
    target.tvEmailTip = finder.findRequiredViewAsType(source, R.id.tvEmailTip, "field 'tvEmailTip'", TextView.class);
    target.tvEducation = finder.findRequiredViewAsType(source, R.id.tvEducation, "field 'tvEducation'", TextView.class);
    // The description names both the field and the method, so an error for a missing id says which
    // binding needed it.
    view = finder.findRequiredView(source, R.id.llEducation, "field 'llEducation' and method 'onClick'");
    target.llEducation = finder.castView(view, R.id.llEducation, "field 'llEducation'", LinearLayout.class);
    llEducationClickView = view;
    // All clickable views share the activity's onClick, which must tell them apart by v's id. The
    // debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMarrigiage = finder.findRequiredViewAsType(source, R.id.tvMarrigiage, "field 'tvMarrigiage'", TextView.class);
    view = finder.findRequiredView(source, R.id.llMarrigiage, "field 'llMarrigiage' and method 'onClick'");
    target.llMarrigiage = finder.castView(view, R.id.llMarrigiage, "field 'llMarrigiage'", LinearLayout.class);
    llMarrigiageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChildren = finder.findRequiredViewAsType(source, R.id.tvChildren, "field 'tvChildren'", TextView.class);
    view = finder.findRequiredView(source, R.id.llChildren, "field 'llChildren' and method 'onClick'");
    target.llChildren = finder.castView(view, R.id.llChildren, "field 'llChildren'", LinearLayout.class);
    llChildrenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cetAddress = finder.findRequiredViewAsType(source, R.id.cetAddress, "field 'cetAddress'", ExtendClearEditText.class);
    target.tvResidenceTime = finder.findRequiredViewAsType(source, R.id.tvResidenceTime, "field 'tvResidenceTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.llResidenceTime, "field 'llResidenceTime' and method 'onClick'");
    target.llResidenceTime = finder.castView(view, R.id.llResidenceTime, "field 'llResidenceTime'", LinearLayout.class);
    llResidenceTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOccupation = finder.findRequiredViewAsType(source, R.id.tvOccupation, "field 'tvOccupation'", TextView.class);
    view = finder.findRequiredView(source, R.id.llOccupation, "field 'llOccupation' and method 'onClick'");
    target.llOccupation = finder.castView(view, R.id.llOccupation, "field 'llOccupation'", LinearLayout.class);
    llOccupationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The commit button is bound like the rows, so a tap on it reaches the activity only as
    // onClick(v) with v being this Button.
    view = finder.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btnCommit, "field 'btnCommit'", Button.class);
    btnCommitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAddressTip = finder.findRequiredViewAsType(source, R.id.tvAddressTip, "field 'tvAddressTip'", TextView.class);
    target.tvSocialRelations = finder.findRequiredViewAsType(source, R.id.tvSocialRelations, "field 'tvSocialRelations'", TextView.class);
    view = finder.findRequiredView(source, R.id.llSocialRelations, "field 'llSocialRelations' and method 'onClick'");
    target.llSocialRelations = finder.castView(view, R.id.llSocialRelations, "field 'llSocialRelations'", LinearLayout.class);
    llSocialRelationsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Undoes the constructor: it clears every view reference on the target and detaches the seven
   * listeners, each of which captured target through the anonymous class.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, before any field is touched, because target becomes null only at
    // the end of a completed call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    target.toolbar = null;
    target.cetQQ = null;
    target.tvQQTip = null;
    target.cetEmail = null;
    target.tvEmailTip = null;
    target.tvEducation = null;
    target.llEducation = null;
    target.tvMarrigiage = null;
    target.llMarrigiage = null;
    target.tvChildren = null;
    target.llChildren = null;
    target.cetAddress = null;
    target.tvResidenceTime = null;
    target.llResidenceTime = null;
    target.tvOccupation = null;
    target.llOccupation = null;
    target.btnCommit = null;
    target.tvAddressTip = null;
    target.tvSocialRelations = null;
    target.llSocialRelations = null;

    // Uses the binder's own copy because target.llEducation was just set to null; clearing the
    // listener drops the listener's reference to target.
    llEducationClickView.setOnClickListener(null);
    llEducationClickView = null;
    llMarrigiageClickView.setOnClickListener(null);
    llMarrigiageClickView = null;
    llChildrenClickView.setOnClickListener(null);
    llChildrenClickView = null;
    llResidenceTimeClickView.setOnClickListener(null);
    llResidenceTimeClickView = null;
    llOccupationClickView.setOnClickListener(null);
    llOccupationClickView = null;
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
    llSocialRelationsClickView.setOnClickListener(null);
    llSocialRelationsClickView = null;

    // Cleared last, so the guard above trips only after a full unbind has completed.
    this.target = null;
  }
}
