/*
 * Home screen: a pull-to-refresh list whose header holds the login panel and a nested list of
 * check-up packages, whose body pages through shared orders, and whose footer shows paging status.
 * A non-empty "cbtk" preference counts as logged in, and it decides whether packages, head image
 * and profile load or only the orders. Replies arrive in CookieCallBack subclasses that refill the
 * shared lists and notify the adapters, and a package reload chains into an orders reload.
 * payHandler is handed to HomeItemAdapter and SecurePayer and dispatches numbered messages. One of
 * those messages starts the ten-minute payment countdown, which shares currentGoods and submitTime
 * with the handler.
 */
package com.rensator.android.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.activity.DiagnosisReportActivity;
import com.rensator.android.app.activity.credit.NCertsActivity;
import com.rensator.android.app.activity.more.PersonalCenterActivity;
import com.rensator.android.app.adapter.home.HomeAdapter;
import com.rensator.android.app.adapter.home.HomeItemAdapter;
import com.rensator.android.app.callback.StringCallback;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.fragments.dialog.PassDialogFragment;
import com.rensator.android.app.fragments.dialog.PayDialogFragment;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.ShowOrderParams;
import com.rensator.android.app.http.model.response.GoodsItemRes;
import com.rensator.android.app.http.model.response.HeadImgRes;
import com.rensator.android.app.http.model.response.LianlianRes;
import com.rensator.android.app.http.model.response.ProfileRes;
import com.rensator.android.app.http.model.response.ShowOrderRes;
import com.rensator.android.app.http.request.VersionManager;
import com.rensator.android.app.model.NoticeItem;
import com.rensator.android.app.state.GlobalState;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.KeyboardUtil;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.utils.PermissionHelper;
import com.rensator.android.app.utils.pay.AppUtils;
import com.rensator.android.app.utils.pay.SecurePayer;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.ADTextView;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;
import com.rensator.android.app.views.recyclerview.WrapContentLinearLayoutManager;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, PassDialogFragment.PassDialogListener,
        PayDialogFragment.OnPaySuccessListener {
    /**
     * Submission time, in epoch milliseconds, of the package whose countdown runs; it is compared
     * with System.currentTimeMillis on every tick.
     */
    private Long submitTime;
    /**
     * Index into goodsItems taken from message 18's arg1; currentGoods is the item at that index
     * when the countdown starts.
     */
    private int position;
    private GoodsItemRes currentGoods;

    /**
     * 广告
     */
    @BindView(R.id.adTv)
    ADTextView adTv;
    VersionManager versionManager;
    @BindView(R.id.civHead)
    CircleImageView civHead;
    /**
     * Manager of the outer list, used by the scroll listener to detect that the last item is fully
     * visible.
     */
    WrapContentLinearLayoutManager layoutManager;
    TextView footerTip;

    //主页头视图
    Button goDiagnoseButton;//去体检
    View loginLayout;
    View noLoginLayout;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always toasts.
     */
    private long lastBackPressTime;
    @BindView(R.id.recyclerView)
    XCRecyclerView mRecyclerView;
    private View headView;
    private View footerView;
    private HomeAdapter homeAdapter;
    private HomeItemAdapter homeItemAdapter;
    @BindView(R.id.rltop)
    RelativeLayout rltop;

    //刷新控件
    @BindView(R.id.srfLayout)
    CustomSwipeRefreshLayout srfLayout;
    private RecyclerView diagnosisRecyclerView;

    @BindView(R.id.tvRight)
    TextView tvRight;//跳转体检
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    //晒单
    private ArrayList<ShowOrderRes> orders = new ArrayList<>();
    private String nickname;
    private String headImgUrl = "";
    List<GoodsItemRes> goodsItems = new ArrayList<>();
    /**
     * One notice per loaded order, accumulated across pages and given to adTv as its text list.
     */
    private List<NoticeItem> notices = new ArrayList<>();
    /**
     * Chooses which package set loadGoodsItems requests; it is set from the launch intent extra
     * and by message 17.
     */
    public boolean isFreeRefuze = false;//是否免费
    /**
     * Set when a page comes back empty or null; it stops the scroll listener from requesting pages
     * until a pull-to-refresh or a main_refresh event clears it.
     */
    private boolean noMoreData = false;
    /**
     * Zero-based page of orders to request next; it advances after every successful page,
     * including an empty one.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * True while an orders request is in flight, so overlapping scroll, refresh and event triggers
     * fetch at most one page at a time.
     */
    boolean loading = false;
    /**
     * Matches case 13 in onRequestPermissionsResult.
     */
    public final int requestCode = 13;
    /**
     * Created during construction, so the no-argument Handler binds to the thread creating the
     * activity, normally the main thread, and its messages run there.
     */
    private Handler payHandler = createPayHandler();

    /**
     * 订单支付倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(10 * 60 * 1000, 1000) {
        // Each tick ignores millisUntilFinished and recomputes the time left from submitTime, so
        // the label follows real time since submission; an order submitted 3 minutes ago shows
        // 7分0秒. currentGoods must already be set, which only message 18 does before start.
        @Override
        public void onTick(long millisUntilFinished) {
            currentGoods.setOnTickFlag(true);
            // When the remainder reaches zero the wait tip replaces the countdown and the timer is
            // cancelled, so onFinish and its reload do not run in that case.
            if ("0分0秒".equals(formatCountdown(submitTime))) {
                currentGoods.setSubmitTip("(请耐心等待)");
                homeItemAdapter.notifyDataSetChanged();
                countDownTimer.cancel();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("(").append("倒计时：");
                // The tip carries an HTML font tag that colors only the time part.
                stringBuilder.append("<font color='#FF8500'>")
                        .append(formatCountdown(submitTime))
                        .append("</font>").append(")");
                currentGoods.setSubmitTip(stringBuilder.toString());
                homeItemAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish() {
            currentGoods.setSubmitTip("(请耐心等待)");
            homeItemAdapter.notifyDataSetChanged();
            currentGoods.setOnTickFlag(false);
            loadGoodsItems(isFreeRefuze);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnable(false);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#4A90E2"));
        }
        setContentView(R.layout.activity_main);
        // Must precede any use of adTv, srfLayout, mRecyclerView or civHead, which stay null until
        // bound.
        ButterKnife.bind(this);
        //检查版本更新
        versionManager = new VersionManager(activity);
        versionManager.checkVersion();
        // Hidden until a page of orders supplies notices.
        adTv.setVisibility(View.GONE);

        //底部加载尾视图
        footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
        footerTip = (TextView) footerView.findViewById(R.id.tvTip);
        // Inflated with no parent, so the footer gets its width from the screen width stored in
        // CommonUtil.
        footerView.setMinimumWidth(CommonUtil.screem_width);
        initRefreshLayout();
        layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置禁止滚动条件：正在刷新
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the list cannot be scrolled while a
                // refresh runs.
                return srfLayout.isRefreshing();//在刷新时禁止滑动
            }
        });

        //初始化主页面头视图并添加到列表
        initHeadView();

        //初始化诊断RecyclerView
        initDiagnosisList();

        //初始化晒单RecyclerView
        homeAdapter = new HomeAdapter(this, orders);
        // The head view and its package list are set up before this adapter is attached, because
        // initDiagnosisList uses the diagnosisRecyclerView that initHeadView finds.
        mRecyclerView.setAdapter(homeAdapter);

        mRecyclerView.addFooterView(footerView);

        //加载数据
        if (!TextUtils.isEmpty(PrefsHelper.getString("cbtk"))) {
            // When logged in, packages load first and their reply chains into the orders load,
            // since orders is still empty here; when logged out, only orders load.
            loadHeadImage();
            loadGoodsItems(isFreeRefuze);
            loadProfile();
        } else {
            loadShowOrders();
        }
    }

    /**
     * 初始化主页面头视图
     */
    private void initHeadView() {
        // Inflated against mRecyclerView without attaching, so it gets the list's layout params,
        // then added as a header.
        headView = LayoutInflater.from(this).inflate(R.layout.item_home_head, mRecyclerView, false);
        mRecyclerView.addHeaderView(headView);
        diagnosisRecyclerView = ButterKnife.findById(headView, R.id.rvDiagnosis);
        goDiagnoseButton = ButterKnife.findById(headView, R.id.btnGoDiagnose);
        loginLayout = ButterKnife.findById(headView, R.id.llLogin);
        noLoginLayout = ButterKnife.findById(headView, R.id.llNoLogin);
        updateLoginState(goDiagnoseButton, loginLayout, noLoginLayout);
    }

    /**
     * 根据当前登录状态更新UI
     */
    private void updateLoginState(Button goDiagnoseButton, View loginLayout, View noLoginLayout) {
        // The go-diagnose button gets its login handler only in the logged-out branch.
        if (!TextUtils.isEmpty(PrefsHelper.getString("cbtk"))) {
            loginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            goDiagnoseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            });
        }
    }

    /**
     * 加载个人资料信息
     */
    private void loadProfile() {
        // Only the card number, real name and credit card status are kept, in preferences; this
        // callback adds no failure handling of its own.
        CommonUtil.getTask().getProfile().enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object data) {
                ProfileRes profileRes = (ProfileRes) data;
                PrefsHelper.putString("CardNo", profileRes.getCardNo());
                PrefsHelper.putString("Realname", profileRes.getRealname());
                PrefsHelper.putString("creditCardStatus", profileRes.getCreditCardStatus());
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as login, re-checks the login state and refreshes
        // the head image, goods and profile.
        updateLoginState(goDiagnoseButton, loginLayout, noLoginLayout);
        if (TextUtils.isEmpty(PrefsHelper.getString("cbtk"))) {
            civHead.setImageResource(R.mipmap.ic_person_head);
        } else {
            loadHeadImage();
            loadGoodsItems(isFreeRefuze);
            loadProfile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any update dialog and stops the countdown, so ticks no longer touch
        // currentGoods or the adapter after destruction.
        versionManager.dismissDialog();
        countDownTimer.cancel();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent.
        setIntent(intent);
        if (!TextUtils.isEmpty(PrefsHelper.getString("cbtk"))) {
            loadHeadImage();
        }
        // Only the flag changes here; packages are not reloaded, so the chosen set appears on the
        // next load.
        isFreeRefuze = intent.getBooleanExtra("isFreeRefuze", false);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull distance of 200 and a spinner end offset of 400, with the indicator not scaled.
        srfLayout.setDistanceToTriggerSync(200);
        srfLayout.setProgressViewEndTarget(false, 400);
    }

    /**
     * 初始化诊断RecyclerView
     */
    private void initDiagnosisList() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
                diagnosisRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        diagnosisRecyclerView.setLayoutManager(layoutManager);
        diagnosisRecyclerView.setHasFixedSize(true);
        // The adapter holds goodsItems itself, so loadGoodsItems refills that same list rather
        // than replacing it.
        homeItemAdapter = new HomeItemAdapter(activity, goodsItems, payHandler);
        diagnosisRecyclerView.setAdapter(homeItemAdapter);
        // Attached to the outer list, not the package list: when scrolling stops with its last
        // item fully visible, the next orders page is requested. With 14 items, position 13 fully
        // visible at rest triggers it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断滑到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && MainActivity.this.layoutManager.findLastCompletelyVisibleItemPosition()
                        == MainActivity.this.layoutManager.getItemCount() - 1) {
                    if (!noMoreData) {
                        footerTip.setText("加载更多");
                        loadShowOrders();
                    }
                }
            }
        });
    }

    /**
     * 加载体检套餐
     *
     * @param isFree 套餐类型，true：免费
     */
    private void loadGoodsItems(final boolean isFree) {
        // isFree is captured, so handleGoodsItems decides by the mode of this request, not by the
        // current field.
        CommonUtil.getTask().getDiagnosisGoodsItem(isFree).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleGoodsItems((List<GoodsItemRes>) data);
            }

            // Replaces the goods list on every response. Show orders reload for the non-free set,
            // and in free mode when a pull-to-refresh has emptied them.
            void handleGoodsItems(List<GoodsItemRes> list) {
                srfLayout.setRefreshing(false);
                goodsItems.clear();
                goodsItems.addAll(list);
                homeItemAdapter.notifyDataSetChanged();
                if (!isFree || orders.isEmpty()) {
                    //加载晒单记录
                    loadShowOrders();
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
                // Only stops the spinner; goods and orders are left unchanged.
                srfLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 加载头像
     */
    private void loadHeadImage() {
        CommonUtil.getTask().getHeadImage().enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleHeadImage((HeadImgRes) data);
            }

            void handleHeadImage(HeadImgRes res) {
                // A null response leaves the current image and nickname as they are.
                if (res != null) {
                    nickname = res.getNickname();
                    headImgUrl = res.getHeadimgUrl();
                    PrefsHelper.putString("nickname", nickname);
                    PrefsHelper.putString("headimgUrl", headImgUrl);
                    if (!TextUtils.isEmpty(headImgUrl)) {
                        // The default head shows while the remote image loads.
                        Picasso.with(activity).load(headImgUrl).placeholder(R.mipmap.ic_person_head)
                                .into(civHead);
                    } else {
                        civHead.setImageResource(R.mipmap.ic_person_head);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within one second exit: a press at 5000 ms toasts, then one at 5800 gives
        // 800 ≤ 1000 and exits, while one at 6200 gives 1200 and toasts again.
        if ((currentTime - lastBackPressTime) > 1000) {
            showShortToast(getString(R.string.double_click_exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.civHead, R.id.tvRight})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.civHead:
                // headImgUrl stays an empty string until loadHeadImage succeeds.
                Intent intent = new Intent(activity, PersonalCenterActivity.class);
                intent.putExtra("headImg", headImgUrl);
                startActivity(intent);
                break;
            case R.id.tvRight:
                if (TextUtils.isEmpty(PrefsHelper.getString("cbtk"))) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, DiagnosisReportActivity.class));
                }
                break;
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // On main_refresh, orders paging restarts at page 0 and reloads directly, without the
        // package reload that onRefresh goes through.
        if (event != null && "main_refresh".equals(((KeyValuePair) event).key)) {
            DialogUtils.dismissProgressDialog();
            orders.clear();
            notices.clear();
            homeAdapter.notifyDataSetChanged();
            pageIndex = 0;
            noMoreData = false;
            footerTip.setText("加载更多");
            srfLayout.setRefreshing(false);
            loadShowOrders();
        }
    }

    /**
     * Paging is reset here; the orders reload through loadGoodsItems.
     */
    @Override
    public void onRefresh() {
        //下拉刷新处理
        orders.clear();
        notices.clear();
        homeAdapter.notifyDataSetChanged();
        noMoreData = false;
        pageIndex = 0;
        // The footer progress is hidden here; loadShowOrders shows it again when the chained
        // request starts.
        footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
        footerTip.setText("加载更多");
        loadGoodsItems(isFreeRefuze);
    }

    /**
     * 加载晒单记录
     */
    private void loadShowOrders() {
        // Drops the call while a page is in flight; success and failure both reset loading, so the
        // next trigger goes through.
        if (loading) {
            return;
        }
        loading = true;
        footerView.findViewById(R.id.pbFooter).setVisibility(View.VISIBLE);
        ShowOrderParams showOrderParams = new ShowOrderParams();
        // Requests pageSize (10) orders at pageIndex, for example page 2 after two successful
        // pages.
        showOrderParams.setPageIndex(pageIndex);
        showOrderParams.setPageSize(pageSize);
        CommonUtil.getTask().getShowOrder(showOrderParams).enqueue(new CookieCallBack() {

            @Override
            public void onSuccess(Object data) {
                handleShowOrders((ArrayList<ShowOrderRes>) data);
            }

            @Override
            public void onFail(int code, String message) {//获取不到晒单内容时候的回调
                srfLayout.setRefreshing(false);
                loading = false;
                super.onFail(code, message);
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
            }

            void handleShowOrders(ArrayList<ShowOrderRes> list) {//晒单内容列表
                srfLayout.setRefreshing(false);
                loading = false;
                // A null or empty page ends paging; otherwise its orders, plus one notice each,
                // are appended.
                if (list != null && list.size() > 0) {
                    orders.addAll(list);
                    for (ShowOrderRes item : list) {
                        notices.add(new NoticeItem(item.getNoticeText(),
                                "", ""));
                    }
                    if (notices.size() > 0) {
                        adTv.setVisibility(View.VISIBLE);
                        // adTv receives the whole accumulated notice list, not just this page's
                        // notices.
                        adTv.setTexts(notices);
                    } else {
                        adTv.setVisibility(View.GONE);
                    }
                } else {
                    noMoreData = true;
                }
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
                if (noMoreData) {
                    footerTip.setText("没有更多了");
                }
                // pageIndex advances even after an empty page; noMoreData keeps it from being used
                // until a reset.
                pageIndex++;
                homeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The requestCode parameter shadows the field, and case 13 equals the field's value.
        switch (requestCode) {
            case 13:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    versionManager.checkVersion();
                } else {
                    // A denial asks again for storage write access, creating the version manager's
                    // permission helper the first time it is needed.
                    if (versionManager.mPermissionHelper == null) {
                        versionManager.mPermissionHelper = new PermissionHelper(activity);
                    }
                    versionManager.mPermissionHelper.requestPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            requestCode, "文件读写");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadFile(String url) {
        versionManager.downloadFile(url, "示例应用");
    }

    @Override
    public void submitPayment(String orderNo, String info) {
        // The payment flow runs through startLianlianPay.
        startLianlianPay(orderNo, info);
    }

    private Handler createPayHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes handled here: 1 parses a payment result JSON string, 16 downloads an
                // update, 17 switches to free packages, and 18 starts the countdown for row arg1.
                switch (msg.what) {
                    case 1:
                        KeyboardUtil.hideKeyboard(MainActivity.this);
                        JSONObject
                                resp = AppUtils.parseJsonSafe((String) msg.obj);
                        // optString gives an empty string for a missing key, so a result without
                        // ret_code falls through to the final branch.
                        String ret_code = resp.optString("ret_code");
                        String ret_msg = resp.optString("ret_msg");
                        // On success, packages reload at once and the success dialog follows 400
                        // ms later through this handler; confirming it opens NCertsActivity with
                        // GlobalState.account as goodsKey.
                        if ("0000".equals(ret_code)) {//支付成功
                            loadGoodsItems(isFreeRefuze);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //显示支付成功提示
                                    DialogUtils.showPaySuccessDialog(MainActivity.this, new StringCallback() {
                                        @Override
                                        public void onResult(String result) {
                                            Intent intent = new
                                                    Intent(activity, NCertsActivity.class);
                                            intent.putExtra("goodsKey", GlobalState.account);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }, 400);
                        } else if ("2008".equals(ret_code)) {
                            // For code 2008 only a PROCESSING pay result is shown; any other value
                            // produces no message.
                            String result_pay = resp.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(result_pay)) {
                                AppUtils.showDialog(MainActivity.this,
                                        "提示",
                                        resp.optString("ret_msg") + "交易状态码：" + ret_code,
                                        android.R.drawable.ic_dialog_alert);
                            }
                        } else {
                            AppUtils.showDialog(MainActivity.this,
                                    "提示",
                                    ret_msg + "，交易状态码:" + ret_code,
                                    android.R.drawable.ic_dialog_alert);
                        }
                        break;
                    case 16: //下载更新
                        // GlobalState.token is passed as the download url.
                        versionManager.downloadFile(GlobalState.token, "示例应用");
                        break;
                    case 17:
                        isFreeRefuze = true;
                        // Passes true directly and also stores it, so later refreshes keep the
                        // free set.
                        loadGoodsItems(true);
                        break;
                    case 18:
                        //倒计时
                        if (goodsItems != null && goodsItems.size() > 0) {
                            position = msg.arg1;
                            currentGoods = goodsItems.get(position);
                            submitTime = currentGoods.getSubmitTime();
                            //如果提交时间大于0，启动倒计时
                            if (submitTime > 0) {
                                countDownTimer.start();
                            }
                        }
                        break;
                    default:
                        break;
                }


            }
        };
    }

    private String formatCountdown(long submitTime) {
        // Remaining seconds = (600000 − elapsed) / 1000, truncated; with 205000 ms elapsed that is
        // 395, shown as 6分35秒. Ten minutes or more gives 0分0秒, the value onTick checks for.
        long tenMinutes = 10 * 60 * 1000;
        long currentMillis = System.currentTimeMillis();
        long diff = (tenMinutes - (currentMillis - submitTime)) / 1000;//秒
        String countdown = "";
        if (diff > 0) {
            long minutes = diff / 60;//分钟
            long seconds = diff % 60;//秒
            countdown = String.format("%d分%d秒", minutes, seconds);
        } else {
            countdown = "0分0秒";
        }
        return countdown;
    }

    /**
     * 开始连连支付
     */
    private void startLianlianPay(final String orderNo, String info) {
        // The progress dialog is dismissed in handleLianlian when the reply succeeds.
        DialogUtils.showProgressDialog(this, "加载中...");
        CommonUtil.getTask().getlianlian(orderNo, info)
                .enqueue(new CookieCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        handleLianlian((LianlianRes) data);
                    }

                    void handleLianlian(LianlianRes res) {
                        DialogUtils.dismissProgressDialog();
                        // The typed reply is turned back into JSON for SecurePayer, which is given
                        // payHandler and code 1, the case that parses payment results.
                        String json = new Gson().toJson(res);
                        SecurePayer msp = new SecurePayer();
                        boolean rs = msp.pay(json, payHandler, 1, MainActivity.this, false);
                        // Only the boolean from pay is logged; nothing else depends on it.
                        LogUtil.logInfo("MainActivity", rs + "");
                    }
                });
    }
}
