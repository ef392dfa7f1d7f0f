/*
 * Looks up the face recognition screen's views by id, assigns them to the target activity's
 * fields, and routes clicks on three of them to target.onClick(v). Those three are the ID area,
 * the face area and the commit button, and they share that single handler, which receives the
 * clicked view so it can tell them apart. The clickable views are also kept in this binder,
 * because unbind() nulls the activity's fields first and then removes the listeners through these
 * copies. The binder is built once, and a second unbind() throws.
 */
package com.rensator.android.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class FaceRecognitionActivityBinder<T extends FaceRecognitionActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the three saved views exists only so unbind() can clear its click listener after the
   * target's field is already null.
   */
  private View llIdView;

  private View llFaceView;

  private View btnCommitView;

  public FaceRecognitionActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivId = finder.findRequiredViewAsType(source, R.id.ivId, "field 'ivId'", ImageView.class);
    target.tvId = finder.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    // The same local is reused for each clickable view: first a plain lookup, then a cast to the
    // field's type, then it is saved here, then the listener is attached.
    View view;
    view = finder.findRequiredView(source, R.id.llId, "field 'llId' and method 'onClick'");
    target.llId = finder.castView(view, R.id.llId, "field 'llId'", LinearLayout.class);
    llIdView = view;
    // Every listener captures the final target parameter and passes the clicked view, so onClick
    // in the activity has to branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The image and text lookups in between need no listener, so findRequiredViewAsType does the
    // lookup and the cast in one call.
    target.ivFace = finder.findRequiredViewAsType(source, R.id.ivFace, "field 'ivFace'", ImageView.class);
    target.tvFace = finder.findRequiredViewAsType(source, R.id.tvFace, "field 'tvFace'", TextView.class);
    view = finder.findRequiredView(source, R.id.llFace, "field 'llFace' and method 'onClick'");
    target.llFace = finder.castView(view, R.id.llFace, "field 'llFace'", LinearLayout.class);
    llFaceView = view;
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
    target.activityAutoReview = finder.findRequiredViewAsType(source, R.id.activity_auto_review, "field 'activityAutoReview'", LinearLayout.class);
    target.ivIdSubmit = finder.findRequiredViewAsType(source, R.id.ivIdSubmit, "field 'ivIdSubmit'", ImageView.class);
    target.ivFaceSubmit = finder.findRequiredViewAsType(source, R.id.ivFaceSubmit, "field 'ivFaceSubmit'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once this binder is unbound, target is null, and any later call throws instead of
    // dereferencing the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.ivId = null;
    target.tvId = null;
    target.llId = null;
    target.ivFace = null;
    target.tvFace = null;
    target.llFace = null;
    target.btnCommit = null;
    target.activityAutoReview = null;
    target.ivIdSubmit = null;
    target.ivFaceSubmit = null;

    // Listener removal comes after the fields are nulled, which works because it goes through the
    // binder's own copies and not through the target.
    llIdView.setOnClickListener(null);
    llIdView = null;
    llFaceView.setOnClickListener(null);
    llFaceView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;

    this.target = null;
  }
}
