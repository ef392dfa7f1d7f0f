/*
 * Entry point for binding ContactsActivity: bind casts target to ContactsActivity and hands all
 * three arguments to createBinding, which returns a new ContactsActivityUnbinder.
 */
package com.rensator.android.app.activity.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactsActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The cast throws when target is not a ContactsActivity.
    return createBinding(finder, (ContactsActivity) target, source);
  }

  public Unbinder createBinding(Finder finder, ContactsActivity target, Object source) {
    return new ContactsActivityUnbinder<>(target, finder, source);
  }
}
