/*
 * Looks up the fragment's seven views by id in the constructor and assigns them to its fields, and
 * unbind sets those fields back to null. The fragment reference is held only until unbind, which
 * makes a second unbind call fail.
 */
package com.rensator.android.app.fragments.credit;

import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class CertificationUnbinder<T extends CertificationFragment> implements Unbinder {
  protected T target;

  public CertificationUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup passes the field name for its error message, and it must find a view of the
    // stated type or binding fails.
    target.gvCert = finder.findRequiredViewAsType(source, R.id.gvCert, "field 'gvCert'", GridView.class);
    target.tvGrade = finder.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.tvGradePlus = finder.findRequiredViewAsType(source, R.id.tvGradePlus, "field 'tvGradePlus'", TextView.class);
    target.tvBeating = finder.findRequiredViewAsType(source, R.id.tvBeating, "field 'tvBeating'", TextView.class);
    target.tvCompletion = finder.findRequiredViewAsType(source, R.id.tvCompletion, "field 'tvCompletion'", TextView.class);
    target.pbCompletion = finder.findRequiredViewAsType(source, R.id.pbCompletion, "field 'pbCompletion'", ProgressBar.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, so calling unbind twice throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gvCert = null;
    target.tvGrade = null;
    target.tvGradePlus = null;
    target.tvBeating = null;
    target.tvCompletion = null;
    target.pbCompletion = null;
    target.scrollView = null;

    // Clearing the reference releases the fragment and arms the double-unbind check above.
    this.target = null;
  }
}
