/*
 * Shows a pull-to-refresh list of credit diagnosis goods followed by common questions, and drives
 * buying a good through a bank-card payment. Goods load first, then questions; both go into the
 * shared diagnosis model, which the adapter and openItem both read. One Handler is given to both
 * the adapter and SecurePayer.pay. Message 18 is expected to carry a GoodsInfosBean and chooses
 * between profile setup, a status check, the cert form, an order and support chat; message 1 reads
 * a payment result string. Buying chains placeOrder, loadBankCards, showPayDialog and
 * payWithLianlian, with givenGoods holding the created order between those steps and across saved
 * instance state.
 */
package com.rensator.android.app.activity.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.adapter.service.CreditDiagnosisAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.http.model.response.CreditDiagnosisRes;
import com.rensator.android.app.http.model.response.DiagnosisProcessRes;
import com.rensator.android.app.http.model.response.GivenGoodsRes;
import com.rensator.android.app.http.model.response.LianlianRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.pay.AppUtils;
import com.rensator.android.app.utils.pay.SecurePayer;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.CustomSwipeRefreshLayout;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the refresh listener, so a pull-down calls onRefresh, which refetches goods
 * without rebuilding the adapter.
 */
public class CreditDiagnosisActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.srfLayout)
    CustomSwipeRefreshLayout srfLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created on each non-reload load, which also installs the click listener and fetches the
     * questions; reloads reuse it.
     */
    CreditDiagnosisAdapter adapter;

    /**
     * Built during field initialisation, so the no-argument Handler binds to the main thread's
     * Looper and exists before onCreate passes it to the adapter.
     */
    private Handler handler = createHandler();
    /**
     * The single model that every load callback mutates in place; the adapter holds this same
     * instance, which is why notifyDataSetChanged alone refreshes the list.
     */
    CreditDiagnosisRes diagnosis = new CreditDiagnosisRes();
    /**
     * Order returned by createOrder: showPayDialog reads its name and total and payWithLianlian
     * its order number, so it must be set before either runs.
     */
    private GivenGoodsRes givenGoods;
    /**
     * Holds whichever of the pay or success dialog was shown last, so onDestroy can dismiss it.
     */
    Dialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_diagnosis);
        // Restores the pending order so a card picked in BankCardListActivity can still be paid if
        // the activity was recreated meanwhile.
        if (savedInstanceState != null) {
            givenGoods = savedInstanceState.getParcelable("givenGoodsRes");
        }
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("信用诊断");
        tvRight.setText("借款历史");
        // The history link is hidden, though its click handler stays bound through onClick.
        tvRight.setVisibility(View.GONE);
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A false flag builds the adapter and then fetches the questions.
        loadDiagnosis(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on return from a started screen and rebuilds the list, so changes made on those
        // screens show up.
        loadDiagnosis(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity, which Android
        // reports as a leaked window.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putParcelable("givenGoodsRes", givenGoods);
    }

    @Override
    public void onRefresh() {
        // Reload path: only the goods are refetched and the existing adapter is notified, so the
        // questions keep their last values.
        loadDiagnosis(true);
    }

    private void loadDiagnosis(final boolean isReload) {
        // The progress dialog is closed in handleDiagnosis; the swipe spinner is cleared on both
        // success and failure.
        DialogUtils.showProgressDialog(activity, "加载中...");
        CommonUtil.getTask().getCreditDiagnosis().enqueue(new CookieCallBack<List<CreditDiagnosisRes.GoodsInfosBean>>() {
            @Override
            public void onSuccess(List<CreditDiagnosisRes.GoodsInfosBean> res) {
                handleDiagnosis(res);
            }

            @Override
            public void onFail(int errCode, String msg) {
                super.onFail(errCode, msg);
                srfLayout.setRefreshing(false);
            }

            // Fills the fixed section titles and the goods list, then either notifies the existing
            // adapter or builds a new one.
            public void handleDiagnosis(List<CreditDiagnosisRes.GoodsInfosBean> res) {
                srfLayout.setRefreshing(false);
                DialogUtils.dismissProgressDialog();
                diagnosis.setCreditDiagnosis("信用诊断服务");
                diagnosis.setQuestion("常见问题");
                diagnosis.setGoodsInfos(res);
                if (isReload) {
                    diagnosis.setGoodsInfos(res);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new CreditDiagnosisAdapter(CreditDiagnosisActivity.this, diagnosis, handler);
                    recyclerView.setAdapter(adapter);
                    adapter.setListener(new CreditDiagnosisAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            openItem(diagnosis, position);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                            openItem(diagnosis, position);
                        }
                    });
                    // Questions are fetched only after the adapter exists, because handleQuestions
                    // notifies it.
                    loadQuestions();
                }
            }
        });
    }

    private void loadQuestions() {
        CommonUtil.getTask().getCreditDiagnosisQuestion().enqueue(new CookieCallBack<List<CreditDiagnosisRes.QuestionsBean>>() {
            @Override
            public void onSuccess(List<CreditDiagnosisRes.QuestionsBean> res) {
                handleQuestions(res);
            }

            public void handleQuestions(List<CreditDiagnosisRes.QuestionsBean> res) {
                // Mutates the shared model; the adapter picks up the questions on notify.
                diagnosis.setQuestions(res);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // List positions: goods items start at 1, then the FAQ entry, then the questions
    private void openItem(CreditDiagnosisRes credit, int position) {
        // Example with 3 goods: positions 1 to 3 map to goods 0 to 2, position 4 is the fixed FAQ
        // page, position 6 maps to question 6 - 2 - 3 = 1, and position 0 opens nothing.
        if (position > credit.getGoodsInfos().size() + 1) {
            position = position - 2 - credit.getGoodsInfos().size();
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", credit.getQuestions().get(position).getUrl());
            intent.putExtra("title", "常见问题");
            startActivity(intent);
        } else if (position > credit.getGoodsInfos().size()) {
            Intent intent = new Intent(activity, WebActivity.class);
            // The FAQ entry is a fixed page under CommonUtil.DOMAIN, not an item from the server
            // lists.
            intent.putExtra("url", CommonUtil.DOMAIN + "/#/question/faq/1");
            intent.putExtra("title", "常见问题");
            startActivity(intent);
        } else if (position > 0){
            // Shifts past position 0 to index the goods list.
            position = position - 1;
            Intent intent = new Intent(activity, CreditDetailActivity.class);
            intent.putExtra("goodsKey", credit.getGoodsInfos().get(position).getGoodsKey());
            intent.putExtra("title", credit.getGoodsInfos().get(position).getName());
            startActivity(intent);
        }
    }

    @OnClick(R.id.tvRight)
    public void onClick() {
        final Intent intent = new Intent(this, BorrowingRecordsActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the purchase chain; the progress dialog shown here stays up until loadBankCards gets
     * its answer.
     */
    private void placeOrder(final CreditDiagnosisRes.GoodsInfosBean data) {
        DialogUtils.showProgressDialog(this, "获取中...");
        CommonUtil.getTask().createOrder(data.getGoodsKey()).enqueue(new CookieCallBack<GivenGoodsRes>() {
            @Override
            public void onSuccess(GivenGoodsRes res) {
                handleOrder(res);
            }

            public void handleOrder(GivenGoodsRes res) {
                // Kept in a field because the pay dialog and the payment call use it after further
                // network round trips.
                givenGoods = res;
                loadBankCards();
            }
        });
    }

    private void loadBankCards() {
        CommonUtil.getTask().getBankCard().enqueue(new CookieCallBack<List<BankCardRes>>() {
            @Override
            public void onSuccess(List<BankCardRes> res) {
                handleBankCards(res);
            }

            public void handleBankCards(List<BankCardRes> res) {
                DialogUtils.dismissProgressDialog();
                // Only a card flagged as default opens the pay dialog; if the list is non-empty
                // but no card is flagged, nothing further happens. A null or empty list sends the
                // user to bind a card instead.
                if (res != null && res.size() != 0) {
                    for (BankCardRes r : res) {
                        if (r.isIsDefault()) {
                            showPayDialog(r);
                            return;
                        }
                    }
                } else {
                    showShortToast("请先绑定银行卡");
                    startActivity(new Intent(CreditDiagnosisActivity.this, PersonBindCardActivity.class));
                }
            }
        });
    }

    private void showPayDialog(final BankCardRes bankCard) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        payDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        payDialog.setCancelable(true);
        Dialog dialog = payDialog;
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // AlertDialog builds its own content when first shown, so the custom view is set after
        // showing to replace it, and the size is applied to the live window.
        Window dialogWindow = payDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: with screem_width 1080 and screem_height 1920, the dialog is 907 by 960 pixels;
        // the cast truncates 907.2 to 907.
        lp.width = (int) (CommonUtil.screem_width * 0.84);
        lp.height = (int) (CommonUtil.screem_height * 0.5);
        dialogWindow.setContentView(view);
        dialogWindow.setAttributes(lp);

        final Button btnCommit = (Button) view.findViewById(R.id.btnCommit);
        TextView tvAmount = (TextView) view.findViewById(R.id.tvAmount);
        TextView tvBank = (TextView) view.findViewById(R.id.tvBank);
        TextView tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
        RelativeLayout rlBank = (RelativeLayout) view.findViewById(R.id.rlBank);

        // Relies on givenGoods from the order step or from restored state.
        tvServiceName.setText(givenGoods.getName());
        // Two fixed decimals with grouping every three digits, so 1234.5 becomes 1,234.50.
        DecimalFormat df = new DecimalFormat("##,###,###,##0.00");
        tvAmount.setText("￥" + df.format(givenGoods.getTotalMoney()));
        String bankCardNo = bankCard.getBankCardNo();
        StringBuilder sBuilder = new StringBuilder();
        String bankName = bankCard.getBankName();
        // Shows the bank name (or the fallback label when it is empty), then the card type in
        // parentheses, then the last four characters of the card number, which must therefore have
        // at least four characters.
        sBuilder.append(TextUtils.isEmpty(bankName) ? "未知" : bankName)
                .append("(").append(bankCard.getCardType()).append(")")
                .append(bankCardNo.substring(bankCardNo.length() - 4));
        tvBank.setText(sBuilder.toString());
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to VdsAgent first, as every @Instrumented handler here does.
                VdsAgent.onClick(this, v);
                payDialog.dismiss();
                // The dialog closes before paying, so the result handler can open the success
                // dialog in its place.
                payWithLianlian(bankCard.getBankCardKey());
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
                startActivityForResult(new Intent(CreditDiagnosisActivity.this, BankCardListActivity.class), 100);
            }
        });
    }

    private void payWithLianlian(final String bankCardKey) {
        DialogUtils.showProgressDialog(this, "加载中...");
        // Pairs the order number from givenGoods with the chosen card key.
        CommonUtil.getTask().getlianlian(givenGoods.getOrderNo(), bankCardKey).enqueue(new CookieCallBack<LianlianRes>() {
            @Override
            public void onSuccess(LianlianRes res) {
                handlePayInfo(res);
            }

            public void handlePayInfo(LianlianRes res) {
                DialogUtils.dismissProgressDialog();
                Gson gson = new Gson();
                // The response is serialised to JSON because SecurePayer.pay takes a string; the
                // handler and the value 1 are passed along with it, and case 1 in createHandler
                // reads a result string from msg.obj.
                String jsonStr = gson.toJson(res);
                SecurePayer securePayer = new SecurePayer();
                securePayer.pay(jsonStr, handler, 1, CreditDiagnosisActivity.this, false);
            }
        });
    }

    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 18:
                        // Goods actions need both stored prefs values to be non-empty; otherwise
                        // the profile screen opens with isCert false.
                        if (!TextUtils.isEmpty(PrefsHelper.getString("CardNo")) &&
                                !TextUtils.isEmpty(PrefsHelper.getString("creditCardStatus"))) {
                            CreditDiagnosisRes.GoodsInfosBean bean = (CreditDiagnosisRes.GoodsInfosBean) msg.obj;
                            // The AnalysisFree good skips ordering and asks the server for its
                            // process status instead.
                            if ("AnalysisFree".equals(bean.getGoodsKey())) {
                                loadDiagnosisProcess(bean);
                            } else {
                                // Other goods: not submitted and already bought opens the cert
                                // form, not submitted and not bought starts an order, and
                                // submitted opens support chat.
                                if (!bean.getSubmitted()) {
                                    if (bean.isIsBought()) {
                                        Intent intent = new Intent(activity, NCertsActivity.class);
                                        intent.putExtra("goodsKey", bean.getGoodsKey());
                                        startActivity(intent);
                                    } else {
                                        placeOrder(bean);
                                    }
                                } else {
                                    startSupportChat();
                                }
                            }
                        } else {
                            Intent intent = new Intent(activity, AddProfileActivity.class);
                            intent.putExtra("isCert", false);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        String strRet = (String) msg.obj;
                        // The raw result string is parsed here; optString returns an empty string
                        // for ret_code or ret_msg when the key is absent.
                        JSONObject objContent = AppUtils.parseJsonSafe(strRet);
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");

                        // Only ret_code 0000 shows the success dialog. Code 2008 shows a toast
                        // only when result_pay equals PROCESSING, ignoring case, and stays silent
                        // otherwise; any other code shows the message and the code.
                        if ("0000".equals(retCode)) {
                            showPaySuccessDialog();
                        } else if ("2008".equals(retCode)) {
                            String result_pay = objContent.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(result_pay)) {
                                showLongToast(retMsg + "交易状态码：" + retCode);
                            }
                        } else {
                            showLongToast(retMsg + "交易状态码：" + retCode);
                        }
                        break;
                }
                // Hands the message to the base Handler after the switch, including any what value
                // not handled here.
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Looks up the process status for the AnalysisFree good; a null response or null status only
     * closes the progress dialog and opens nothing.
     */
    private void loadDiagnosisProcess(final CreditDiagnosisRes.GoodsInfosBean goodsInfo) {
        DialogUtils.showProgressDialog(activity, "加载中...");
        CommonUtil.getTask().getDiagnosisProcess().enqueue(new CookieCallBack<DiagnosisProcessRes>() {
            @Override
            public void onSuccess(DiagnosisProcessRes res) {
                handleProcess(res);
            }

            public void handleProcess(DiagnosisProcessRes res) {
                DialogUtils.dismissProgressDialog();
                if (res != null && res.getStatus() != null) {
                    // NotSubmit and Unknown open the cert form. Any other status opens the success page with
                    // that status and the submit time.
                    if ("NotSubmit".equals(res.getStatus()) || "Unknown".equals(res.getStatus())) {
                        Intent intent = new Intent(activity, NCertsActivity.class);
                        intent.putExtra("goodsKey", goodsInfo.getGoodsKey());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, NcertSuccessActivity.class);
                        intent.putExtra("goodsKey", goodsInfo.getGoodsKey());
                        intent.putExtra("status",res.getStatus());
                        intent.putExtra("submitTime", res.getSubmitTime());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // On failure, closes the progress dialog and shows the server message.
                DialogUtils.dismissProgressDialog();
                showShortToast(msg);
            }
        });
    }

    private void showPaySuccessDialog() {
        // Without window focus no dialog appears and no reload happens, so the list refreshes
        // later only via onRestart or a pull.
        if (hasWindowFocus()) {
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_sucess, null);
            payDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
            payDialog.setCancelable(true);
            // Cancelling by back or an outside tap reloads the list just as the button does, so
            // the list is refreshed either way.
            payDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    payDialog.dismiss();
                    loadDiagnosis(true);
                }
            });
            Dialog dialog = payDialog;
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
            // Content and size are set after showing, as in showPayDialog; the height here is 35
            // percent of screem_height.
            Window dialogWindow = payDialog.getWindow();
            dialogWindow.setContentView(view);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (CommonUtil.screem_width * 0.84);
            lp.height = (int) (CommonUtil.screem_height * 0.35);
            dialogWindow.setAttributes(lp);
            Button btnCommit = (Button) view.findViewById(R.id.btnCommit);
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    payDialog.dismiss();
                    loadDiagnosis(true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the bank card list reopens the pay dialog; cancelling leaves
        // it closed.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The chosen card arrives as the bank parcelable extra.
            BankCardRes bankCard = data.getParcelableExtra("bank");
            showPayDialog(bankCard);
        }
    }
}
