/*
 * ButterKnife binding for MoreFragment. The constructor looks up eight views in the source and
 * assigns them to the fragment's fields. Five of them get debounced click listeners that call the
 * fragment's onClick, and those views are kept here. unbind nulls the fragment's fields, removes
 * the five listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.rensator.android.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

/**
 * <code>Unbinder</code> implementation for {@link MoreFragment}
 */
public class MoreFragmentUnbinder<T extends MoreFragment> implements Unbinder {
  protected T target;

  /**
   * The five clickable views are held here only so unbind can remove their listeners.
   */
  private View buyRecordView;

  private View captionView;

  private View aboutUsView;

  private View logoutView;

  private View userView;

  /**
   * target is final because each anonymous listener captures it to call onClick.
   */
  public MoreFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // For clickable views the lookup and the cast are separate steps, so the same untyped View can
    // both fill the field and take the listener.
    view = finder.findRequiredView(source, R.id.tvBuyRecord, "field 'tvBuyRecord' and method 'onClick'");
    target.tvBuyRecord = finder.castView(view, R.id.tvBuyRecord, "field 'tvBuyRecord'", TextView.class);
    buyRecordView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs the re-enable task
    // it posts, so a fast double tap reaches onClick once.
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
    // ivHead, ivHeadCrown and tvVersion only fill fields and get no listener.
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
  }

  /**
   * The fragment's fields are cleared first, then the listeners are removed from the saved views.
   */
  @Override public void unbind() {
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

    // Each listener holds the target; removing it stops a view that outlives the binding from
    // keeping the fragment reachable.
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
