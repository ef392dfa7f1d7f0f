/*
 * Entry point that ButterKnife's bind uses for CertUserInfoActivity; it builds a binding from the
 * activity, the view finder and the source and returns it as the Unbinder.
 */
package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CertUserInfoActivity_ViewBinder implements ViewBinder<CertUserInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, CertUserInfoActivity target, Object source) {
    return newBinding(finder, target, source);
  }

  public Unbinder newBinding(Finder finder, CertUserInfoActivity target, Object source) {
    return new CertUserInfoActivityBinder<>(target, finder, source);
  }
}
