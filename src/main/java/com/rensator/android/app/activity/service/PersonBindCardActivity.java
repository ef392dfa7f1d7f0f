/*
 * Lets the user type or pick a bank card, choose the bank and province-city from wheel dialogs,
 * enter a phone number and submit them to the server. State lives partly in the views and partly
 * in the bankName, province, city and bankCard fields, which the dialog callbacks and
 * fillBankCardInfo set and the commit handler reads. The card field carries a CardNoFormatWatcher
 * that regroups digits into blocks of four, so each read of card or phone text strips spaces
 * first. Fields are checked on focus loss and again on commit; a successful submit posts an
 * updateOrder event and closes the activity.
 */
package com.rensator.android.app.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.callback.StringCallback;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.BankCardParam;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.http.model.response.GivenGoodsRes;
import com.rensator.android.app.utils.BankCardUtil;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.KeyboardUtil;
import com.rensator.android.app.utils.PhoneUtil;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.ExtendClearEditText;

import org.greenrobot.eventbus.EventBus;

public class PersonBindCardActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.cetCardNo)
    ExtendClearEditText cetCardNo;
    @BindView(R.id.tvOpenBank)
    TextView tvOpenBank;
    @BindView(R.id.tvOpenCity)
    TextView tvOpenCity;
    @BindView(R.id.cetPhone)
    ExtendClearEditText cetPhone;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.llOpenCity)
    LinearLayout llOpenCity;
    @BindView(R.id.llOpenBank)
    LinearLayout llOpenBank;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.tvCardNoTip)
    TextView tvCardNoTip;
    @BindView(R.id.tvPhoneTip)
    TextView tvPhoneTip;
    /**
     * Set only by the dialog callbacks and fillBankCardInfo, never by typing; the commit handler
     * checks these rather than the text views.
     */
    String bankName, city, province;
    @BindView(R.id.llAgree)
    LinearLayout llAgree;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    /**
     * Created lazily by initShakeAnimation on the first failed check and reused for every later
     * shake.
     */
    private Animation shakeAnimation;
    private CycleInterpolator shakeInterpolator;
    /**
     * Card picked in BankCardListActivity; null until onActivityResult delivers one.
     */
    BankCardRes bankCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_bank);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        showShortToast("请先绑定银行卡");
        // INVISIBLE keeps the description's space in the layout, and setHeight fixes that space at
        // 20 pixels.
        tvDescription.setVisibility(View.INVISIBLE);
        tvDescription.setHeight(20);
        llAgree.setVisibility(View.GONE);
        tvTitle.setText("银行/工资卡");
        tvRight.setVisibility(View.GONE);
        // Pre-fills the phone from the stored "phone" preference, or leaves it empty.
        cetPhone.setText(PrefsHelper.getStringOrDefault("phone", ""));
        // The activity's own afterTextChanged refreshes the commit button's look when the bank,
        // city or phone text changes; the card field gets a CardNoFormatWatcher instead, which
        // does the same refresh after formatting.
        tvOpenCity.addTextChangedListener(this);
        tvOpenBank.addTextChangedListener(this);
        cetCardNo.addTextChangedListener(new CardNoFormatWatcher(cetCardNo));
        cetCardNo.setOnFocusChangeListener(this);
        cetPhone.addTextChangedListener(this);
        cetPhone.setOnFocusChangeListener(this);
        // Set here rather than through @OnClick; the handler validates on its own, since the
        // background change in afterTextChanged never disables the button.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                KeyboardUtil.hideKeyboard(activity);
                // Full path: location, bank and a phone accepted by isMaskedPhone, with the card
                // checked below. Spaces are stripped because the card field holds formatting
                // spaces.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(bankName)
                        && RegexUtils.isMaskedPhone(cetPhone.getText().toString().replaceAll(" ", ""))) {
                    if (bankCard != null) {
                        // If the number still equals the card picked from the list, it is
                        // submitted with that card's key and skips isValidBankCard; any other
                        // number must pass that check and clears the key.
                        if (bankCard.getBankCardNo().equals(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            bankCardKey = bankCard.getBankCardKey();
                            submitBankCard();
                        } else {
                            if (BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                                bankCardKey = null;
                                submitBankCard();
                            } else {
                                showShortToast("银行卡填写不正确");
                                // Built on first use because shakeViews needs a non-null
                                // shakeAnimation.
                                if (shakeAnimation == null) {
                                    initShakeAnimation(activity);
                                }
                                shakeViews(cetCardNo);// 错误时晃动输入框
                                tvCardNoTip.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        bankCardKey = null;
                        if (BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            submitBankCard();
                        } else {
                            showShortToast("银行卡填写不正确");
                            if (shakeAnimation == null) {
                                initShakeAnimation(activity);
                            }
                            shakeViews(cetCardNo);// 错误时晃动输入框
                            tvCardNoTip.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)) {
                    if (TextUtils.isEmpty(bankName)) {
                        showShortToast("请选择开户行");
                    } else {
                        if (RegexUtils.isMaskedPhone(cetPhone.getText().toString().replaceAll(" ", ""))) {
                            if (BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            } else {
                                showShortToast("银行卡填写不正确");
                                if (shakeAnimation == null) {
                                    initShakeAnimation(activity);
                                }
                                shakeViews(cetCardNo);// 错误时晃动输入框
                                tvCardNoTip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showShortToast("手机号不正确");
                            if (shakeAnimation == null) {
                                initShakeAnimation(activity);
                            }
                            shakeViews(cetPhone);// 错误时晃动输入框
                            tvPhoneTip.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // Province or city is still empty; this is reported before any bank, phone or
                    // card problem.
                    showShortToast("请选择开户省市");
                }
            }
        });
    }

    /**
     * 初始化晃动动画
     */
    public void initShakeAnimation(Context context) {
        // From 0 to 10 px on the x axis over 300 ms; CycleInterpolator(8) drives this with 8 sine
        // cycles, so the view swings between 10 px left and right and ends where it began.
        shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
        shakeAnimation.setDuration(300);
        shakeInterpolator = new CycleInterpolator(8);
        shakeAnimation.setInterpolator(shakeInterpolator);
    }

    /**
     * Starts the one shared animation on each given view; callers must have created it first, as
     * each does with its null check.
     */
    public void shakeViews(EditText... editTexts) {

        for (EditText editText : editTexts) {
            editText.startAnimation(shakeAnimation);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the clear icon and hides the error tip; losing focus hides the icon
        // and validates the field, shaking it and showing its tip on failure.
        switch (v.getId()) {
            case R.id.cetCardNo:
                if (hasFocus) {
                    cetCardNo.setClearIconVisible(true);
                    tvCardNoTip.setVisibility(View.GONE);
                } else {
                    cetCardNo.setClearIconVisible(false);
                    if (!BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                        if (shakeAnimation == null)
                            initShakeAnimation(activity);
                        shakeViews(cetCardNo);// 错误时晃动输入框
                        tvCardNoTip.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.cetPhone:
                if (hasFocus) {
                    cetPhone.setClearIconVisible(true);
                    tvPhoneTip.setVisibility(View.GONE);
                } else {
                    cetPhone.setClearIconVisible(false);
                    // Focus loss checks the phone with PhoneUtil.isValidPhone, a different check
                    // from the RegexUtils.isMaskedPhone call on commit.
                    if (!PhoneUtil.isValidPhone(cetPhone.getText().toString().replaceAll(" ", ""))) {
                        if (shakeAnimation == null)
                            initShakeAnimation(activity);
                        shakeViews(cetPhone);// 错误时晃动输入框
                        tvPhoneTip.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Butter Knife routes taps on all six ids here; btnCommit is not among them because onCreate
     * sets its listener directly.
     */
    @OnClick({R.id.llOpenCity, R.id.cetCardNo, R.id.llOpenBank, R.id.cetPhone, R.id.tvAgreement, R.id.tvRight})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.llOpenCity:
                DialogUtils.showProvinceWheelDialog(activity, "选择省市", true, getResources().getStringArray(R.array.province_item), new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // The result is split on "-": for "A-B" province becomes A and city B; a
                        // result with no dash sets only province and leaves city as it was.
                        // Setting tvOpenCity then fires afterTextChanged.
                        String[] parts = result.split("-");
                        province = parts[0];
                        if (parts.length > 1) {
                            city = parts[1];
                        }
                        tvOpenCity.setText(result);
                    }
                });
                break;
            case R.id.llOpenBank:
                DialogUtils.showBankWheelDialog(activity, true, getResources().getStringArray(R.array.bank_item), new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        tvOpenBank.setText(result);
                        bankName = result;
                    }
                });
                break;
            case R.id.tvRight:
                // Request code 100 is the one onActivityResult waits for.
                startActivityForResult(new Intent(activity, BankCardListActivity.class), 100);
                break;
            case R.id.cetCardNo:
                // Tapping a non-empty field hides its error tip.
                if (!TextUtils.isEmpty(cetCardNo.getText().toString())) {
                    tvCardNoTip.setVisibility(View.GONE);
                }
                break;
            case R.id.cetPhone:
                if (!TextUtils.isEmpty(cetPhone.getText().toString())) {
                    tvPhoneTip.setVisibility(View.GONE);
                }
                break;
            case R.id.tvAgreement:
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", CommonUtil.getHtmlUrl("#/credit/privacyProtocol"));
                intent.putExtra("title", "信用服务与隐私协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a progress dialog and sends bank, province, city, and card number and phone with
     * spaces removed; on success it dismisses the dialog, posts an updateOrder event on the
     * default EventBus and finishes.
     */
    private void submitBankCard() {
        DialogUtils.showProgressDialog(this, "加载中...");
        BankCardParam bank = new BankCardParam();
        bank.setBankName(bankName);
        bank.setBankCardNo(cetCardNo.getText().toString().replaceAll(" ", ""));
        bank.setCity(city);
        bank.setProvince(province);
        bank.setReservePhone(cetPhone.getText().toString().replaceAll(" ", ""));
        CommonUtil.getTask().addBankCard(bank).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object t) {
                GivenGoodsRes res = (GivenGoodsRes) t;
                onBankCardAdded(res);
            }

            public void onBankCardAdded(GivenGoodsRes res) {
                DialogUtils.dismissProgressDialog();
                showShortToast("添加成功");
                EventBus.getDefault().post(new KeyValuePair("updateOrder", ""));
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the button background changes here. The card text is checked with spaces stripped,
        // so a field holding only spaces counts as empty. This watcher is not attached to
        // cetCardNo, so CardNoFormatWatcher repeats the check.
        if (!TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))
                && !TextUtils.isEmpty(tvOpenCity.getText().toString()) && !TextUtils.isEmpty(tvOpenBank.getText().toString())
                && !TextUtils.isEmpty(cetPhone.getText().toString())) {

            btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
        } else {
            btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
        }
    }

    /**
     * Regroups the card number into blocks of four separated by spaces while keeping the cursor
     * near where the user typed. beforeTextChanged records the old length and space count,
     * onTextChanged copies the new text and decides whether to format, and afterTextChanged
     * rewrites the text.
     */
    public class CardNoFormatWatcher implements TextWatcher {

        private EditText editText;
        int cursorPosition;
        private int previousLength;
        /**
         * Holds the whole current text copied in onTextChanged, emptied in each beforeTextChanged,
         * then stripped of spaces before formatting.
         */
        private StringBuffer digitsBuffer = new StringBuffer();
        /**
         * Also stops re-entry: setText in afterTextChanged runs this watcher again, and
         * onTextChanged then finds needsFormat already true and resets it to false, so the nested
         * pass does not format.
         */
        private boolean needsFormat = false;
        int newLength;

        public CardNoFormatWatcher(EditText editText) {
            this.editText = editText;
            // DigitsKeyListener with no arguments accepts only the digits 0-9, so the text holds
            // digits plus the spaces this watcher inserts.
            this.editText.setKeyListener(new DigitsKeyListener());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            formattedText = "";
            previousLength = s.length();
            if (digitsBuffer.length() > 0)
                digitsBuffer.delete(0, digitsBuffer.length());
            // This is the field spaceCount: spaces present before the edit, later compared with
            // the count after formatting.
            spaceCount = 0;
            for (int a = 0; a < s.length(); a++) {
                if (s.charAt(a) == ' ')
                    spaceCount++;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newLength = s.length();
            digitsBuffer.append(s.toString());
            // Formats only when the length changed and exceeds 3, since a space appears only after
            // the fourth digit.
            if (newLength != previousLength && newLength > 3 && !needsFormat) {
                needsFormat = true;
            } else {
                needsFormat = false;
            }
        }

        String formattedText = "";
        int spaceCount = 0;

        /**
         * Builds formattedText from cardNo and returns the number of spaces inserted. At each
         * multiple of 4 it appends the previous block and a space, and at the last index the
         * remaining tail. For "123456789": index 4 adds "1234 ", index 8 adds "5678 " and, being
         * last, "9", giving "1234 5678 9" and 2. An empty cardNo leaves formattedText empty and
         * returns 0.
         */
        public int formatCardNo(String cardNo, EditText editText) {
            formattedText = "";
            // A local count, so the field spaceCount keeps the pre-edit value that
            // afterTextChanged compares against.
            int spaceCount = 0;
            for (int a = 0; a < cardNo.length(); a++) {
                if (a % 4 == 0 && a != 0) {
                    String tempS = cardNo.substring(a - 4, a);
                    formattedText += tempS + " ";
                    spaceCount++;
                }
                if (a == cardNo.length() - 1) {
                    String tempS = cardNo.substring(a - a % 4);
                    formattedText += tempS;
                }
            }
            return spaceCount;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (needsFormat) {
                cursorPosition = editText.getSelectionEnd();
                for (int a = 0; a < digitsBuffer.length(); ) {
                    if (digitsBuffer.charAt(a) == ' ') {
                        digitsBuffer.deleteCharAt(a);
                    } else
                        a++;
                }
                int newSpaceCount = formatCardNo(digitsBuffer.toString(), editText);
                // Example: "1234" plus a typed "5" gives cursor 5 and formatted "1234 5" (length 6
                // > 4), so cursor moves to 6; one new space with cursor at least 5 adds 1 to reach
                // 7, which the clamp below cuts to 6, the end.
                if (formattedText.length() > previousLength && cursorPosition % 5 == 0)
                    cursorPosition++;
                if (newSpaceCount > spaceCount && cursorPosition >= formattedText.length() - 1) {
                    cursorPosition += newSpaceCount - spaceCount;
                }
                if (cursorPosition > formattedText.length()) {
                    cursorPosition = formattedText.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }
                // This setText re-enters the watcher; the saved cursorPosition is applied after it
                // returns.
                editText.setText(formattedText);
                Selection.setSelection(editText.getText(), cursorPosition);
                needsFormat = false;
            }
            // Runs on every change, formatted or not, because the activity's own watcher is not
            // attached to this field.
            if (!TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))
                    && !TextUtils.isEmpty(tvOpenCity.getText().toString()) && !TextUtils.isEmpty(tvOpenBank.getText().toString())
                    && !TextUtils.isEmpty(cetPhone.getText().toString())) {

                btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
            } else {
                btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
            }
            // The card tip shows while the field is empty or holds only spaces.
            if (!TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                tvCardNoTip.setVisibility(View.GONE);
            } else {
                tvCardNoTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the card list request (code 100) with RESULT_OK; data carries the chosen
        // card under "bank".
        if (requestCode == 100 && resultCode == RESULT_OK) {
            bankCard = data.getParcelableExtra("bank");
            fillBankCardInfo();
        }
    }

    String bankCardKey = null;

    /**
     * Copies the picked card into the fields. Setting cetCardNo runs CardNoFormatWatcher, so the
     * field shows spaces and the commit handler strips them before comparing with getBankCardNo.
     * An empty reserve phone keeps the current phone; province and city change only when both are
     * present.
     */
    void fillBankCardInfo() {
        bankName = bankCard.getBankName();
        tvOpenBank.setText(bankCard.getBankName());
        cetCardNo.setText(bankCard.getBankCardNo());
        bankCardKey = bankCard.getBankCardKey();
        cetPhone.setText(TextUtils.isEmpty(bankCard.getReservePhone()) ? cetPhone.getText().toString() : bankCard.getReservePhone());
        if (!TextUtils.isEmpty(bankCard.getProvince()) && !TextUtils.isEmpty(bankCard.getCity())) {
            tvOpenCity.setText(bankCard.getProvince() + "-" + bankCard.getCity());
            province=bankCard.getProvince();
            city=bankCard.getCity();
        }

    }
}
