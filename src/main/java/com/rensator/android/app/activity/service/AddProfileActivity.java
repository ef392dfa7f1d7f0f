/*
 * Collects the user's real name, ID card number and four choices (occupation, monthly income,
 * credit card, provident fund), then posts them as a ProfileRes. onCreate binds the views and
 * makes the activity the TextWatcher for both text fields. It also reads the isCert extra and
 * fetches the job type and income range lists that the occupation and income dialogs need. The
 * private string fields hold the latest input, and every text change or dialog selection rechecks
 * them through updateCommitButton. A successful submit stores part of the profile in prefs, posts
 * a refresh event, opens PersonBindCardActivity unless isCert is set, and finishes.
 */
package com.rensator.android.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.ProfileInfoOptionRes;
import com.rensator.android.app.http.model.response.ProfileRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.KeyboardUtil;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.ExtendClearEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加身份信息
 */
public class AddProfileActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llOccupation)
    LinearLayout llOccupation;
    @BindView(R.id.tvOccupation)
    TextView tvOccupation;
    @BindView(R.id.llIncome)
    LinearLayout llIncome;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.llCreditCard)
    LinearLayout llCreditCard;
    @BindView(R.id.tvCreditCard)
    TextView tvCreditCard;
    @BindView(R.id.llAccumulationFund)
    LinearLayout llAccumulationFund;
    @BindView(R.id.tvAccumulationFund)
    TextView tvAccumulationFund;
    @BindView(R.id.cetName)
    ExtendClearEditText cetName;
    @BindView(R.id.cetIdNo)
    ExtendClearEditText cetIdNo;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    /**
     * Read from the "isCert" intent extra with a default of false; when true, a successful submit
     * only finishes instead of moving on to PersonBindCardActivity.
     */
    private boolean isCert;
    /**
     * Start as "" rather than null so updateCommitButton can call realname.length() before
     * anything is typed; afterTextChanged overwrites both with trimmed text.
     */
    private String realname = "";
    private String cardNo = "";
    /**
     * These four stay null until a dialog item is picked; updateCommitButton treats null and ""
     * alike through TextUtils.isEmpty.
     */
    private String occupation;
    private String income;
    private String creditCardStatus;
    private String providentFundStatus;

    /**
     * Shared by the credit card and provident fund dialogs; the chosen label text itself is what
     * gets submitted and saved.
     */
    private String[] yesNoOptionsValues = new String[]{"有", "无"};
    /**
     * Filled only by a successful loadProfileOptions response; until then they are null, and the
     * occupation and income rows check for that before opening a dialog.
     */
    private String[] jobTypes;
    private String[] incomeRanges;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile);
        // Must run before any bound view is touched; the listeners and title below all use the
        // injected fields.
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvTitle.setText("基本信息");
        showShortToast("请先添加基本信息");
        // The same watcher serves both fields, so editing either one re-reads both values in
        // afterTextChanged.
        cetName.addTextChangedListener(this);
        cetIdNo.addTextChangedListener(this);
        Intent intent = getIntent();
        if (intent != null){
            isCert = intent.getBooleanExtra("isCert",false);
        }

        // Asynchronous, so the user can tap the occupation or income rows before the lists arrive.
        loadProfileOptions();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any toast this screen queued, such as the prompt from onCreate, once the screen is
        // no longer visible.
        cancelToast();
    }

    /**
     * 加载选项内容
     */
    private void loadProfileOptions() {
        // The success callback casts the response to ProfileInfoOptionRes before binding it.
        CommonUtil.getTask().getProfileInfoOption()
                .enqueue(new CookieCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        bindProfileOptions((ProfileInfoOptionRes) o);
                    }

                    public void bindProfileOptions(ProfileInfoOptionRes res) {
                        // Both lists must be present and non-empty; otherwise the screen shows an
                        // error toast and closes, because occupation and income could never be
                        // chosen.
                        if (res != null &&
                                res.getIncomeRanges() != null &&
                                res.getIncomeRanges().size() > 0 &&
                                res.getJobTypes() != null &&
                                res.getJobTypes().size() > 0) {

                            jobTypes = new String[res.getJobTypes().size()];
                            incomeRanges = new String[res.getIncomeRanges().size()];
                            // List.toArray fills and returns the presized array when it is large
                            // enough, so the arrays end up holding the list contents in order.
                            jobTypes = res.getJobTypes().toArray(jobTypes);
                            incomeRanges = res.getIncomeRanges().toArray(incomeRanges);
                        } else{
                            showLongToast("数据获取失败，请重试");
                            finish();
                        }
                    }
                });

    }



    /**
     * 提交信息
     */
    private void submitProfile() {
        // Shown before the request; handleSubmitResult dismisses it as its first step.
        DialogUtils.showProgressDialog(this, "加载中...");
        // Built from the current field values, so it reflects whatever was typed or picked at the
        // moment of the tap.
        ProfileRes profileRes = new ProfileRes();
        profileRes.setCardNo(cardNo);
        profileRes.setRealname(realname);
        profileRes.setJob(occupation);
        profileRes.setIncome(income);
        profileRes.setCreditCardStatus(creditCardStatus);
        profileRes.setProvidentFundStatus(providentFundStatus);

        CommonUtil.getTask()
                .postProfile(profileRes)
                .enqueue(new CookieCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSubmitResult((BaseResponse) o);
                    }

                    public void handleSubmitResult(BaseResponse baseResponse){
                        DialogUtils.dismissProgressDialog();
                        String code = baseResponse.getCode();
                        // Only a response code of exactly "0" counts as success; any other code
                        // shows the failure toast and leaves the form filled in so the user can
                        // submit again.
                        if (!TextUtils.isEmpty(code) && "0".equals(code)){
                            showShortToast("身份证信息添加成功");

                            // Only the card number, name and credit card status are saved; job,
                            // income and provident fund are not written to prefs.
                            PrefsHelper.putString("CardNo",cardNo);
                            PrefsHelper.putString("Realname",realname);
                            PrefsHelper.putString("creditCardStatus",creditCardStatus);
                            // Posts a KeyValuePair keyed "onRefreshCert" with an empty value so
                            // EventBus subscribers can refresh.
                            EventBus.getDefault().post(new KeyValuePair("onRefreshCert",""));
                            // When opened without isCert, the flow continues to bank card binding;
                            // finish() then removes this screen from the back stack in both cases.
                            if (!isCert) {
                                Intent intent = new Intent(AddProfileActivity.this,PersonBindCardActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            showShortToast("添加身份信息失败！请重试");
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are re-read whatever changed, and trimmed, so "  ab " is stored as "ab" with
        // length 2.
        realname = cetName.getText().toString().trim();
        cardNo = cetIdNo.getText().toString().trim();

        updateCommitButton();
    }

    /**
     * Each option row opens a single-choice MaterialDialog; a selection shows the text in the row,
     * stores it in the matching field and rechecks the commit button.
     */
    @OnClick({R.id.llOccupation, R.id.llIncome, R.id.llCreditCard, R.id.llAccumulationFund, R.id.btnCommit})
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick receives the click before the switch handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.llOccupation:
                // The lists may not have arrived yet, so the row shows a toast and opens no
                // dialog.
                if (jobTypes == null) {
                    showShortToast("数据为空");
                    break;
                }
                new MaterialDialog.Builder(this)
                        .title("职业")
                        .titleGravity(GravityEnum.CENTER)
                        .items(jobTypes)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence value) {
                                tvOccupation.setText(value);
                                // The displayed item text is stored as is, so the submitted job is
                                // exactly the string from the server list.
                                occupation = value.toString();
                                updateCommitButton();
                            }
                        })
                        .show();
                break;
            case R.id.llIncome:
                if (incomeRanges == null) {
                    showShortToast("数据为空");
                    break;
                }
                new MaterialDialog.Builder(this)
                        .title("月收入")
                        .titleGravity(GravityEnum.CENTER)
                        .items(incomeRanges)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence value) {
                                tvIncome.setText(value);
                                income = value.toString();
                                updateCommitButton();
                            }
                        })
                        .show();
                break;
            case R.id.llCreditCard:
                new MaterialDialog.Builder(this)
                        .title("是否有信用卡")
                        .titleGravity(GravityEnum.CENTER)
                        .items(yesNoOptionsValues)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence value) {
                                tvCreditCard.setText(value);
                                creditCardStatus = value.toString();

                                updateCommitButton();
                            }
                        })
                        .show();
                break;
            case R.id.llAccumulationFund:
                new MaterialDialog.Builder(this)
                        .title("是否有公积金")
                        .titleGravity(GravityEnum.CENTER)
                        .items(yesNoOptionsValues)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence value) {
                                tvAccumulationFund.setText(value);
                                providentFundStatus = value.toString();
                                updateCommitButton();
                            }
                        })
                        .show();
                break;
            case R.id.btnCommit:
                // Hides the soft keyboard before the progress dialog is shown.
                KeyboardUtil.hideKeyboard(this);
                submitProfile();
                break;
        }
    }

    /**
     * Enables commit only when all four selections are made, the trimmed name has at least 2
     * characters, and cardNo passes RegexUtils.isIdCardNumber. It runs after every text change
     * and every selection, so the button tracks the current input.
     */
    private void updateCommitButton() {
        // Example: with all four choices made and a valid ID number, typing the first character of
        // the name still leaves the button disabled, and the second character enables it.
        if (TextUtils.isEmpty(occupation)
                || TextUtils.isEmpty(income)
                || !RegexUtils.isIdCardNumber(cardNo)
                || realname.length() < 2
                || TextUtils.isEmpty(creditCardStatus)
                || TextUtils.isEmpty(providentFundStatus))
            btnCommit.setEnabled(false);
        else {
            btnCommit.setEnabled(true);
        }
    }
}
