/*
 * Butter Knife binder for NCertsActivity; bind returns an NCertsActivityBinder built from target,
 * finder and source as the Unbinder.
 */
package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class NCertsActivity_ViewBinder implements ViewBinder<NCertsActivity> {
  @Override public Unbinder bind(Finder finder, NCertsActivity target, Object source) {
    return new NCertsActivityBinder<>(target, finder, source);
  }
}
