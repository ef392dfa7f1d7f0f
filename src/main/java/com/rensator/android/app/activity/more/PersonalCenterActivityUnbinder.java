/*
 * Binds eighteen views of the target activity and routes clicks on seven of them (llCreditInprove,
 * tvBuyRecord, tvCaption, tvAboutUs, tvLogout, llLogin, tvRight) to its single onClick(View). The
 * lookups run in the constructor in the order written. If one required view is missing, the call
 * throws partway, and the fields and listeners set before it stay in place. Unbind nulls every
 * target field, then uses the private View fields to detach the seven listeners, then drops
 * target, and it throws if it runs a second time.
 */
package com.rensator.android.app.activity.more;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.CreditRadarView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalCenterActivityUnbinder<T extends PersonalCenterActivity> implements Unbinder {
  protected T target;

  /**
   * The seven private View fields hold the clickable views so unbind can still reach them after
   * the matching target fields have been nulled.
   */
  private View creditInproveView;

  private View buyRecordView;

  private View captionView;

  private View aboutUsView;

  private View logoutView;

  private View loginView;

  private View rightView;

  /**
   * target is final because the anonymous listeners capture it. Each listener passes the clicked
   * view to target.onClick, which must tell the seven sources apart by that view.
   */
  public PersonalCenterActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // creditRadarView, tvMask and llCreditReport are bound as fields only, so taps on them never
    // reach onClick.
    target.creditRadarView = finder.findRequiredViewAsType(source, R.id.creditRadarView, "field 'creditRadarView'", CreditRadarView.class);
    target.tvMask = finder.findRequiredViewAsType(source, R.id.tvMask, "field 'tvMask'", TextView.class);
    target.llCreditReport = finder.findRequiredViewAsType(source, R.id.llCreditReport, "field 'llCreditReport'", LinearLayout.class);
    // Find and cast are split so the same View serves both as the typed field and as the listener
    // host kept for unbind.
    view = finder.findRequiredView(source, R.id.llCreditInprove, "field 'llCreditInprove' and method 'onClick'");
    target.llCreditInprove = finder.castView(view, R.id.llCreditInprove, "field 'llCreditInprove'", LinearLayout.class);
    creditInproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Here ivHead must be a CircleImageView in the layout; a view of another type makes this
    // lookup throw.
    target.ivHead = finder.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    // tvUser is bound without a listener here, while MoreActivityUnbinder makes the view with the
    // same id clickable.
    target.tvUser = finder.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    view = finder.findRequiredView(source, R.id.tvBuyRecord, "field 'tvBuyRecord' and method 'onClick'");
    target.tvBuyRecord = finder.castView(view, R.id.tvBuyRecord, "field 'tvBuyRecord'", TextView.class);
    buyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCaption, "field 'tvCaption' and method 'onClick'");
    target.tvCaption = finder.castView(view, R.id.tvCaption, "field 'tvCaption'", TextView.class);
    captionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAboutUs, "field 'tvAboutUs' and method 'onClick'");
    target.tvAboutUs = finder.castView(view, R.id.tvAboutUs, "field 'tvAboutUs'", TextView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = finder.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = finder.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.activityMore = finder.findRequiredViewAsType(source, R.id.activity_more, "field 'activityMore'", LinearLayout.class);
    // tvBuyRecordNum and tvBindWeChat are bound as fields only.
    target.tvBuyRecordNum = finder.findRequiredViewAsType(source, R.id.tvBuyRecordNum, "field 'tvBuyRecordNum'", TextView.class);
    target.tvBindWeChat = finder.findRequiredViewAsType(source, R.id.tvBindWeChat, "field 'tvBindWeChat'", TextView.class);
    // llLogin and tvRight are wired the same way as the earlier clickable views and share the one
    // onClick.
    view = finder.findRequiredView(source, R.id.llLogin, "field 'llLogin' and method 'onClick'");
    target.llLogin = finder.castView(view, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    rightView = view;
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
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.creditRadarView = null;
    target.tvMask = null;
    target.llCreditReport = null;
    target.llCreditInprove = null;
    target.ivHead = null;
    target.tvUser = null;
    target.tvBuyRecord = null;
    target.tvCaption = null;
    target.tvAboutUs = null;
    target.tvLogout = null;
    target.tvVersion = null;
    target.activityMore = null;
    target.tvBuyRecordNum = null;
    target.tvBindWeChat = null;
    target.llLogin = null;
    target.tvRight = null;

    // Detaching the listeners breaks the chain from each view back to the activity through the
    // captured target.
    creditInproveView.setOnClickListener(null);
    creditInproveView = null;
    buyRecordView.setOnClickListener(null);
    buyRecordView = null;
    captionView.setOnClickListener(null);
    captionView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
