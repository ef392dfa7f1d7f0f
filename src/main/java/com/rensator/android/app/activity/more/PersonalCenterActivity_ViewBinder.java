/*
 * Lets ButterKnife bind PersonalCenterActivity by creating a PersonalCenterActivityUnbinder for
 * the target, finder and source, returned as the Unbinder.
 */
package com.rensator.android.app.activity.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a PersonalCenterActivityUnbinder for the activity.
 */
public final class PersonalCenterActivity_ViewBinder implements ViewBinder<PersonalCenterActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonalCenterActivity target, Object source) {
    return new PersonalCenterActivityUnbinder<>(target, finder, source);
  }
}
