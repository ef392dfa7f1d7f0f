/*
 * ButterKnife binder for ServiceAdapter's row holder: bind returns a new ServiceViewHolderBinding
 * built from the target, finder and source.
 */
package com.rensator.android.app.adapter.service;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceAdapter$ViewHolder_ViewBinder implements ViewBinder<ServiceAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ServiceAdapter.ViewHolder target, Object source) {
    return new ServiceViewHolderBinding<>(target, finder, source);
  }
}
