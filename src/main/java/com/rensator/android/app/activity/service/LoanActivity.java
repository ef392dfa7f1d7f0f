/*
 * Lists loan platforms that can be filtered by an amount range and a set of condition tags through
 * a two-tab drop-down menu. onCreate reads a preselected range index from the intent, then
 * loadDictionaries fetches both option lists. Only when they arrive does initRecyclerView build
 * the menus and the list and loadPlatforms fetch page 1. Menu and list code reads rangeList and
 * flowList, so it cannot run earlier. Each menu's confirm button resets to page 1 and reloads with
 * the current filters. onLoadMore fetches further pages until a short page sets lastPage, and
 * tapping a row opens the application screen for that platform's key.
 */
package com.rensator.android.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.OneKeyApplicationActivity;
import com.rensator.android.app.adapter.service.LoanAdapter;
import com.rensator.android.app.adapter.service.LoanGridDropAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.LoanDictionaryParam;
import com.rensator.android.app.http.model.request.LoanPlatformParam;
import com.rensator.android.app.http.model.response.LoanDictionaryRes;
import com.rensator.android.app.http.model.response.LoanPlatformsRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.views.DropDownMenu;
import com.rensator.android.app.views.FlowLayout;
import com.rensator.android.app.views.recyclerview.LoadMoreHelper;
import android.support.v7.widget.DividerItemDecoration;
import com.rensator.android.app.callback.OnItemClickListener;
import com.rensator.android.app.callback.RecyclerItemTouchListener;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 我要借款平台列表
 */
