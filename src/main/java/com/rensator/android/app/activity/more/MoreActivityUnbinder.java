/*
 * Binds eleven views of the target activity and routes clicks on five of them (tvBuyRecord,
 * tvCaption, tvAboutUs, tvLogout, tvUser) to the activity's single onClick(View). The constructor
 * looks up every view, so an instance is bound from creation. The activity tells the five clicks
 * apart only by the View it receives. Unbind nulls the activity's fields, then detaches each
 * listener through the views kept here, then drops target, and it throws if called a second time.
 */
package com.rensator.android.app.activity.more;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class MoreActivityUnbinder<T extends MoreActivity> implements Unbinder {
  protected T target;

  /**
   * The five private View fields keep the clickable views so unbind can still reach them to detach
   * listeners after the target's typed fields have been nulled.
   */
  private View buyRecordView;

  private View captionView;

  private View aboutUsView;

  private View logoutView;

  private View userView;

  /**
   * target is final because each anonymous listener below captures it, and each calls
   * target.onClick(v) with the clicked view.
   */
  public MoreActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One findRequiredView call supplies both the raw View for the listener and, through castView,
    // the typed field, so a missing id or wrong type fails here with a message naming both the
    // field and the method that needed it.
    view = finder.findRequiredView(source, R.id.tvBuyRecord, "field 'tvBuyRecord' and method 'onClick'");
    target.tvBuyRecord = finder.castView(view, R.id.tvBuyRecord, "field 'tvBuyRecord'", TextView.class);
    buyRecordView = view;
    // The library's debouncing listener drops a rapid repeat click before it reaches doClick, so
    // onClick is not run twice for one double tap.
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
    // ivHead and ivHeadCrown are bound only as fields, with no click handling.
    target.ivHead = finder.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.ivHeadCrown = finder.findRequiredViewAsType(source, R.id.ivHeadCrown, "field 'ivHeadCrown'", ImageView.class);
    view = finder.findRequiredView(source, R.id.tvUser, "field 'tvUser' and method 'onClick'");
    target.tvUser = finder.castView(view, R.id.tvUser, "field 'tvUser'", TextView.class);
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = finder.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.activityMore = finder.findRequiredViewAsType(source, R.id.activity_more, "field 'activityMore'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBuyRecord = null;
    target.tvCaption = null;
    target.tvAboutUs = null;
    target.tvLogout = null;
    target.ivHead = null;
    target.ivHeadCrown = null;
    target.tvUser = null;
    target.tvVersion = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.activityMore = null;

    // Clearing the listener releases the anonymous object that holds target, so the view no longer
    // references the activity after unbind.
    buyRecordView.setOnClickListener(null);
    buyRecordView = null;
    captionView.setOnClickListener(null);
    captionView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    userView.setOnClickListener(null);
    userView = null;

    this.target = null;
  }
}
