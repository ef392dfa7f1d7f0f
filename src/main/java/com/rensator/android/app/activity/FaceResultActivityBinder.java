/*
 * Binds the face result screen: two custom views, FailedView and SuccessView, two text views, and
 * three buttons whose clicks all go to target.onClick(v). The constructor attaches a debouncing
 * listener to each button and keeps the view locally. unbind() nulls the activity's fields, clears
 * those three listeners, and then marks the binder as spent by nulling target.
 */
package com.rensator.android.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.face.FailedView;
import com.rensator.android.app.views.face.SuccessView;

public class FaceResultActivityBinder<T extends FaceResultActivity> implements Unbinder {
  protected T target;

  /**
   * The retry, selfie and back views are held here only so unbind() can detach their listeners.
   */
  private View btnRetryView;

  private View btnSelfieView;

  private View btnBackView;

  public FaceResultActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The failed and success views are looked up as the custom view classes, so the cast fails if
    // the layout declares a different type at those ids.
    target.failed = finder.findRequiredViewAsType(source, R.id.failed, "field 'failed'", FailedView.class);
    target.success = finder.findRequiredViewAsType(source, R.id.success, "field 'success'", SuccessView.class);
    target.tvResult = finder.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
    target.described = finder.findRequiredViewAsType(source, R.id.described, "field 'described'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry' and method 'onClick'");
    target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // All three buttons call the same onClick(v) on the activity, which has to tell retry, selfie
    // and back apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSelfie, "field 'btnSelfie' and method 'onClick'");
    target.btnSelfie = finder.castView(view, R.id.btnSelfie, "field 'btnSelfie'", Button.class);
    btnSelfieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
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
    // A second call throws here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.failed = null;
    target.success = null;
    target.tvResult = null;
    target.described = null;
    target.btnRetry = null;
    target.btnSelfie = null;
    target.btnBack = null;

    // Clearing each listener releases the anonymous class that captured target, so the buttons
    // stop referencing the activity.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnSelfieView.setOnClickListener(null);
    btnSelfieView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
