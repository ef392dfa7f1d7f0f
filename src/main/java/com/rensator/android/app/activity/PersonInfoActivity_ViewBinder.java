/*
 * ViewBinder entry that ButterKnife calls for PersonInfoActivity; it returns a
 * PersonInfoActivityBinding built from the finder, target and source as the Unbinder.
 */
package com.rensator.android.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonInfoActivity_ViewBinder implements ViewBinder<PersonInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonInfoActivity target, Object source) {
    return new PersonInfoActivityBinding<>(target, finder, source);
  }
}
