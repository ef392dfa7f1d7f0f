/*
 * Links Butter Knife's bind call for SocialRelationsActivity to a SocialRelationsActivityBinder,
 * built from the target, finder and source and returned as the Unbinder.
 */
package com.rensator.android.app.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SocialRelationsActivity_ViewBinder implements ViewBinder<SocialRelationsActivity> {
  @Override
  public Unbinder bind(Finder finder, SocialRelationsActivity target, Object source) {
    return new SocialRelationsActivityBinder<>(target, finder, source);
  }
}
