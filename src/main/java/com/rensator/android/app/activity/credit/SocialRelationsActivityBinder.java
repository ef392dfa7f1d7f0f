/*
 * Binds the social-relations form by finding each view in source through the Butter Knife Finder
 * and assigning it to the same-named field of the target activity. Five views send clicks to the
 * target's onClick: the relative-type and social-type rows, their two image buttons and the commit
 * button. Unbind must come after construction and runs only once, because it nulls the target
 * field that it checks. It clears the target's view fields, removes the five listeners and then
 * drops the target.
 */
package com.rensator.android.app.activity.credit;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.ExtendClearEditText;

public class SocialRelationsActivityBinder<T extends SocialRelationsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to reject a second call.
   */
  protected T target;

  private View llRelativeTypeView;

  /**
   * The private View fields hold only the clickable views, so unbind can reach them again to
   * detach their listeners.
   */
  private View ibRelativeTypeView;

  private View llSocialTypeView;

  private View ibSocialTypeView;

  private View btnCommitView;

  public SocialRelationsActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvRelativeType = finder.findRequiredViewAsType(source, R.id.tvRelativeType, "field 'tvRelativeType'", TextView.class);
    // Clickable views are found untyped and cast afterwards, so the same reference can be both the
    // typed target field and the listener holder.
    view = finder.findRequiredView(source, R.id.llRelativeType, "field 'llRelativeType' and method 'onClick'");
    target.llRelativeType = finder.castView(view, R.id.llRelativeType, "field 'llRelativeType'", LinearLayout.class);
    llRelativeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The edit fields and tip labels get no listener and need no private copy; unbind only clears
    // them in the target.
    target.cetRelativeType = finder.findRequiredViewAsType(source, R.id.cetRelativeType, "field 'cetRelativeType'", ExtendClearEditText.class);
    view = finder.findRequiredView(source, R.id.ibRelativeType, "field 'ibRelativeType' and method 'onClick'");
    target.ibRelativeType = finder.castView(view, R.id.ibRelativeType, "field 'ibRelativeType'", ImageButton.class);
    ibRelativeTypeView = view;
    // Each image button shares the target's onClick with its row, so onClick must branch on the
    // view id it receives; debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPhoneTip = finder.findRequiredViewAsType(source, R.id.tvPhoneTip, "field 'tvPhoneTip'", TextView.class);
    target.tvSocialType = finder.findRequiredViewAsType(source, R.id.tvSocialType, "field 'tvSocialType'", TextView.class);
    view = finder.findRequiredView(source, R.id.llSocialType, "field 'llSocialType' and method 'onClick'");
    target.llSocialType = finder.castView(view, R.id.llSocialType, "field 'llSocialType'", LinearLayout.class);
    llSocialTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cetSocialType = finder.findRequiredViewAsType(source, R.id.cetSocialType, "field 'cetSocialType'", ExtendClearEditText.class);
    view = finder.findRequiredView(source, R.id.ibSocialType, "field 'ibSocialType' and method 'onClick'");
    target.ibSocialType = finder.castView(view, R.id.ibSocialType, "field 'ibSocialType'", ImageButton.class);
    ibSocialTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    T target = this.target;
    // Guards against a second unbind or an unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.tvRelativeType = null;
    target.llRelativeType = null;
    target.cetRelativeType = null;
    target.ibRelativeType = null;
    target.tvPhoneTip = null;
    target.tvSocialType = null;
    target.llSocialType = null;
    target.cetSocialType = null;
    target.ibSocialType = null;
    target.btnCommit = null;

    // Removing the listeners drops the anonymous classes that captured the target, so the views no
    // longer reference the activity.
    llRelativeTypeView.setOnClickListener(null);
    llRelativeTypeView = null;
    ibRelativeTypeView.setOnClickListener(null);
    ibRelativeTypeView = null;
    llSocialTypeView.setOnClickListener(null);
    llSocialTypeView = null;
    ibSocialTypeView.setOnClickListener(null);
    ibSocialTypeView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;

    this.target = null;
  }
}
