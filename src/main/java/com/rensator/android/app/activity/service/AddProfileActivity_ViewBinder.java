/*
 * ButterKnife's ViewBinder for AddProfileActivity: bind returns a new AddProfileActivityUnbinder
 * built from the target, the finder and the source view object.
 */
package com.rensator.android.app.activity.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates AddProfileActivityUnbinder when ButterKnife binds this activity.
 */
public final class AddProfileActivity_ViewBinder implements ViewBinder<AddProfileActivity> {
  @Override
  public Unbinder bind(Finder finder, AddProfileActivity target, Object source) {
    return new AddProfileActivityUnbinder<>(target, finder, source);
  }
}
