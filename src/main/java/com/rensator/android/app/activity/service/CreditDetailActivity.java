/*
 * Shows one credit-analysis product, chosen by the "goodsKey" extra, and runs its purchase flow.
 * Each onResume reloads the product from the server. showGoodsDetail fills the list header (icon,
 * name, description, tip) and, for keys other than "AnalysisFree", a footer with price and valid
 * period; it also stores the submitted and bought flags that handleBuy uses to route the buy
 * button. An unbought product goes through createOrder, loadBankCard, showPayDialog and
 * payByLianlian, with the created order held in givenGoods. The payment result comes back as
 * message 1 on uiHandler. A card picked elsewhere, whether from BankCardListActivity (request 100)
 * or through a "bankCard" event, reopens the pay dialog.
 */
package com.rensator.android.app.activity.service;

import retrofit2.Call;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.credit.NCertsActivity;
import com.rensator.android.app.activity.credit.NcertSuccessActivity;
import com.rensator.android.app.adapter.BaseListAdapter;
import com.rensator.android.app.callback.StringCallback;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.http.model.response.CreditDetailRes;
import com.rensator.android.app.http.model.response.DiagnosisProcessRes;
import com.rensator.android.app.http.model.response.GivenGoodsRes;
import com.rensator.android.app.http.model.response.LianlianRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.utils.pay.AppUtils;
import com.rensator.android.app.utils.pay.SecurePayer;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CreditDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.lvFeatures)
    ListView lvFeatures;

    @BindView(R.id.btnBuy)
    Button btnBuy;
    /**
     * Taken from the launching intent; goodsKey picks the product, its icon and, when it is
     * "AnalysisFree", whether the footer and order flow exist at all.
     */
    private String title;
    private String goodsKey;
    /**
     * Order returned by createOrder; showPayDialog reads its name and total, and payByLianlian its
     * order number, so both need a completed createOrder before they run.
     */
    private GivenGoodsRes givenGoods;
    /**
     * Header and footer views are looked up by hand because they live in inflated list
     * header/footer layouts rather than being bound by ButterKnife; priceView and validPeriodView
     * are set only when the footer is inflated.
     */
    ImageView iconView;
    TextView creditTitle;
    TextView description;
    TextView tipView;
    TextView priceView;
    TextView validPeriodView;

    /**
     * Both flags come from the latest detail response and decide where handleBuy sends the user.
     */
    private boolean isBought;
    private boolean submitted;

    /**
     * Created during field initialisation; it receives the payment result posted for what == 1.
     */
    private Handler uiHandler = createHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        goodsKey = intent.getStringExtra("goodsKey");

        setupToolbar(toolbar);
        tvTitle.setText(title);
        lvFeatures.setFocusable(false);
        // Header and footer are attached here, before showGoodsDetail sets the adapter, the order
        // that older ListView versions require; the footer is skipped for the free product, which
        // matches the guard in showGoodsDetail.
        initHeaderView();
        if (!"AnalysisFree".equals(goodsKey)) {
            initFooterView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the bought and submitted flags after returning from
        // certification, card binding or payment screens.
        loadGoodsDetail(goodsKey);
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // Every event is cast to KeyValuePair, and only the "bankCard" key is acted on.
        KeyValuePair pair = (KeyValuePair) event;
        if (pair.key.equals("bankCard")) {
            BankCardRes bankCard = (BankCardRes) pair.value;
            // The old dialog is dismissed first so that only one pay dialog shows for the newly
            // chosen card.
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
            }
            showPayDialog(bankCard);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DialogUtils.dismissProgressDialog();
        // Cancels the in-flight detail request so its callback does not update this screen after
        // leaving it.
        if (goodsDetailCall != null) {
            goodsDetailCall.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Holds the most recent detail request so that onBackPressed can cancel it.
     */
    Call<CreditDetailRes> goodsDetailCall;

    private void loadGoodsDetail(String goodsKey) {
        DialogUtils.showProgressDialog(this, "加载中...");
        goodsDetailCall = CommonUtil.getTask().getGoodsDetail(goodsKey);
        goodsDetailCall.enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object result) {
                onGoodsDetail((CreditDetailRes) result);
            }

            public void onGoodsDetail(CreditDetailRes result) {
                DialogUtils.dismissProgressDialog();
                // A null body only shows a toast, and the views keep whatever the previous load
                // put in them.
                if (result == null) {
                    showShortToast("数据异常");
                } else {
                    showGoodsDetail(result);
                }
            }
        });
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.item_credit_detail_header, null);
        lvFeatures.addHeaderView(headerView);
        iconView = (ImageView) headerView.findViewById(R.id.ivIcon);
        creditTitle = (TextView) headerView.findViewById(R.id.tvCreditTitle);
        description = (TextView) headerView.findViewById(R.id.tvDescription);
        tipView = (TextView) headerView.findViewById(R.id.tvTip);
    }

    private void initFooterView() {
        View footerView = LayoutInflater.from(activity).inflate(R.layout.item_credit_detail_footer, null);
        lvFeatures.addFooterView(footerView);

        priceView = (TextView) footerView.findViewById(R.id.tvPrice);
        validPeriodView = (TextView) footerView.findViewById(R.id.tvValidPeriod);
    }

    private void showGoodsDetail(CreditDetailRes result) {
        submitted = result.getSubmitted();
        isBought = result.isIsBought();
        // Once bought, the button leads to diagnosis instead of purchase.
        btnBuy.setText(isBought ? "前往诊断" : "确认购买");
        List<String> features = result.getFeatures();

        // Basic and Free use the basics icon; Senior and any unrecognised key use the senior icon.
        switch (goodsKey) {
            case "AnalysisBasic":
                iconView.setBackgroundResource(R.mipmap.ic_credit_basicsservice_n);
                break;
            case "AnalysisSenior":
                iconView.setBackgroundResource(R.mipmap.ic_credit_seniorservice_n);
                break;
            case "AnalysisFree":
                iconView.setBackgroundResource(R.mipmap.ic_credit_basicsservice_n);
                break;
            default:
                iconView.setBackgroundResource(R.mipmap.ic_credit_seniorservice_n);
                break;
        }

        creditTitle.setText(result.getName());
        description.setText(result.getDescription());

        // The text before the first '#' is plain and the part after it is orange; anything after a
        // second '#' is dropped. Example: "Valid for#30 days" shows "Valid for" followed by an
        // orange "30 days". A tip without '#' is all plain.
        String tip = result.getTip();
        String[] tips = tip.split("#");

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tips[0]).append("<font color='" + "#FF8500" + "'>")
                .append(tips.length > 1 ? tips[1] : "").append("</font>");
        tipView.setText(Html.fromHtml(stringBuilder.toString()));

        FeatureAdapter adapter = new FeatureAdapter(this);
        adapter.setList(features);
        lvFeatures.setAdapter(adapter);

        // Footer views exist only for non-free products, so their fields are filled under the same
        // condition used when the footer was created.
        if (!"AnalysisFree".equals(goodsKey)) {
            validPeriodView.setText(String.valueOf(result.getValidPeriod()));
            priceView.setText(formatPrice(result.getPrice()));
        }
    }

    /**
     * Whole amounts lose the decimal part and others keep it; for example 199.0 gives "199" while
     * 199.5 gives "199.5".
     */
    public String formatPrice(double val) {
        if (val % 1 == 0) {
            return String.valueOf((long) val);
        } else {
            return String.valueOf(val);
        }
    }

    @OnClick(R.id.btnBuy)
    public void onClick() {
        // Buying requires both a stored card number and a credit-card status; if either is empty,
        // the profile screen opens with isCert set, and otherwise the purchase is routed.
        if (TextUtils.isEmpty(PrefsHelper.getString("CardNo")) || TextUtils.isEmpty(PrefsHelper.getString("creditCardStatus"))) {
            Intent intent = new Intent(activity, AddProfileActivity.class);
            intent.putExtra("isCert", true);
            startActivity(intent);
        } else {
            handleBuy();
        }
    }

    /**
     * Asks the server for the diagnosis state of the free product and opens the matching screen.
     */
    private void checkDiagnosis() {
        DialogUtils.showProgressDialog(activity, "加载中...");
        CommonUtil.getTask().getDiagnosisProcess()
                .enqueue(new CookieCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        onDiagnosisProcess((DiagnosisProcessRes) result);
                    }

                    @Override
                    public void onFail(int errorType, String errorMessage) {
                        super.onFail(errorType, errorMessage);
                        DialogUtils.dismissProgressDialog();
                        showShortToast(errorMessage);
                    }

                    public void onDiagnosisProcess(DiagnosisProcessRes data) {
                        DialogUtils.dismissProgressDialog();
                        // A null response or status dismisses the progress dialog and then does
                        // nothing.
                        if (data == null || data.getStatus() == null) return;
                        // "NotSubmit" and "Unknown" go to certification; any other status opens
                        // the success screen with that status and its submit time.
                        if ("NotSubmit".equals(data.getStatus()) || "Unknown".equals(data.getStatus())) {
                            Intent intent = new Intent(activity, NCertsActivity.class);
                            intent.putExtra("goodsKey", goodsKey);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, NcertSuccessActivity.class);
                            intent.putExtra("goodsKey", goodsKey);
                            intent.putExtra("status", data.getStatus());
                            intent.putExtra("submitTime", data.getSubmitTime());
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Routing order: the free product always goes to diagnosis. Otherwise, once submitted,
     * the support chat opens; if not submitted, a bought product goes to certification and an unbought
     * one creates an order first.
     */
    private void handleBuy() {
        if ("AnalysisFree".equals(goodsKey)) {
            checkDiagnosis();
        } else if (!submitted) {
            if (isBought) {
                Intent intent = new Intent(activity, NCertsActivity.class);
                intent.putExtra("goodsKey", goodsKey);
                startActivity(intent);
            } else {
                createOrder();
            }
        } else {
            startSupportChat();
        }
    }

    /**
     * Creates the order without a progress dialog; on success it stores the order and moves
     * straight on to choosing a card.
     */
    private void createOrder() {
        CommonUtil.getTask()
                .createOrder(goodsKey)
                .enqueue(new CookieCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        onGivenGoods((GivenGoodsRes) result);
                    }

                    public void onGivenGoods(GivenGoodsRes result) {
                        givenGoods = result;
                        loadBankCard();
                    }
                });
    }

    private void loadBankCard() {
        DialogUtils.showProgressDialog(this, "加载中...");
        CommonUtil.getTask().getBankCard().enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object result) {
                onBankCards((List<BankCardRes>) result);
            }

            public void onBankCards(List<BankCardRes> result) {
                DialogUtils.dismissProgressDialog();
                // With no cards the user is sent to bind one.
                if (result == null || result.size() == 0) {
                    showShortToast("请先绑定银行卡");
                    startActivity(new Intent(CreditDetailActivity.this, PersonBindCardActivity.class));
                } else {
                    // The pay dialog opens for the first card flagged as default; if none is
                    // flagged, nothing is shown.
                    Iterator<BankCardRes> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        BankCardRes bankCard = iterator.next();
                        if (bankCard.isIsDefault()) {
                            showPayDialog(bankCard);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds only the latest pay dialog; each showPayDialog call replaces it, and onStop and the
     * "bankCard" event dismiss it.
     */
    Dialog payDialog;

    private void showPayDialog(final BankCardRes bankCard) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        payDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        payDialog.setCancelable(true);
        if (!(payDialog instanceof Dialog)) {
            payDialog.show();
        } else {
            VdsAgent.showDialog(payDialog);
        }
        // The window is sized after it is shown, to 84% of screen width and half of screen height;
        // a 1080×1920 screen gives 907×960.
        Window window = payDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (CommonUtil.screem_width * 0.84);
        attributes.height = (int) (CommonUtil.screem_height * 0.5);
        window.setContentView(layout);
        window.setAttributes(attributes);

        Button btnCommit = (Button) layout.findViewById(R.id.btnCommit);
        TextView tvAmount = (TextView) layout.findViewById(R.id.tvAmount);
        TextView tvBank = (TextView) layout.findViewById(R.id.tvBank);
        TextView tvServiceName = (TextView) layout.findViewById(R.id.tvServiceName);
        RelativeLayout rlBank = (RelativeLayout) layout.findViewById(R.id.rlBank);

        // Relies on givenGoods from an earlier createOrder, including when the dialog is reopened
        // from the card list or an event.
        tvServiceName.setText(givenGoods.getName());
        // The pattern groups in threes with two decimals, so 1234.5 shows as "1,234.50" after the
        // currency sign.
        tvAmount.setText("￥" + new DecimalFormat("##,###,###,##0.00")
                .format(givenGoods.getTotalMoney()));

        String bankCardNo = bankCard.getBankCardNo();
        // Keeps the last four characters; the card number must have at least four characters or
        // substring throws.
        String lastNo = bankCardNo.substring(bankCardNo.length() - 4);
        StringBuilder stringBuilder = new StringBuilder();
        String bankName = bankCard.getBankName();
        // Label reads bank name, card type in brackets, then the last four digits, with a
        // placeholder name when the bank name is empty.
        stringBuilder.append(TextUtils.isEmpty(bankName) ? "未知" : bankName)
                .append("(").append(bankCard.getCardType()).append(")").append(lastNo);
        tvBank.setText(stringBuilder.toString());

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                payDialog.dismiss();
                // The dialog is closed before paying, and the card key of the card shown in it is
                // what gets charged.
                payByLianlian(bankCard.getBankCardKey());
            }
        });

        rlBank.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                payDialog.dismiss();
                // Request code 100 is matched in onActivityResult, which reopens this dialog with
                // the chosen card.
                startActivityForResult(new Intent(CreditDetailActivity.this, BankCardListActivity.class), 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled, and it reads the card from the "bank" extra.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            BankCardRes bankCard = data.getParcelableExtra("bank");
            showPayDialog(bankCard);
        }
    }

    private void payByLianlian(String bankCardKey) {
        DialogUtils.showProgressDialog(this, "加载中...");
        CommonUtil.getTask().getlianlian(givenGoods.getOrderNo(), bankCardKey)
                .enqueue(new CookieCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        onLianlianResult((LianlianRes) result);
                    }

                    public void onLianlianResult(LianlianRes result) {
                        DialogUtils.dismissProgressDialog();
                        // The server's Lianlian response is serialised back to JSON as the pay
                        // request; the 1 passed with uiHandler matches the case the handler
                        // processes, and the synchronous return value is only logged.
                        String payInfo = new Gson().toJson(result);
                        String resCode = String.valueOf(new SecurePayer().pay(payInfo, uiHandler, 1, CreditDetailActivity.this, false));
                        LogUtil.log("CreditDetailActivity", resCode);
                    }
                });
    }

    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        {
                            String strRet = (String) msg.obj;
                            // The result arrives as a JSON string, and its ret_code decides which
                            // dialog appears.
                            JSONObject objContent = AppUtils.parseJsonSafe(strRet);
                            String ret_code = objContent.optString("ret_code");
                            String ret_msg = objContent.optString("ret_msg");
                            // Success shows a confirmation whose callback re-runs handleBuy, which
                            // routes on the flags from the most recent detail load.
                            if ("0000".equals(ret_code)) {
                                DialogUtils.showPaySuccessDialog(CreditDetailActivity.this, new StringCallback() {
                                    @Override
                                    public void onResult(String key) {
                                        handleBuy();
                                    }
                                });
                            } else if ("2008".equals(ret_code)) {
                                // payment still being processed
                                String strStatus = objContent.optString("result_pay");
                                // For "2008", a message appears only when result_pay is PROCESSING
                                // (case-insensitive); any other value shows nothing.
                                if ("PROCESSING".equalsIgnoreCase(strStatus)) {
                                    String str = objContent.optString("ret_msg")
                                            + "交易状态码：" + ret_code;
                                    AppUtils.showDialog(CreditDetailActivity.this, "提示", str,
                                            android.R.drawable.ic_dialog_alert);
                                }
                            } else {
                                // Every other code shows the server message together with the
                                // code.
                                String str = ret_msg + "，交易状态码:" + ret_code;
                                AppUtils.showDialog(CreditDetailActivity.this, "提示", str,
                                        android.R.drawable.ic_dialog_alert);
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Lists the product's feature strings, one TextView row each.
     */
    private class FeatureAdapter extends BaseListAdapter {
        private Context context;

        public FeatureAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeatureHolder holder;
            // New rows are inflated and their holder is cached in the tag; recycled rows reuse the
            // cached TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_detail, null);
                holder = new FeatureHolder();
                holder.featureText = (TextView) convertView.findViewById(R.id.tvFeature);
                convertView.setTag(holder);
            } else {
                holder = (FeatureHolder) convertView.getTag();
            }
            // Items are expected to be Strings, as set from result.getFeatures().
            String feature = (String) getItem(position);
            holder.featureText.setText(feature);
            return convertView;
        }

        class FeatureHolder {
            TextView featureText;
        }
    }
}
