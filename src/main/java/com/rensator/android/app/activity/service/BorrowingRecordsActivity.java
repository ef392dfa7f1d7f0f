/*
 * Shows the user's borrowing history as a paged list that grows as the user scrolls. loadRecords
 * requests the current page, appends the returned groups to records (the list the adapter also
 * holds), advances page, and decides whether this was the last page. LoadMoreHelper calls
 * onLoadMore, which loads again only while isLastPage is false. A group with null items is
 * appended as a trailing entry after the last page and after any failed request. On Lollipop and
 * newer the status bar is made transparent, and the toolbar is pushed down by the status bar
 * height.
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
import com.rensator.android.app.adapter.service.BorrowingRecordsAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BorrowingRecordsRes;
import com.rensator.android.app.views.recyclerview.LoadMoreHelper;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BorrowingRecordsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvPlatform)
    XCRecyclerView rvPlatform;
    @BindView(R.id.srfLayout)
    SwipeRefreshLayout srfLayout;

    /**
     * Holds the footer's pbFooter progress bar and tvTip text; pbFooter is visible only while a
     * request is running.
     */
    private View footerView;
    /**
     * Recomputed after each successful response; once true, onLoadMore stops issuing requests.
     */
    private boolean isLastPage;
    BorrowingRecordsAdapter adapter;
    /**
     * The same list instance is given to the adapter, so appending here and calling
     * notifyDataSetChanged updates the view; it is never cleared.
     */
    List<BorrowingRecordsRes.DatasBean> records = new ArrayList<>();

    /**
     * page is the next page to request, starting at 1. pageSize is both the request size and the
     * threshold for last-page detection.
     */
    private int page = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrowing_records);
        ButterKnife.bind(this);
        // The status bar becomes transparent and content is laid out beneath it, so the toolbar
        // needs a top margin equal to the bar height. On KitKat only the translucent flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The cast requires the toolbar's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            params.topMargin = getStatusBarHeight();
            toolbar.setLayoutParams(params);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setupToolbar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        initViews();
        loadRecords();

    }


    private void initViews(){
        tvTitle.setText("借款历史");
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The adapter receives the shared records list rather than a copy of it.
        adapter = new BorrowingRecordsAdapter(activity,records);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        rvPlatform.setHasFixedSize(false);
        rvPlatform.setLayoutManager(mLayoutManager);
        rvPlatform.setAdapter(adapter);

        // Inflated with the recycler view as parent for layout params but not attached, since
        // addFooterView adds it; the progress bar stays hidden until a load starts.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_white_footer, rvPlatform, false);
        footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
        rvPlatform.addFooterView(footerView);


        // Attached with this activity as its LoadMoreListener.
        LoadMoreHelper mHelper = new LoadMoreHelper();
        mHelper.attach(this, rvPlatform);

    }

    private void loadRecords(){
        // Both the pull spinner and the footer progress bar are shown here, and each callback path
        // below hides them again.
        srfLayout.setRefreshing(true);
        footerView.findViewById(R.id.pbFooter).setVisibility(View.VISIBLE);
        CommonUtil.getTask().getBorrowingRecords(page,pageSize).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleRecordsResult((BorrowingRecordsRes) result);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call,t);
                srfLayout.setRefreshing(false);
                BorrowingRecordsRes.DatasBean datasBean = new BorrowingRecordsRes.DatasBean();
                datasBean.setItems(null);
                records.add(datasBean);
                adapter.notifyDataSetChanged();
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                srfLayout.setRefreshing(false);
                BorrowingRecordsRes.DatasBean datasBean = new BorrowingRecordsRes.DatasBean();
                datasBean.setItems(null);
                records.add(datasBean);
                adapter.notifyDataSetChanged();
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
            }

            public void handleRecordsResult(BorrowingRecordsRes recordsRes){
                srfLayout.setRefreshing(false);

                // A null response or null group list adds nothing, but page is still advanced.
                if (recordsRes != null && recordsRes.getDatas() != null){
                    records.addAll(recordsRes.getDatas());
                }
                page++;

                // 是不是最后一页
                if (recordsRes != null){
                    // Counts items across every group on the page. Example: groups of 4 and 3
                    // items give 7, which is below 10, so this is the last page; groups totalling
                    // 10 mean more may follow. A null response also counts as the last page.
                    int count = 0;
                    if (recordsRes.getDatas() != null && recordsRes.getDatas().size() > 0)
                        for (BorrowingRecordsRes.DatasBean bean : recordsRes.getDatas()){
                            count += bean.getItems().size();
                        }

                    isLastPage = count < pageSize;
                } else {
                    isLastPage = true;
                }

                if (isLastPage){
                    // A group with null items is appended once the last page is reached, and the
                    // footer tip is hidden.
                    BorrowingRecordsRes.DatasBean datasBean = new BorrowingRecordsRes.DatasBean();
                    datasBean.setItems(null);
                    records.add(datasBean);
                    footerView.findViewById(R.id.tvTip).setVisibility(View.GONE);
                }

                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);

                adapter.notifyDataSetChanged();

            }
        });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; records and page are left unchanged.
        srfLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        if (!isLastPage)
            loadRecords();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension "status_bar_height" and returns 0 when it is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
