package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NDiagnosisBindCardActivity_ViewBinder
  implements ViewBinder
{
  @Override
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    // target is the bind target and must be an NDiagnosisBindCardActivity; any other type
    // makes this cast throw ClassCastException.
    return bindActivity(finder, (NDiagnosisBindCardActivity)target, source);
  }

  public Unbinder bindActivity(Finder finder, NDiagnosisBindCardActivity target, Object source)
  {
    return new NDiagnosisBindCardActivityBinder<>(target, finder, source);
  }
}
