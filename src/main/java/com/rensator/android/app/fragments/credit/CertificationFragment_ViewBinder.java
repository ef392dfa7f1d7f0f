/*
 * Returns a new CertificationUnbinder for each bind call; that object fills the fragment's view
 * fields and can later clear them.
 */
package com.rensator.android.app.fragments.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CertificationFragment_ViewBinder implements ViewBinder<CertificationFragment> {
  @Override
  public Unbinder bind(Finder finder, CertificationFragment target, Object source) {
    return new CertificationUnbinder<>(target, finder, source);
  }
}
