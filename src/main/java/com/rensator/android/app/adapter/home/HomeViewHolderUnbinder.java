/*
 * Binds the eleven views of a HomeAdapter row holder by id and releases them again. The
 * constructor fetches each one from source through the Finder as a required view of the given
 * class and writes it to the holder's fields. unbind sets every field back to null. Two of the
 * views, civHead and ivPlatformLogo, are CircleImageView. The quoted field names describe the
 * field when a lookup fails.
 */
package com.rensator.android.app.adapter.home;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeViewHolderUnbinder<T extends HomeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * All lookups run here, so a missing or mistyped view fails at bind time rather than when a
   * field is first used.
   */
  public HomeViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.civHead = finder.findRequiredViewAsType(source, R.id.civHead, "field 'civHead'", CircleImageView.class);
    target.tvUser = finder.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.ratingBarPraise = finder.findRequiredViewAsType(source, R.id.ratingBarPraise, "field 'ratingBarPraise'", RatingBar.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvComment = finder.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.ivPlatformLogo = finder.findRequiredViewAsType(source, R.id.ivPlatformLogo, "field 'ivPlatformLogo'", CircleImageView.class);
    target.tvPlatformName = finder.findRequiredViewAsType(source, R.id.tvPlatformName, "field 'tvPlatformName'", TextView.class);
    target.tvMoney = finder.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvRepaymentTerm = finder.findRequiredViewAsType(source, R.id.tvRepaymentTerm, "field 'tvRepaymentTerm'", TextView.class);
    target.tvAuditResult = finder.findRequiredViewAsType(source, R.id.tvAuditResult, "field 'tvAuditResult'", TextView.class);
    target.llUnboxing = finder.findRequiredViewAsType(source, R.id.llUnboxing, "field 'llUnboxing'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civHead = null;
    target.tvUser = null;
    target.ratingBarPraise = null;
    target.tvTime = null;
    target.tvComment = null;
    target.ivPlatformLogo = null;
    target.tvPlatformName = null;
    target.tvMoney = null;
    target.tvRepaymentTerm = null;
    target.tvAuditResult = null;
    target.llUnboxing = null;

    // No method sets target again, so after this the object stays unbound.
    this.target = null;
  }
}
