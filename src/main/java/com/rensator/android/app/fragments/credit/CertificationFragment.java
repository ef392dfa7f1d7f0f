/*
 * Shows a credit certification screen built from a JSON string passed in the fragment arguments.
 * onCreate parses it into certInfo and obtains the CreditApp instance; onCreateView binds the
 * views, then fills in the grade, subtitle, completion percentage and a grid of certification
 * items. Tapping an item sends the user to login or profile entry when the stored "cbtk", "CardNo"
 * or "creditCardStatus" preference is empty, and otherwise opens a native screen, a web page or
 * the SDK flow, depending on the item type. The SDK flow runs in order: startZmxyAuth fetches
 * signing data, creditApp.authenticate reports to creditListener, and onComplete passes the
 * returned params and sign to submitZmxyParam.
 */
package com.rensator.android.app.fragments.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.FaceRecognitionActivity;
import com.rensator.android.app.activity.credit.CertUserInfoActivity;
import com.rensator.android.app.activity.credit.GoodReliabilityActivity;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.activity.service.AddProfileActivity;
import com.rensator.android.app.adapter.credit.CertificationAdapter;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.fragments.BaseFragment;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.ZmxyParam;
import com.rensator.android.app.http.model.response.AllCertRes;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.ZmxySignRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 认证界面
 */
