/*
 * Lists diagnosis reports with an icon, name, creation date and an examine button. Each row is
 * recycled through a ViewHolder kept in the view's tag. The icon depends on the report type, and
 * the button is enabled only for finished reports; it opens WebActivity with the report URL and
 * title.
 */
package com.rensator.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.http.model.response.DiagnosisReportRes;
import com.rensator.android.app.utils.DateFormatter;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import java.util.Date;

/**
 *  诊断报告
 */
public class DiagnosisReportAdapter extends BaseListAdapter {

    private Activity activity;

    public DiagnosisReportAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_diagnosis_report, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // List elements must be DiagnosisReportRes; any other type fails this cast.
        final DiagnosisReportRes report = (DiagnosisReportRes) getItem(position);
        holder.tvReportName.setText(report.getName());
        // getCreated is read as epoch milliseconds and shown as a date without time.
        holder.tvDate.setText(DateFormatter.format(new Date(report.getCreated()), "yyyy-MM-dd"));
        // Only the exact type "AnalysisBasic" gets the basics icon; every other type, null
        // included, gets the advanced icon.
        if ("AnalysisBasic".equals(report.getType())){
            holder.ivIcon.setImageResource(R.mipmap.ic_diagnosis_basics_n);
        } else {
            holder.ivIcon.setImageResource(R.mipmap.ic_diagnosis_high_n);
        }

        // Enabled only when the status equals "done", so the listener below answers taps only on
        // finished reports.
        holder.btnExamine.setEnabled("done".equals(report.getStatus()));
        holder.btnExamine.setText("done".equals(report.getStatus()) ? "" : "");

        holder.btnExamine.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(activity, WebActivity.class);
                // The opened page receives the report URL with a stored preference value appended,
                // and the report name as its title.
                intent.putExtra("url", report.getUrl() + "" + PrefsHelper.getString(""));
                intent.putExtra("title", report.getName());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tvReportName) TextView tvReportName;
        @BindView(R.id.tvDate) TextView tvDate;
        @BindView(R.id.btnExamine) Button btnExamine;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }

    }
}
