/*
 * Supplies a wheel widget with items from a String array, each drawn from the spinner_item layout
 * with its text in tvSpinner. Only the first item shows the imgHead image; the item count is the
 * array length, and the text comes from the same array by index.
 */
package com.rensator.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensator.android.app.R;
import com.rensator.android.app.spinnerwheel.AbstractWheel;
import com.rensator.android.app.spinnerwheel.adapters.WheelTextAdapter;

public class SpinnerItemAdapter extends WheelTextAdapter {
	private String[] items;
	AbstractWheel wheel;

	public SpinnerItemAdapter(Context context, String[] items, AbstractWheel wheel) {
		super(context, R.layout.spinner_item, 0);
		setItemTextResource(R.id.tvSpinner);
		this.items = items;
		this.wheel = wheel;
	}

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		// The base class inflates or reuses the view; the image visibility is set on every call
		// because a cached view may have shown item 0 before.
		View view = super.getItemView(index, cachedView, parent);

		ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
		if (index == 0) {
			imgHead.setVisibility(View.VISIBLE);
		} else {
			imgHead.setVisibility(View.GONE);
		}
		TextView tvSpinner = (TextView) view.findViewById(R.id.tvSpinner);
		tvSpinner.setText(items[index]);

		return view;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index];
	}
}
