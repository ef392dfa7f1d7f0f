/*
 * Butter Knife entry point for PersonBindCardActivity: bind passes finder, target and source to a
 * PersonBindCardBinding constructor and returns it as the Unbinder.
 */
package com.rensator.android.app.activity.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonBindCardActivity_ViewBinder implements ViewBinder<PersonBindCardActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonBindCardActivity target, Object source) {
    return new PersonBindCardBinding<>(target, finder, source);
  }
}
