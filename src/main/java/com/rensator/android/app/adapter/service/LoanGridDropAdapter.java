/*
 * Backs a grid of dictionary names whose items can be selected either one at a time or several at
 * once, as chosen at construction. A Vector holds one selection flag per item. toggleSelection
 * updates the flags and refreshes the grid, and getView styles each cell from its flag through
 * bindItem.
 */
package com.rensator.android.app.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.http.model.response.LoanDictionaryRes;

import java.util.List;
import java.util.Vector;

public class LoanGridDropAdapter extends BaseAdapter {

    private Context context;
    private List<LoanDictionaryRes> items;
    /**
     * One flag per item, all false at construction; its size is fixed to the item count at that
     * point.
     */
    private Vector<Boolean> selections = new Vector<>();
    /**
     * Index of the last single-select choice; it starts at 0 even though no flag is set yet.
     */
    private int selectedPosition = 0;
    private boolean multiSelect;

    public LoanGridDropAdapter(Context context, List<LoanDictionaryRes> items, boolean multiSelect) {
        this.context = context;
        this.items = items;
        this.multiSelect = multiSelect;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            selections.add(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; getItemId returns the position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the holder stored as the recycled view's tag, so the layout is inflated only for
        // new cells.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Bind the data efficiently with the holder
        bindItem(position, holder, selections.elementAt(position));

        return convertView;
    }

    private void bindItem(int position, ViewHolder holder, boolean isSelected) {
        holder.mText.setText(items.get(position).getName());
        // Cells are recoloured in both branches, so a recycled cell never keeps another item's
        // selected look.
        if (selectedPosition != -1) {
            if (isSelected) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.white));
                holder.mText.setBackgroundResource(R.drawable.bg_r5_blue);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.T5));
                holder.mText.setBackgroundResource(R.drawable.bg_r5_b9);
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.text)
        TextView mText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void toggleSelection(int position) {
        if (multiSelect) {
            // In multi-select, item 0 excludes the rest. Picking it sets it and clears every other
            // flag, while toggling any other item clears item 0.
            if (position == 0) {
                selections.setElementAt(true, 0);
                for (int i = 1; i < selections.size(); i++) {
                    selections.setElementAt(false, i);
                }
            } else {
                //如果当前已选中, 则反选
                boolean old = selections.elementAt(position);
                selections.setElementAt(!old, position);
                selections.setElementAt(false, 0);
            }

        } else {
            // Single select clears the previous choice before flipping the new one. Tapping the
            // selected item again clears it and sets it back, so it stays selected, and tapping 3
            // while 2 is selected moves the selection to 3.
            if (selectedPosition != -1) {
                selections.setElementAt(false, selectedPosition);
            }
            boolean old = selections.elementAt(position);
            selections.setElementAt(!old, position);
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

}
