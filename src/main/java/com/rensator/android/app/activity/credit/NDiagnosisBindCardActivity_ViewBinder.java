package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NDiagnosisBindCardActivity_ViewBinder
  implements ViewBinder
{
  @Override
  public Unbinder bind(Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    // paramObject1 is the bind target and must be an NDiagnosisBindCardActivity; any other type
    // makes this cast throw ClassCastException.
    return bindActivity(paramFinder, (NDiagnosisBindCardActivity)paramObject1, paramObject2);
  }

  public Unbinder bindActivity(Finder paramFinder, NDiagnosisBindCardActivity paramNDiagnosisBindCardActivity, Object paramObject)
  {
    return new NDiagnosisBindCardActivityBinder<>(paramNDiagnosisBindCardActivity, paramFinder, paramObject);
  }
}