public class LoanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    /**
     * The tab labels, in the same order as tabViews: amount first, then type. The first entry is
     * overwritten at setup with the preselected range's name.
     */
    private String[] tabTitles = {"金额不限", "类型不限"};
    private SwipeRefreshLayout refreshLayout;
    private XCRecyclerView recyclerView;
    private View footerView;
    private TextView footerTip;
    private ProgressBar footerProgress;
    private List<View> tabViews = new ArrayList<>();
    /**
     * Index into rangeList of the selected amount range. It comes from the intent and from grid
     * taps, and loadPlatforms reads it to derive rangeId.
     */
    private int position = 0;
    private String rangeId = "0";
    /**
     * Dictionary keys of the checked condition boxes, rebuilt from scratch on each confirm of the
     * flow menu.
     */
    private ArrayList<String> conditionKeys = new ArrayList<>();
    private LoanGridDropAdapter gridAdapter;
    private HashMap<String, String> paramMap = new HashMap<>();
    private boolean lastPage;
    /**
     * Re-entrancy guard for the checkbox listener. The listener's own setChecked calls fire the
     * listener again, and this flag makes those nested calls do nothing.
     */
    boolean checkChangeEnabled = true;
    /**
     * One-based page number. It is reset to 1 by resetPage and incremented after each loaded page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Shared with LoanAdapter, so clearing or appending here followed by notifyDataSetChanged
     * updates the list.
     */
    ArrayList<LoanPlatformsRes> platforms = new ArrayList<>();
    private LoanAdapter adapter;
    private ArrayList<LoanDictionaryRes> rangeList;
    private ArrayList<LoanDictionaryRes> flowList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("我要借款");
        Intent intent = getIntent();
        if (null != intent) {
            // The default is 0. The value is used as an index into rangeList, so it must be below
            // that list's size.
            position = intent.getIntExtra("position", 0);
        }
        loadDictionaries();
    }

    private void initRecyclerView() {
        // The grid menu is built before the flow menu so that tabViews[0] and tabViews[1] line up
        // with the amount and type tab titles.
        initGridMenu();
        initFlowMenu();

        // Inflated without a parent because dropDownMenu adopts it as the content area under the
        // tabs in setDropDownViews.
        View contentView = getLayoutInflater().inflate(R.layout.activity_loan_recyclerview, null);
        recyclerView = ButterKnife.findById(contentView, R.id.rvPlatform);
        refreshLayout = ButterKnife.findById(contentView, R.id.srfLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // 加载更多
        LoadMoreHelper loadMoreHelper = new LoadMoreHelper();
        loadMoreHelper.attach(this, recyclerView);
        adapter = new LoanAdapter(activity, platforms);
        recyclerView.setAdapter(adapter);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_footer, recyclerView,
                false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pbFooter);
        footerTip = (TextView) footerView.findViewById(R.id.tvTip);
        recyclerView.addFooterView(footerView);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Taps at positions outside the adapter's item range are ignored, and an
                        // empty list opens nothing.
                        if (postion >= adapter.getItemCount() || postion < 0) {
                            return;
                        }
                        try {
                            ArrayList<LoanPlatformsRes> _list = adapter.getPlatforms();
                            if (_list.size() > 0) {
                                LoanPlatformsRes platform = _list.get(postion);
                                Intent intent = new Intent(LoanActivity.this, OneKeyApplicationActivity.class);
                                intent.putExtra("channelKey", platform.getKey());
                                startActivity(intent);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int postion) {
                    }
                })
        );
        // The amount tab starts out showing the name of the range chosen through the intent.
        tabTitles[0] = rangeList.get(position).getName();
        dropDownMenu.setDropDownViews(Arrays.asList(tabTitles), tabViews, contentView);
    }

    private void initGridMenu() {
        View gridMenu = getLayoutInflater().inflate(R.layout.dropdownmenu_layout, null);
        GridView gridView = ButterKnife.findById(gridMenu, R.id.gvConditions);
        LinearLayout llMoney = ButterKnife.findById(gridMenu, R.id.llMoney);
        // A no-op click listener makes the panel container clickable, so taps on its background
        // are consumed there instead of reaching views beneath it.
        consumeClicks(llMoney);
        gridAdapter = new LoanGridDropAdapter(this, rangeList, false);
        gridView.setAdapter(gridAdapter);
        final Button button = ButterKnife.findById(gridMenu, R.id.btnConfirm);
        TextView tvTip = ButterKnife.findById(gridMenu, R.id.tvTip);
        tvTip.setText("借款金额");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The list is reset before loading so the new filter's page 1 replaces the old
                // rows instead of being appended to them.
                resetPage();
                dropDownMenu.setTabText(rangeList.get(position).getName());
                dropDownMenu.closeMenu();
                loadPlatforms();
            }
        });
        tabViews.add(gridMenu);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                VdsAgent.onItemClick(this, parent, view, positions, id);
                gridAdapter.toggleSelection(positions);
                // A tap only records the choice. The filter takes effect when confirm calls
                // loadPlatforms, which recomputes rangeId from position.
                LoanActivity.this.position = positions;
                rangeId = rangeList.get(position).getValue();
            }
        });
        // Preselects the range passed in through the intent so the grid matches the tab title.
        gridAdapter.toggleSelection(position);
    }

    private void consumeClicks(LinearLayout menu) {
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    private void initFlowMenu() {
        View flowMenu = getLayoutInflater().inflate(R.layout.dropdownmenu_layout_flow, null);
        final FlowLayout flowLayout = ButterKnife.findById(flowMenu, R.id.flConditions);
        LinearLayout llFlow = ButterKnife.findById(flowMenu, R.id.llFlow);
        consumeClicks(llFlow);
        // Checkboxes are added in flowList order, so child index i corresponds to flowList index
        // i. The listener and the confirm handler both rely on that pairing.
        for (final LoanDictionaryRes dictionary : flowList) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(activity).inflate(R.layout.item_flow_check, flowLayout, false);
            checkBox.setText(dictionary.getName());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    // Checking the entry whose key is "all" unchecks children 1 onward. Toggling
                    // any other box unchecks child 0, so the code treats child 0 as the "all" box.
                    // While this runs the flag is false, so the listener calls triggered by those
                    // setChecked calls return at once.
                    if (checkChangeEnabled) {
                        checkChangeEnabled = !checkChangeEnabled;
                        if ("all".equals(dictionary.getDictionaryKey())) {
                            for (int i = 1; i < flowList.size(); i++) {
                                ((CheckBox) flowLayout.getChildAt(i)).setChecked(false);
                            }
                        } else {
                            ((CheckBox) flowLayout.getChildAt(0)).setChecked(false);
                        }
                        checkChangeEnabled = true;
                    }
                }
            });
            flowLayout.addView(checkBox);
        }

        TextView button = ButterKnife.findById(flowMenu, R.id.btnConfirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                resetPage();
                conditionKeys.clear();
                StringBuilder conditionNames = new StringBuilder();
                // Collects the key of each checked box and joins the names with a separator after
                // every name.
                for (int i = 0; i < flowList.size(); i++) {
                    CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
                    if (checkBox.isChecked()) {
                        conditionKeys.add(flowList.get(i).getDictionaryKey());
                        conditionNames.append(flowList.get(i).getName()).append("、");
                    }
                }
                if (conditionNames.length() > 0) {
                    // Trims the trailing separator: checked names A and B build "A、B、", which
                    // becomes "A、B". If nothing is checked the tab text stays as it was, while
                    // conditionKeys is left empty.
                    dropDownMenu.setTabText(conditionNames.subSequence(0, conditionNames.length() - 1).toString());
                }
                dropDownMenu.closeMenu();
                loadPlatforms();
            }
        });
        tabViews.add(flowMenu);
    }

    /**
     * Clears the shared list and notifies the adapter so stale rows disappear while the new page 1
     * is loading.
     */
    private void resetPage() {
        pageNum = 1;
        platforms.clear();
        adapter.notifyDataSetChanged();
    }

    private void loadDictionaries() {
        DialogUtils.showProgressDialog(this, "加载中...");
        // Both dictionary types are requested in one call. The response map is keyed by the same
        // type strings that onDictionariesLoaded reads back.
        ArrayList<LoanDictionaryParam> paramList = new ArrayList<>();
        LoanDictionaryParam conditionParam = new LoanDictionaryParam();
        conditionParam.setType("渠道借款条件");
        conditionParam.setHasChild(false);
        conditionParam.setHasUnselect(true);
        paramList.add(conditionParam);
        LoanDictionaryParam rangeParam = new LoanDictionaryParam();
        rangeParam.setType("渠道价格范围");
        rangeParam.setHasChild(false);
        rangeParam.setHasUnselect(true);
        paramList.add(rangeParam);
        CommonUtil.getTask().getLoanDictionary(paramList).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object response) {
                onDictionariesLoaded((HashMap<String, ArrayList<LoanDictionaryRes>>) response);
            }

            public void onDictionariesLoaded(HashMap<String, ArrayList<LoanDictionaryRes>> result) {
                DialogUtils.dismissProgressDialog();
                // Both lists must be assigned before initRecyclerView, because the menu builders
                // and the tab title read them.
                rangeList = result.get("渠道价格范围");
                flowList = result.get("渠道借款条件");
                initRecyclerView();
                loadPlatforms();
            }
        });
    }

    private void loadPlatforms() {
        // The swipe spinner is shown only for page 1; later pages show progress in the footer
        // through onLoadMore.
        if (pageNum == 1) {
            refreshLayout.setRefreshing(true);
        }
        rangeId = rangeList.get(position).getValue();
        LoanPlatformParam param = new LoanPlatformParam();
        param.setRangeId(rangeId);
        param.setPageSize(pageSize);
        param.setPageNum(pageNum);
        // The conditionKeys list itself is handed to the request, so the request carries whatever
        // keys the last confirm collected.
        param.setConditionKeys(conditionKeys);
        CommonUtil.getTask().getLoanPlatformList(param).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object response) {
                onPlatformsLoaded((ArrayList<LoanPlatformsRes>) response);
            }

            public void onPlatformsLoaded(ArrayList<LoanPlatformsRes> result) {
                LogUtil.debug("TAG", "result.size()----->" + result.size());
                if (null != result) {
                    // With pageSize 10, a page of 10 leaves lastPage false and shows the more-data
                    // footer text. A page of 4 sets lastPage, and on page 1 an empty result shows
                    // the empty view instead.
                    lastPage = result.size() < pageSize;
                }
                if (lastPage) {
                    // An empty first page calls showEmptyView; any other short page shows the end
                    // text in the footer.
                    if (pageNum == 1 && result.size() == 0) {
                        recyclerView.showEmptyView();
                    } else {
                        footerProgress.setVisibility(View.GONE);
                        footerTip.setText("亲,到底啦!");
                    }
                } else {
                    recyclerView.addFooterView(footerView);
                    footerProgress.setVisibility(View.GONE);
                    footerTip.setText("查看更多");
                }
                refreshLayout.setRefreshing(false);
                // Rows are appended after the footer is updated, and pageNum then advances so the
                // next onLoadMore asks for the following page.
                platforms.addAll(result);
                adapter.notifyDataSetChanged();
                pageNum++;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drop-down menu and only leaves the screen when no menu is
        // showing.
        if (dropDownMenu.isMenuShowing()) {
            dropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads nothing. It only hides the spinner after 600 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 600);
    }

    @Override
    public void onLoadMore() {
        // Once a short page has set lastPage, scrolling to the end no longer shows footer progress
        // or sends requests.
        if (!lastPage) {
            footerProgress.setVisibility(View.VISIBLE);
            footerTip.setText("正在加载中");
            loadPlatforms();
        }
    }
}
