/*
 * Shows the user's purchase records in a paged list, ten per request starting at page 1, with an
 * empty state and a button that opens MainActivity. A scroll listener watches for the footer to
 * become the last visible row once scrolling stops. It then sets loading and posts message 22, and
 * the handler calls loadRecords. The callback builds the adapter from the first page or appends
 * later pages, updates the footer once a short or empty page arrives, and advances page. The
 * adapter is given the same handler and can send message 21 to open CreditDetailActivity for the
 * record at position arg1.
 */
package com.rensator.android.app.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.MainActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.service.CreditDetailActivity;
import com.rensator.android.app.adapter.more.PurchaseRecordsAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.PurchaseRecordsRes;
import com.rensator.android.app.utils.DialogUtils;

import java.util.List;

public class PurchaseRecordsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.lvPurchaseRecords)
    ListView lvPurchaseRecords;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.btnGoBuy)
    Button btnGoBuy;
    private PurchaseRecordsAdapter adapter;
    /**
     * page is the next page to request and is advanced only in showRecords, so a failed request
     * leaves it unchanged and the next trigger asks for the same page again.
     */
    private int pageSize = 10;
    private int page = 1;
    View footerView;
    /**
     * Created at field initialisation so it already exists when the adapter is built and when the
     * scroll listener posts to it.
     */
    private Handler handler = createHandler();
    /**
     * Written by onScroll and read by onScrollStateChanged; it holds the list position of the last
     * visible row, footer included.
     */
    private int lastVisibleItem = 0;
    /**
     * Set when a page comes back short or empty; here it only switches the footer from spinner to
     * end text.
     */
    private boolean noMoreData = false;
    /**
     * Set when the footer asks for the next page and cleared by its answer, so each page is asked
     * for once.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_records);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("购买记录");

        // The footer is inflated once with no parent and attached to the list only after the first
        // non-empty page arrives.
        footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvPurchaseRecords.setOnScrollListener(new LoadMoreScrollListener());
        // The dialog is dismissed in showRecords when the response is handled.
        DialogUtils.showProgressDialog(PurchaseRecordsActivity.this, "加载中...");
        loadRecords();
    }

    private void loadRecords() {
        CommonUtil.getTask().getPurchaseRecords(page, pageSize)
                .enqueue(new CookieCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        showRecords((List<PurchaseRecordsRes>) obj);
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // Clearing loading lets the next idle scroll at the footer post another
                        // request.
                        super.onFail(errCode, msg);
                        loading = false;
                    }

                    public void showRecords(List<PurchaseRecordsRes> list) {
                        DialogUtils.dismissProgressDialog();
                        loading = false;
                        if (list != null && list.size() > 0) {
                            // With pageSize 10, a page of 10 records leaves noMoreData false, and
                            // a page of 7 sets it true.
                            noMoreData = list.size() < pageSize ? true : false;
                            // Only the first page creates the adapter and adds the footer, so the
                            // footer is added once; later pages go through appendList.
                            if (page == 1) {
                                adapter = new PurchaseRecordsAdapter(PurchaseRecordsActivity.this, handler);
                                adapter.setList(list);
                                lvPurchaseRecords.setAdapter(adapter);
                                lvPurchaseRecords.addFooterView(footerView);
                            } else {
                                adapter.appendList(list);
                            }
                        } else {
                            noMoreData = true;
                            // An empty first page swaps the list for llEmpty; an empty later page
                            // only changes the footer text.
                            if (page == 1) {
                                llEmpty.setVisibility(View.VISIBLE);
                                lvPurchaseRecords.setVisibility(View.GONE);
                            }
                        }
                        if (noMoreData) {
                            footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
                            ((TextView) footerView.findViewById(R.id.tvTip)).setText("没有更多了");
                        }
                        // page advances after any handled response, including an empty one.
                        page += 1;
                    }

                });
    }

    @OnClick(R.id.btnGoBuy)
    public void onClick() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
    }

    // 21: open the detail of the record at arg1, 22: load the next page
    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 21:
                        // arg1 is read as an adapter position, so the sender must pass a row index
                        // that is valid in the current adapter.
                        PurchaseRecordsRes recordsRes = (PurchaseRecordsRes) adapter.getItem(msg.arg1);
                        Intent intent = new Intent(PurchaseRecordsActivity.this,
                                CreditDetailActivity.class);
                        intent.putExtra("title", recordsRes.getName());
                        // The record's getType value is passed to the detail screen under the key
                        // "goodsKey", and its name under "title".
                        intent.putExtra("goodsKey", recordsRes.getType());
                        startActivity(intent);
                        break;
                    case 22:
                        loadRecords();
                        break;
                    default:
                        break;
                }
                // Both handled codes fall through to the base handler after their own work.
                super.handleMessage(msg);
            }
        };
    }

    private class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // lastIndex equals the adapter's count, which is the footer's position. For example,
            // 10 records fill rows 0 to 9 and the footer sits at 10, so a load starts only when
            // the footer is the last visible row.
            int itemsLastIndex = adapter.getCount() - 1;
            int lastIndex = itemsLastIndex + 1;
            // The check runs only when scrolling stops, and loading blocks a second request while
            // one is in flight.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == lastIndex && !loading) {
                loading = true;
                // Scrolling to the end keeps the footer in view while the next page loads.
                lvPurchaseRecords.setSelection(view.getCount());
                handler.sendEmptyMessage(22);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, firstVisibleItem 5 with 6 visible rows gives lastVisibleItem 10.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        }
    }
}
