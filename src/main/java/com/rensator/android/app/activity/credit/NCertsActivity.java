/*
 * Fetches a list of certification items for a goods key, shows them in a grid, and sends a tap on
 * each item to a web page, a native screen or a credit SDK authorization, depending on the item's
 * type and certKey. Each load recomputes whether the statuses pass, which decides whether the
 * commit button submits. loadCerts and loadDiagnosisInfo run on create and on restart, and again
 * shortly after an authorization result is posted, so coming back from any started screen
 * refreshes the grid. Commit takes one of two paths by goodsKey: submitDiagnosis finishes and
 * opens support chat, while submitPromotion chains into postLoan.
 */
package com.rensator.android.app.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.FaceRecognitionActivity;
import com.rensator.android.app.activity.service.AddProfileActivity;
import com.rensator.android.app.adapter.credit.CertificationAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.ZmxyParam;
import com.rensator.android.app.http.model.response.AllCertRes;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.DiagnosisDescribeRes;
import com.rensator.android.app.http.model.response.DiagnosisPromotionRes;
import com.rensator.android.app.http.model.response.PostLoanRes;
import com.rensator.android.app.http.model.response.ZmxySignRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NCertsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.gvCert)
    GridView gvCert;
    /**
     * Replaced by each loadCerts response that holds certs. The adapter is given the same list, so
     * a grid position indexes straight into it.
     */
    List<AllCertRes.CertsBean> certs;
    CertificationAdapter adapter;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.describe)
    TextView describe;
    @BindView(R.id.time)
    TextView time;

    /**
     * Set only by loadCerts after a non-empty list arrives, so until then a commit tap only shows
     * the "complete all certifications" toast.
     */
    boolean allCertsDone = false;
    private CreditApp creditApp;
    /**
     * Read from the intent in onCreate; null when the extra is absent, which the constant-first
     * equals in the commit handler treats as the submitDiagnosis path.
     */
    private String goodsKey = "";
    /**
     * When true, postLoan finishes without opening the success screen.
     */
    private boolean isFromMain = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_n);
        ButterKnife.bind(this);
        tvTitle.setText("信用诊断");
        setSupportActionBar(toolbar);//设置toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        goodsKey = getIntent().getStringExtra("goodsKey");
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);

        adapter = new CertificationAdapter(this);
        gvCert.setAdapter(adapter);

        gvCert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Grid positions come from the adapter, which holds the same list as certs, so the
                // position indexes straight into it.
                AllCertRes.CertsBean bean = certs.get(position);

                String type = bean.getType();
                if (TextUtils.isEmpty(type)) {
                    showShortToast("类型为空，跳转失败");
                } else {
                    // "H5" opens a web page, "SDK" runs the credit authorization or profile check,
                    // "native" picks a screen by certKey, and any other type only toasts the cert
                    // name.
                    switch (type) {
                        case "H5":
                            Intent intent = new Intent(activity, WebActivity.class);
                            intent.putExtra("url", bean.getCertUrl());
                            intent.putExtra("title", bean.getCertName());
                            startActivity(intent);
                            break;
                        case "SDK":
                            // Without a URL, the stored CardNo is removed before
                            // ensureProfileComplete, which opens the profile screen when CardNo or
                            // creditCardStatus reads empty.
                            if (TextUtils.isEmpty(bean.getCertUrl())) {
                                PrefsHelper.remove("CardNo");
                                ensureProfileComplete();
                            } else {
                                openCreditSdk(bean.getCertUrl());
                            }
                            break;
                        case "native":
                            String certKey = bean.getCertKey();
                            char c;
                            // certKey is first mapped to a small code and dispatched in a second
                            // switch; an unknown key maps to 65535, which matches no case, so the
                            // tap does nothing.
                            switch (certKey) {
                                case "CertUserInfo"://基本信息
                                    c = 0;
                                    break;
                                case "CertQianHai"://信用报告
                                    c = 1;
                                    break;
                                case "CertBankCard360One"://360银行卡认证
                                    c = 2;
                                    break;
                                case "CertBankCard360Two"://360银行卡认证
                                    c = 3;
                                    break;
                                case "CertFace"://人脸识别
                                    c = 4;
                                    break;
                                default:
                                    c = 65535;
                                    break;
                            }
                            switch (c) {
                                case 0:
                                    startActivity(new Intent(activity, CertUserInfoActivity.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(activity, GoodReliabilityActivity.class));
                                    break;
                                case 2:
                                case 3:
                                    // Both bank card keys share one screen; certKey tells it which
                                    // check this is, and needLoad is true only when the status is
                                    // "success".
                                    Intent bindCardIntent = new Intent(activity, NDiagnosisBindCardActivity.class);
                                    bindCardIntent.putExtra("goodsKey", getIntent().getStringExtra("goodsKey"));
                                    bindCardIntent.putExtra("certKey", bean.getCertKey());
                                    bindCardIntent.putExtra("needLoad", "success".equals(bean.getStatus()));
                                    startActivity(bindCardIntent);
                                    break;
                                case 4:
                                    startActivity(new Intent(activity, FaceRecognitionActivity.class));
                                    break;
                            }
                            break;
                        default:
                            showShortToast(bean.getCertName());
                            break;
                    }
                }
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // allCertsDone reflects the last successful load, so the choice is made on data
                // that may be older than the server's current state.
                if (allCertsDone) {
                    if ("AnalysisFree".equals(goodsKey)) {
                        submitPromotion();
                    } else {
                        submitDiagnosis();
                    }
                } else {
                    showShortToast("请完成所有认证");
                }
            }
        });

        loadCerts(getIntent().getStringExtra("goodsKey"));
        loadDiagnosisInfo(getIntent().getStringExtra("goodsKey"));//诊断描述
    }

    /**
     * Passed to creditApp.authenticate in openCreditSdk; only onComplete continues the flow, by
     * forwarding the returned params and sign to submitZmxyParam, which then triggers a reload.
     */
    ICreditListener creditListener = new ICreditListener() {
        @Override
        public void onComplete(Bundle bundle) {
            showShortToast("授权完成");
            if (bundle != null) {
                // Only the key names are logged; the values carry the signed authorization data
                for (String s : bundle.keySet()) {
                    Log.d("", s);
                }
                ZmxyParam param = new ZmxyParam();
                param.setParams(bundle.getString("params"));
                param.setSign(bundle.getString("sign"));
                submitZmxyParam(param);
            }
        }

        @Override
        public void onError(Bundle bundle) {
            showShortToast("授权错误");
            if (bundle != null) {
                for (String s : bundle.keySet()) {
                    Log.d("", s + " = " + bundle.getString(s));
                }
            }
        }

        @Override
        public void onCancel() {
            showShortToast("授权取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is also handed to CreditApp, the path by which the authorization
        // started in openCreditSdk reports back to creditListener.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Success dismisses the progress dialog, finishes this screen and opens support chat; onFail
     * is not overridden here, so failure handling is whatever CookieCallBack does.
     */
    void submitDiagnosis() {
        DialogUtils.showProgressDialog(activity, "提交中...");
        CommonUtil.getTask().commitDiagnosis(goodsKey).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object o) {
                BaseResponse response = (BaseResponse) o;
                handleSubmitResult(response);
            }

            public void handleSubmitResult(BaseResponse response) {
                DialogUtils.dismissProgressDialog();
                finish();
                startSupportChat();
            }
        });
    }

    /**
     * The progress dialog opened here stays up through postLoan, whose success handler dismisses
     * it.
     */
    private void submitPromotion() {
        DialogUtils.showProgressDialog(activity, "提交中...");
        CommonUtil.getTask().getDiagnosisPromotion().enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object o) {
                DiagnosisPromotionRes res = (DiagnosisPromotionRes) o;
                handlePromotion(res);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
            }

            public void handlePromotion(DiagnosisPromotionRes res) {
                postLoan(res);
            }

        });
    }

    /**
     * Posts the body the promotion response supplied to the URL it supplied, so both come from the
     * server rather than from this screen.
     */
    private void postLoan(final DiagnosisPromotionRes res) {

        CommonUtil.getTask().postLoan(res.getPostUrl(), res.getPostBody()).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object o) {
                PostLoanRes loanRes = (PostLoanRes) o;
                handlePostLoan(loanRes);
            }

            public void handlePostLoan(PostLoanRes res) {
                DialogUtils.dismissProgressDialog();
                // Either way the screen finishes; the success screen is opened first only when
                // this activity was not started from main.
                if (!isFromMain) {
                    Intent intent = new Intent(activity, NcertSuccessActivity.class);
                    intent.putExtra("goodsKey", goodsKey);
                    intent.putExtra("status", res.getStatus());
                    intent.putExtra("submitTime", res.getSubmitTime());
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * Message 20 is posted 1500 ms after submitZmxyParam gets a result; it closes the dialog shown
     * there and reloads the certs and the diagnosis info.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20:
                    DialogUtils.dismissProgressDialog();
                    loadCerts(getIntent().getStringExtra("goodsKey"));
                    loadDiagnosisInfo(getIntent().getStringExtra("goodsKey"));
                    break;
            }
        }
    };

    /**
     * Both flags start true and are updated only in the AnalysisSenior loop, so order matters: for
     * [CertUserInfo pending, CertBankCard360One failed, CertBankCard360Two failed], the first item
     * passes because both flags are still true, the second sets One false but Two is still true,
     * and the third sets Two false, so allChecked becomes false. Values persist across reloads.
     */
    boolean bankCard360OnePassed = true;
    boolean bankCard360TwoPassed = true;

    void loadCerts(String goodsKey) {
        DialogUtils.showProgressDialog(activity, "获取中...");
        CommonUtil.getTask().getDiagnosis(goodsKey, "android").enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback's object is cast unchecked to the cert list; a different payload
                // type would fail only where its elements are read.
                handleCerts((List<AllCertRes.CertsBean>) o);
            }

            public void handleCerts(List<AllCertRes.CertsBean> certs) {
                DialogUtils.dismissProgressDialog();
                // A null or empty list leaves certs, the grid and allCertsDone as they were from
                // the previous load.
                if (certs != null && certs.size() > 0) {
                    NCertsActivity.this.certs = certs;
                    // Three columns when there are more than two items, otherwise two; for example
                    // 5 certs give 3 columns and 2 certs give 2.
                    gvCert.setNumColumns(NCertsActivity.this.certs.size() > 2 ? 3 : 2);
                    adapter.setCerts(NCertsActivity.this.certs);
                    adapter.notifyDataSetChanged();
                    boolean allChecked = true;
                    for (AllCertRes.CertsBean bean : NCertsActivity.this.certs) {
                        // This goodsKey is the method parameter, which callers read from the
                        // intent, not the field.
                        if ("AnalysisSenior".equals(goodsKey)) {
                            // Unfinished certs don't block while either 360 bank card check counts as passed
                            if ("CertBankCard360One".equals(bean.getCertKey())) {
                                bankCard360OnePassed = "success".equals(bean.getStatus());
                            }
                            if ("CertBankCard360Two".equals(bean.getCertKey())) {
                                bankCard360TwoPassed = "success".equals(bean.getStatus());
                            }
                            // An unfinished cert sets allChecked false only when both bank card
                            // flags are false at that point in the loop.
                            if (!"success".equals(bean.getStatus())) {
                                if (!bankCard360TwoPassed && !bankCard360OnePassed) {
                                    allChecked = false;
                                    break;
                                }
                            }

                        } else {
                            // For every other goods key, any status other than "success" makes the
                            // whole set incomplete and stops the loop.
                            if (!"success".equals(bean.getStatus())) {
                                allChecked = false;
                                break;
                            }
                        }
                    }
                    // The button background only shows the state; the commit click handler checks
                    // allCertsDone again.
                    allCertsDone = allChecked;
                    if (NCertsActivity.this.allCertsDone) {
                        btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
                    } else {
                        btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from a started screen, so statuses changed there show up
        // in the grid.
        loadCerts(getIntent().getStringExtra("goodsKey"));
        loadDiagnosisInfo(getIntent().getStringExtra("goodsKey"));//诊断描述
    }

    /**
     * Opens the profile screen with isCert set when either stored value is empty; when both are
     * present, the tap does nothing more.
     */
    private void ensureProfileComplete() {
        if (TextUtils.isEmpty(PrefsHelper.getString("CardNo"))
                || TextUtils.isEmpty(PrefsHelper.getString("creditCardStatus"))) {
            Intent completeProfile = new Intent(activity, AddProfileActivity.class);
            completeProfile.putExtra("isCert", true);
            startActivity(completeProfile);
        }

    }

    /**
     * creditApp is created once and reused. The sign data is fetched with a plain GET outside
     * CommonUtil; the response callback runs off the main thread, so parsing and all dialog and
     * SDK calls are posted to the UI thread.
     */
    private void openCreditSdk(String url) {
        if (creditApp == null) {
            creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
        }
        DialogUtils.showProgressDialog(this, "加载中...");
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder()
                .url(url);
        builder.method("GET", null);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtils.dismissProgressDialog();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the HTTP callback thread, before posting, because reading it
                // is blocking I/O.
                final String json = response.body().string();
                NCertsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZmxySignRes res;
                        try {
                            res = new Gson().fromJson(json, ZmxySignRes.class);
                        } catch (JsonSyntaxException e) {
                            res = null;
                        }
                        // An empty or non-JSON body ends the flow here, as a network failure does.
                        DialogUtils.dismissProgressDialog();
                        // An empty or non-JSON body ends the flow as a network failure does. Only
                        // status "FAILURE" stops it otherwise; any other status passes appId,
                        // scene, params and sign to authenticate.
                        if (res == null) {
                            return;
                        }
                        // Only status "FAILURE" stops it, showing the server message; any other
                        // status passes appId, scene, params and sign to authenticate.
                        if ("FAILURE".equals(res.getStatus())) {
                            showShortToast(res.getMsg());
                        } else {
                            creditApp.authenticate(NCertsActivity.this.activity, res.getAppId(), res.getScene(),
                                    res.getParams(), res.getSign(), null, creditListener);
                        }
                    }
                });
            }
        });
    }


    private void submitZmxyParam(ZmxyParam param) {
        // Sent through the task for CERT_DOMAIN rather than the default one used by the other
        // requests.
        CommonUtil.getTask(CommonUtil.CERT_DOMAIN).postZmxy(param).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object o) {
                BaseResponse response = (BaseResponse) o;
                handleZmxyResult(response);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // Failure and success act the same: a dialog is shown and message 20 is posted
                // after 1500 ms, so the grid reloads either way.
                DialogUtils.showProgressDialog(activity, "加载中...");
                handler.sendEmptyMessageDelayed(20, 1500);
            }

            public void handleZmxyResult(BaseResponse response) {
                DialogUtils.showProgressDialog(activity, "加载中...");
                handler.sendEmptyMessageDelayed(20, 1500);
            }
        });
    }


    void loadDiagnosisInfo(String goodsKey) {
        DialogUtils.showProgressDialog(activity, "获取中...");
        // Shows a progress dialog alongside the one loadCerts shows, since both are started
        // together on create, on restart and from the handler.
        CommonUtil.getTask().getDiagnosisInfo(goodsKey).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object o) {
                DiagnosisDescribeRes diagnosisDescribeRes = (DiagnosisDescribeRes) o;
                handleDiagnosisInfo(diagnosisDescribeRes);
            }

            public void handleDiagnosisInfo(DiagnosisDescribeRes diagnosisDescribeRes) {
                DialogUtils.dismissProgressDialog();
                if (diagnosisDescribeRes != null) {
                    // An empty name falls back to the default title and an empty description to
                    // blank text; the remaining time is shown as returned.
                    name.setText(!TextUtils.isEmpty(diagnosisDescribeRes.getName()) ? diagnosisDescribeRes.getName() : "信用诊断");
                    describe.setText(!TextUtils.isEmpty(diagnosisDescribeRes.getTitle()) ? diagnosisDescribeRes.getTitle() : "");
                    time.setText(diagnosisDescribeRes.getSurplusTime());
                    // The image is loaded only when a URL is present, with a placeholder shown
                    // while it loads; otherwise img keeps whatever it showed before.
                    if (!TextUtils.isEmpty(diagnosisDescribeRes.getImgUrlAvailable())) {
                        Picasso.with(activity).load(diagnosisDescribeRes.getImgUrlAvailable())
                                .placeholder(R.mipmap.ic_diagnosis_basics_n).into(img);
                    }
                }
            }
        });
    }
}
