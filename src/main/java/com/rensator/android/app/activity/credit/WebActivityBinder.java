/*
 * Binds the web screen's title, toolbar, progress bar, WebView and error views into the target
 * activity through the Butter Knife Finder. Clicks on the error layout and on the right-hand title
 * text go to the target's onClick. Unbind clears these fields and both listeners once and throws
 * on any repeat call.
 */
package com.rensator.android.app.activity.credit;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class WebActivityBinder<T extends WebActivity> implements Unbinder {
  protected T target;

  private View llErrorView;

  private View tvRightView;

  public WebActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pbLoad = finder.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The layout id uses an underscore while the field is llError, so the lookup relies on the id
    // constant rather than the field name.
    view = finder.findRequiredView(source, R.id.ll_error, "field 'llError' and method 'onClick'");
    target.llError = finder.castView(view, R.id.ll_error, "field 'llError'", LinearLayout.class);
    llErrorView = view;
    // The debounced click on the error layout reaches the same onClick as tvRight, which has to
    // distinguish them by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvErrorMsg = finder.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'tvErrorMsg'", TextView.class);
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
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
    target.pbLoad = null;
    target.webView = null;
    target.llError = null;
    target.tvErrorMsg = null;
    target.tvRight = null;

    llErrorView.setOnClickListener(null);
    llErrorView = null;
    // Both listeners are detached before the target is dropped so neither view keeps the activity
    // reachable.
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    this.target = null;
  }
}
