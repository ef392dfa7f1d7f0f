/*
 * Butter Knife view binder for ImproveRecordActivity that returns an ImproveRecordBinding built
 * from the target, finder and source as its Unbinder.
 */
package com.rensator.android.app.activity.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImproveRecordActivity_ViewBinder implements ViewBinder<ImproveRecordActivity> {
  @Override
  public Unbinder bind(Finder finder, ImproveRecordActivity target, Object source) {
    return new ImproveRecordBinding<>(target, finder, source);
  }
}
