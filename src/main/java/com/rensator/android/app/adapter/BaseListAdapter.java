/*
 * Base for ListView adapters that keep their rows in a raw List; subclasses add getView, and the
 * list is replaced or grown through setList, resetList and appendList.
 */
package com.rensator.android.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 *  列表基础 Adapter
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;

    protected List list;

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if (null == list || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if (null == list || list.size() == 0) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public void resetList(List list) {
        setList(list);
        notifyDataSetChanged();
    }

    public void appendList(List list) {
        // Adds into the list object already held, so a list must be set first; an empty argument
        // makes addAll return false and skips the refresh.
        if (this.list.addAll(list)) {
            notifyDataSetChanged();
        }
    }
}
