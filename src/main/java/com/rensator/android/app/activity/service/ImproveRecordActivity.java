/*
 * Shows a paged timeline of improvement records from the server in a list with a swipe-refresh
 * layout and a footer. onCreate makes the status bar transparent, builds the list, and requests
 * the first page. requestRecords sends pageIndex and pageSize. A successful response appends to
 * records, which is the same list the adapter holds, then advances pageIndex. A short page, a null
 * result or any failure sets noMoreData and appends an end-marker row, and from then on onLoadMore
 * stops requesting.
 */
package com.rensator.android.app.activity.service;

import retrofit2.Call;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.adapter.service.TimeLineTreeAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.PageRequestParams;
import com.rensator.android.app.views.recyclerview.LoadMoreHelper;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提升记录时间轴
 */
public class ImproveRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvPlatform)
    XCRecyclerView tlListView;
    @BindView(R.id.srfLayout)
    SwipeRefreshLayout srfLayout;
    /**
     * Shared with TimeLineTreeAdapter, so each add or addAll here is followed by
     * notifyDataSetChanged to show it. End markers are plain maps holding only a "date" entry.
     */
    List<Map<String, Object>> records = new ArrayList<>();
    TimeLineTreeAdapter adapter;
    private View footerView;
    /**
     * Zero-based page index; it is incremented after every successful response, including an empty
     * one.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Once true, onLoadMore requests nothing more. Nothing in this class sets it back to false.
     */
    private boolean noMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_tree);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        // The toolbar is made transparent so the timeline header behind it shows through.
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // On Lollipop and later, content is drawn behind a transparent status bar. The toolbar
        // then gets a top margin equal to the status bar height so the bar does not cover it. On
        // KitKat only the translucent flag is set and no margin is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // The cast requires the toolbar's parent in activity_timeline_tree to be a
            // LinearLayout; any other parent would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
            toolbar.setLayoutParams(layoutParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initRecyclerView();
        // The spinner is shown before the first request, and each callback path turns it off
        // again.
        srfLayout.setRefreshing(true);
        requestRecords();
    }

    private void initRecyclerView() {
        tvTitle.setText("提升记录");
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        adapter = new TimeLineTreeAdapter(activity, records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        // 加载更多
        LoadMoreHelper loadMoreHelper = new LoadMoreHelper();
        // Registers this activity as the load-more listener for the list, so scrolling to the end
        // calls onLoadMore.
        loadMoreHelper.attach(this, tlListView);

        tlListView.setHasFixedSize(false);
        tlListView.setLayoutManager(layoutManager);
        tlListView.setAdapter(adapter);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_white_footer, tlListView,
                false);
        // The footer progress bar stays hidden until requestRecords shows it at the start of each
        // request.
        footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
        tlListView.addFooterView(footerView);
    }

    private void requestRecords() {
        footerView.findViewById(R.id.pbFooter).setVisibility(View.VISIBLE);
        PageRequestParams requestParams = new PageRequestParams();
        requestParams.setPageSize(pageSize);
        requestParams.setPageIndex(pageIndex);
        CommonUtil.getTask().getTimeline(requestParams).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast unchecked to a list of string-keyed maps, one map per
                // timeline row.
                showRecords((List<Map<String, Object>>) response);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                srfLayout.setRefreshing(false);
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
                // A failed request is treated as the end of the data. The end marker is appended
                // and load-more is disabled, so nothing retries the page.
                noMoreData = true;
                Map<String, Object> map = new HashMap<>();
                map.put("date", "没有更多");
                records.add(map);
                footerView.findViewById(R.id.tvTip).setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                srfLayout.setRefreshing(false);
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
                noMoreData = true;
                Map<String, Object> map = new HashMap<>();
                map.put("date", "没有更多");
                records.add(map);
                footerView.findViewById(R.id.tvTip).setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            public void showRecords(List<Map<String, Object>> result) {
                srfLayout.setRefreshing(false);
                // A null or empty result adds no rows, but pageIndex still advances below.
                if (null != result && result.size() > 0) {
                    records.addAll(result);
                }
                pageIndex++;
                if (null != result) {
                    // With pageSize 10, a page of 10 keeps loading enabled and a page of 7 sets
                    // noMoreData. An empty list counts as short, since 0 is less than 10.
                    noMoreData = result.size() < pageSize;
                } else {
                    noMoreData = true;
                }
                if (noMoreData) {
                    // The end marker is appended as the last row so the adapter renders the end
                    // text inside the timeline. The footer tip is hidden so it does not also show.
                    Map<String, Object> map = new HashMap<>();
                    map.put("date", "没有更多");
                    records.add(map);
                    footerView.findViewById(R.id.tvTip).setVisibility(View.GONE);
                }
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner. It neither clears records nor resets pageIndex.
        srfLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        if (!noMoreData) {
            requestRecords();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. If the resource is absent
        // the id is 0 and the method returns 0, so the toolbar then gets no extra margin.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen directly.
        this.finish();
    }
}
