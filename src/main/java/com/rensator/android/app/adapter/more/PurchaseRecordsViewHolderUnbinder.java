/*
 * Fills the seven view fields of a PurchaseRecordsAdapter.ViewHolder from a source view and sets
 * them back to null on unbind. The constructor does every lookup at once. unbind may run only
 * once, because afterwards the holder reference is null.
 */
package com.rensator.android.app.adapter.more;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensator.android.app.R;

public class PurchaseRecordsViewHolderUnbinder<T extends PurchaseRecordsAdapter.ViewHolder>
    implements Unbinder {
  protected T holder;

  public PurchaseRecordsViewHolderUnbinder(T holder, Finder finder, Object source) {
    this.holder = holder;

    // Each lookup throws if the id is missing or the view is not of the given class. A layout
    // change therefore fails at bind time rather than as a later null or cast error.
    holder.tvServiceName = finder.findRequiredViewAsType(source, R.id.tvServiceName, "field 'tvServiceName'", TextView.class);
    holder.tvPrice = finder.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    holder.rlTop = finder.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    holder.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.tvOrderId = finder.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    holder.tvTime = finder.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    holder.btnPay = finder.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", Button.class);
  }

  @Override
  public void unbind() {
    T holder = this.holder;
    // The null check turns a second unbind into an IllegalStateException.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    holder.tvServiceName = null;
    holder.tvPrice = null;
    holder.rlTop = null;
    holder.ivIcon = null;
    holder.tvOrderId = null;
    holder.tvTime = null;
    holder.btnPay = null;

    this.holder = null;
  }
}
