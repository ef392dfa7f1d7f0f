/*
 * Wires the views of a OneKeyApplicationActivity layout into that activity's fields and sends
 * clicks on three of them to the activity's onClick. The constructor looks up each view by id in
 * source through the Finder, which fails the bind if a required view is missing or has the wrong
 * type. unbind later nulls the activity fields and detaches the listeners. The three clickable
 * views are also held in this object's own fields, so unbind can still reach them after the
 * activity fields are cleared; unbind may run only once.
 */
package com.rensator.android.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensator.android.app.R;
import com.rensator.android.app.views.CheckSoftInputLayout;
import com.rensator.android.app.views.ContainsEmojiEditText;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;

public class OneKeyApplicationActivityBinding<T extends OneKeyApplicationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener, since target.tvRight is nulled before the listeners
   * are cleared.
   */
  private View tvRightView;

  private View btnPostCommentView;

  private View btnOkView;

  public OneKeyApplicationActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view: it is fetched as a plain View, cast into the typed field,
    // and then the same instance gets the listener.
    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // The debouncing listener collapses rapid repeated clicks before calling target.onClick; one
    // target method serves all three views and must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtComment = finder.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", ContainsEmojiEditText.class);
    view = finder.findRequiredView(source, R.id.btnPostComment, "field 'btnPostComment' and method 'onClick'");
    target.btnPostComment = finder.castView(view, R.id.btnPostComment, "field 'btnPostComment'", Button.class);
    btnPostCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPostComment = finder.findRequiredViewAsType(source, R.id.rlPostComment, "field 'rlPostComment'", LinearLayout.class);
    target.csfiLayout = finder.findRequiredViewAsType(source, R.id.csfiLayout, "field 'csfiLayout'", CheckSoftInputLayout.class);
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XCRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the view fields nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvRight = null;
    target.toolbar = null;
    target.edtComment = null;
    target.btnPostComment = null;
    target.rlPostComment = null;
    target.csfiLayout = null;
    target.btnOk = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnPostCommentView.setOnClickListener(null);
    btnPostCommentView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;

    // Clearing target last is what makes the check above reject any later call.
    this.target = null;
  }
}
