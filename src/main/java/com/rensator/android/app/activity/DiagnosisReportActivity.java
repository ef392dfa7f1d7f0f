/*
 * Shows the user's diagnosis reports in a paged list with pull-to-refresh and load-more on scroll.
 * onCreate shows a progress dialog and requests page 1, onRefresh resets to page 1, and reaching
 * the footer row while idle requests the next page. All three paths go through loadReports. Its
 * callback shares pageIndex, loading, loadedAll, reports and adapter with the scroll handlers: it
 * replaces or appends rows, updates the footer and advances pageIndex after each handled response.
 * When page 1 is empty or fails, the list is hidden and the empty view is shown; btnGoDiagnose
 * opens MainActivity.
 */
package com.rensator.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.MainActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.adapter.DiagnosisReportAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.DiagnosisReportRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisReportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.srfLayout)
    CustomSwipeRefreshLayout srfLayout;

    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    @BindView(R.id.lvReport)
    ListView lvReport;

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Set when a page returns fewer than pageSize rows or none; it decides the footer text and
     * whether the footer stays.
     */
    private boolean loadedAll = false;
    /**
     * Set while a page request is pending, so scrolling onto the footer again asks for no page
     * twice.
     */
    private boolean loading = false;
    /**
     * Next page to request, starting at 1. It is incremented after each handled response and left
     * unchanged on failure, so the same page is requested again.
     */
    private int pageIndex = 1;
    private int pageSize = 6;
    private List<DiagnosisReportRes> reports = new ArrayList<>();
    private DiagnosisReportAdapter adapter;

    @BindView(R.id.btnGoDiagnose)
    Button btnGoDiagnose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_report);
        ButterKnife.bind(this);

        setupToolbar(toolbar);
        tvTitle.setText("诊断报告");

        footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.tvTip);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pbFooter);
        footerView.setMinimumWidth(CommonUtil.screem_width);

        lvReport.setOnScrollListener(this);;

        // 设置下拉刷新
        setupRefresh();

        DialogUtils.showProgressDialog(activity, "");
        loadReports();
    }


    /**
     * 设置刷新监听器
     */
    private void setupRefresh() {
        // 设置监听器
        srfLayout.setOnRefreshListener(this);
        // 设置进度条的颜色变化
        srfLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Index of the last row on screen, updated by onScroll and read when scrolling stops.
     */
    private int lastVisibleIndex = 0;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        int count = adapter.getCount();
        // Adapter rows use indexes 0..count-1, so index count is the footer. With 6 reports, row 6
        // becoming visible loads the next page, unless a page request is still pending. Once the
        // footer is removed this never matches.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == count && !loading) {
            // 显示加载更多
            lvReport.setSelection(absListView.getCount());

            loadReports();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible row 3 with 4 rows visible gives 6, which is the footer index when
        // 6 reports are loaded.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    private void loadReports(){
        // Set before enqueueing and cleared in both callbacks, so onScrollStateChanged ignores the
        // footer until this request ends.
        loading = true;
        CommonUtil.getTask().getDiagnosisReport(pageIndex, pageSize).enqueue(new CookieCallBack() {

            @Override
            public void onSuccess(Object data) {
            handleReports((List<DiagnosisReportRes>) data);
            }

            public void handleReports(List<DiagnosisReportRes> data) {
                loading = false;
                DialogUtils.dismissProgressDialog();
                srfLayout.setRefreshing(false);
                if (data != null && data.size() > 0) {
                    // With pageSize 6, a page of 6 rows leaves more to load, while 4 rows marks
                    // the end; an empty page ends paging in the else branch below.
                    loadedAll = data.size() < pageSize;

                    // Page 1 replaces the list and the adapter, and puts the footer back once, in
                    // its loading state. Later pages append to the same list the adapter already
                    // holds.
                    if (pageIndex == 1) {
                        reports = data;
                        adapter = new DiagnosisReportAdapter(activity);;
                        adapter.resetList(reports);;
                        lvReport.setAdapter(adapter);
                        // Removing first keeps a refresh from adding the same footer view a second
                        // time.
                        lvReport.removeFooterView(footerView);
                        lvReport.addFooterView(footerView);
                        footerText.setText("加载更多");
                        footerProgress.setVisibility(View.VISIBLE);
                    } else {
                        reports.addAll(data);;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty later page keeps the existing rows and only ends paging.
                    if (pageIndex == 1) {
                        srfLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    loadedAll = true;
                }

                if (loadedAll) {
                    footerProgress.setVisibility(View.GONE);
                    footerText.setText("没有更多了");
                    // On page 1 a short list drops the footer entirely; on later pages the footer
                    // stays and shows the no-more text.
                    if (pageIndex == 1) lvReport.removeFooterView(footerView);
                }

                pageIndex++;
            }

            @Override
            public void onFail(int code, String msg) {
                // Only the first page's failure hides the list; a later failure keeps the loaded
                // rows and just hides the footer spinner.
                super.onFail(code, msg);
                loading = false;
                DialogUtils.dismissProgressDialog();
                srfLayout.setRefreshing(false);
                if (pageIndex == 1) {
                    srfLayout.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏加载进度条
                    footerProgress.setVisibility(View.GONE);
                }
            }

        });
    }

    @OnClick(R.id.btnGoDiagnose)
    public void onClick() {
        // Opens MainActivity and finishes this screen, so going back does not return here.
        startActivity(new Intent(this,MainActivity.class));
        finish();;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response take the replace branch, which rebuilds the
        // adapter and footer.
        pageIndex = 1;
        loadReports();
    }
}
