/*
 * Builds the grid cells in code, with no layout file. Each cell is a vertical LinearLayout holding
 * a name and a status TextView. The cell keeps a ViewHolder in its tag, so a recycled convertView
 * is refilled without being rebuilt. setData and setCerts both replace the list and notify the
 * grid.
 */
package com.rensator.android.app.adapter.credit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensator.android.app.http.model.response.AllCertRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of certifications: each shows the cert's name and whether it is done ("success") or
 * still to do. Grid position i is cert i of the list given.
 */
public class CertificationAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null, since setData swaps null for an empty list, so getCount and getView stay valid.
     */
    private List<AllCertRes.CertsBean> certs = new ArrayList<>();

    public CertificationAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the certs and refreshes the grid; null shows none. */
    public void setData(List<AllCertRes.CertsBean> certs) {
        // The caller's list is kept as given, not copied.
        this.certs = certs == null ? new ArrayList<AllCertRes.CertsBean>() : certs;
        notifyDataSetChanged();
    }

    /**
     * Same as setData.
     */
    public void setCerts(List<AllCertRes.CertsBean> certs) {
        setData(certs);
    }

    @Override
    public int getCount() {
        return certs.size();
    }

    @Override
    public Object getItem(int position) {
        return certs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Builds a new cell only when there is no recycled view to reuse.
        if (convertView == null) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int padding = dp(16);
            cell.setPadding(padding, padding, padding, padding);
            // Uses AbsListView layout params because the cell's parent is the grid: full width,
            // wrap-content height.
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.name = newText(15);
            holder.status = newText(12);
            cell.addView(holder.name);
            cell.addView(holder.status);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllCertRes.CertsBean cert = certs.get(position);
        holder.name.setText(cert.getCertName());
        // Only the exact string "success" counts as done. A null or any other status shows "去认证"
        // in orange.
        boolean done = "success".equals(cert.getStatus());
        holder.status.setText(done ? "已认证" : "去认证");
        holder.status.setTextColor(done ? Color.parseColor("#1BB37A") : Color.parseColor("#FF8A00"));
        return convertView;
    }

    private TextView newText(int sp) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(Color.parseColor("#4A4A4A"));
        return text;
    }

    /**
     * Converts dp to pixels for the current density, so 16 dp at density 2.0 gives 32 px. The cast
     * truncates any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    static class ViewHolder {
        TextView name;
        TextView status;
    }
}
