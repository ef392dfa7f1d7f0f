/*
 * Receives taps and long presses on a list item, with the item view and its position.
 */
package com.rensator.android.app.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