public class CertificationFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the certification JSON and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "ARG_PARAM1";

    @BindView(R.id.gvCert)
    GridView gvCert;
    @BindView(R.id.tvGrade)
    TextView tvGrade;
    @BindView(R.id.tvGradePlus)
    TextView tvGradePlus;
    @BindView(R.id.tvBeating)
    TextView tvBeating;
    @BindView(R.id.tvCompletion)
    TextView tvCompletion;
    @BindView(R.id.pbCompletion)
    ProgressBar pbCompletion;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Parsed certification data, set in onCreate; populateViews and the item click handler both
     * read it, so it must be set before the view is created.
     */
    AllCertRes certInfo;//信息
    CertificationAdapter certAdapter;
    /**
     * Holds the raw JSON from the arguments and keeps its empty default when the fragment has no
     * arguments.
     */
    private String certJson = "";

    /**
     * Stores the JSON in the arguments rather than a field, so it is still there when the system
     * recreates the fragment.
     */
    public static CertificationFragment newInstance(String certJson) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, certJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            certJson = getArguments().getString(ARG_PARAM1);
        }
        // Parsing happens here, before onCreateView, because both the page-group call below and
        // populateViews dereference certInfo.
        certInfo = new Gson().fromJson(certJson, AllCertRes.class);

        LogUtil.log("TAG", "onCreate--1->" + activity);
        // The log lines on either side print the activity field before and after it is assigned;
        // later toasts and the SDK authenticate call go through this field.
        this.activity = (BaseActivity) getActivity();
        LogUtil.log("TAG", "onCreate--2->" + activity);
        // Obtained once here and reused by the success callback in startZmxyAuth.
        creditApp = CreditApp.getOrCreateInstance(activity);

        //GrowingIO指定页面分组
        GrowingIO.getInstance().setPageGroup(this, certInfo.getGroupName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certification, container, false);
        ButterKnife.bind(this, view);
        LogUtil.log("TAG", "onCreateView--1->" + activity);

        // Both calls touch bound views, so they must run after ButterKnife.bind.
        setupScrollListener();
        populateViews();
        return view;
    }

    private void setupScrollListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift is checked, and returning false lets the ScrollView keep
                // handling the touch, so normal scrolling still works.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // At the top this posts ONSCROLL true, at the bottom false, and in between
                        // nothing. Example: with content 1500 tall and a view 800 tall, the bottom
                        // counts as reached once scrollY is at least 700, since 1500 <= 800 + 700.
                        if(v.getScrollY()<=0){
                            EventBus.getDefault().post(new KeyValuePair("ONSCROLL", true));
                        }else {
                            int height = scrollView.getChildAt(0).getMeasuredHeight();
                            if(height<=v.getHeight()+v.getScrollY()){
                                EventBus.getDefault().post(new KeyValuePair("ONSCROLL", false));
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void populateViews() {
        //全部认证数据
        LogUtil.log("TAG", "initData------11111---->" + certInfo.getGroupName());
        // A one-character grade goes into tvGrade. A two-character grade is split, so "A+" shows
        // "A" in tvGrade and "+" in tvGradePlus. Longer grades set neither text, and an empty or
        // null grade hides both views.
        String grade = certInfo.getGrade();
        if (!TextUtils.isEmpty(grade)) {
            switch (grade.length()) {
                case 1:
                    tvGrade.setText(grade);
                    break;
                case 2:
                    tvGrade.setText(grade.substring(0, 1));
                    tvGradePlus.setText(grade.substring(1));
                    break;
            }
        } else {
            tvGrade.setVisibility(View.GONE);
            tvGradePlus.setVisibility(View.GONE);
        }
        tvBeating.setText(certInfo.getSubtitle());
        // Only the label is coloured through HTML; the percentage follows in the TextView's own
        // colour, so progress 60 renders as "已完成:60%".
        String completion = "<font color=\"#4A4A4A\">已完成:</font>" + certInfo.getProgress() + "%";
        tvCompletion.setText(Html.fromHtml(completion));
        pbCompletion.setProgress(certInfo.getProgress());
        int size = certInfo.getCerts().size();
        // The column count caps at three: zero or one item gives 1 column, two items give 2, and
        // three or more give 3.
        gvCert.setNumColumns(size > 2 ? 3 : size > 1 ? 2 : 1);
        //认证方式（native：原生，SDK：第三方，H5：h5）
        certAdapter = new CertificationAdapter(getActivity());
        gvCert.setAdapter(certAdapter);
        // The click handler indexes certInfo.getCerts() with the grid position, so the adapter
        // must show that list in the same order.
        certAdapter.setData(certInfo.getCerts());
        gvCert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the analytics agent before any routing happens.
                VdsAgent.onItemClick(this, parent, view, position, id);
                //进行认证的前提是用户已经登录，
                if (TextUtils.isEmpty(PrefsHelper.getString("cbtk"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isAllCerts", true);
                    startActivity(intent);
                }
                //必须完善资料（身份证、信用卡，若未输入，进入完善资料界面）
                else if (TextUtils.isEmpty(PrefsHelper.getString("CardNo")) || TextUtils.isEmpty(PrefsHelper.getString("creditCardStatus"))) {
                    Intent intent = new Intent(getActivity(), AddProfileActivity.class);
                    intent.putExtra("isCert", true);
                    startActivity(intent);
                } else {
                    //认证方式（native：原生，SDK：第三方，H5：h5）
                    AllCertRes.CertsBean certsBean = certInfo.getCerts().get(position);
                    String certType = certsBean.getType();
                    if (TextUtils.isEmpty(certType)) {
                        activity.showShortToast("类型为空，跳转失败");
                        return;
                    }
                    // Types are matched as exact, case-sensitive strings; any other type shows the
                    // item's name as a toast.
                    switch (certType) {
                        case "native":
                            // A native item whose key is not one of these three does nothing.
                            switch (certsBean.getCertKey()) {
                                case "CertUserInfo":
                                    startActivity(new Intent(getActivity(), CertUserInfoActivity.class));
                                    break;
                                case "CertQianHai":
                                    startActivity(new Intent(getActivity(), GoodReliabilityActivity.class));
                                    break;
                                case "CertFace":
                                    startActivity(new Intent(getActivity(), FaceRecognitionActivity.class));
                                    break;
                            }
                            break;
                        case "SDK":
                            // With no URL, the stored card number is cleared first, so
                            // openProfileIfIncomplete routes the user back to profile entry.
                            if (TextUtils.isEmpty(certsBean.getCertUrl())) {
                                PrefsHelper.remove("CardNo");
                                openProfileIfIncomplete();
                            } else {
                                startZmxyAuth(certsBean.getCertUrl());
                            }
                            break;
                        case "H5":
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", certsBean.getCertUrl());
                            intent.putExtra("title", certsBean.getCertName());
                            startActivity(intent);
                            break;
                        default:
                            activity.showShortToast(certsBean.getCertName());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Uses the same condition as the click handler's profile check: it opens AddProfileActivity
     * with isCert when either preference is empty, and otherwise does nothing.
     */
    private void openProfileIfIncomplete() {
        if (TextUtils.isEmpty(PrefsHelper.getString("CardNo")) || TextUtils.isEmpty(PrefsHelper.getString("creditCardStatus"))) {
            Intent intent = new Intent(getActivity(), AddProfileActivity.class);
            intent.putExtra("isCert", true);
            startActivity(intent);
        }
    }

    /**
     * Set in onCreate and used only after the request in startZmxyAuth succeeds.
     */
    private CreditApp creditApp;

    private void startZmxyAuth(String certUrl) {
        LogUtil.log("zm", "url---->" + certUrl);
        // The dialog is dismissed in both callbacks, so neither outcome leaves it showing.
        DialogUtils.showProgressDialog(getActivity(), "加载中...");
        CommonUtil.getTask()
                .zmxyAuthenticate(certUrl)
                .enqueue(new CookieCallBack<ZmxySignRes>() {
                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        DialogUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(ZmxySignRes data) {
                        DialogUtils.dismissProgressDialog();
                        // A "FAILURE" status shows the server message and stops. Any other status,
                        // including null, goes on to the SDK call with the returned app id, scene,
                        // params and sign.
                        if ("FAILURE".equals(data.getStatus())) {
                            activity.showLongToast(data.getMsg());
                            return;
                        }
                        creditApp.authenticate(activity, data.getAppId(), data.getScene(), data.getParams(), data.getSign(), null, creditListener);
                    }
                });
    }

    /**
     * Receives the SDK result. Only onComplete with a non-null bundle leads to an upload; error
     * and cancel just show a toast.
     */
    ICreditListener creditListener = new ICreditListener() {

        @Override
        public void onError(Bundle errorMsg) {
            activity.showShortToast("授权错误");
            if (errorMsg != null) {
                for (String key : errorMsg.keySet()) {
                    Log.d(CertificationFragment.class.getSimpleName(), key + " = " + errorMsg.getString(key));
                }
            }
        }

        @Override
        public void onComplete(Bundle returnBundle) {
            activity.showShortToast("授权完成");
            if (returnBundle != null) {
                for (String key : returnBundle.keySet()) {
                    Log.d(CertificationFragment.class.getSimpleName(), key + " = " + returnBundle.getString(key));
                }
                ZmxyParam param = new ZmxyParam();
                // Only the "params" and "sign" entries of the returned bundle are forwarded to the
                // server.
                param.setParams(returnBundle.getString("params"));
                param.setSign(returnBundle.getString("sign"));
                submitZmxyParam(param);
            }
        }

        @Override
        public void onCancel() {
            activity.showShortToast("授权取消");
        }
    };

    private void submitZmxyParam(ZmxyParam param) {
        LogUtil.log(CertificationFragment.class.getSimpleName(), "postZmxy----->" + param.toString());
        // Goes to CERT_DOMAIN, unlike the sign request in startZmxyAuth, which uses getTask() with
        // no argument.
        CommonUtil.getTask(CommonUtil.CERT_DOMAIN)
                .postZmxy(param)
                .enqueue(new CookieCallBack<BaseResponse>() {
                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        // The refresh event is posted on failure as well as on success, so
                        // listeners reload the certification state whatever the upload's outcome.
                        EventBus.getDefault().post(new KeyValuePair("refreshZmxyCert", ""));
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        EventBus.getDefault().post(new KeyValuePair("refreshZmxyCert", ""));
                    }
                });
    }
}
