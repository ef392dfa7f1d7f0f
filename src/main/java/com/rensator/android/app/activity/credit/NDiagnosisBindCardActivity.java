/*
 * Drives a bank card form with these fields: card number, issuing bank, province and city,
 * reserved phone, and an agreement checkbox. The form is submitted under the "certKey" intent
 * extra. When the "needLoad" extra is absent or true, onCreate fetches the existing card, and
 * fillBankCardInfo copies it into the views and into the shared fields bankName, bankCardKey,
 * province and city. Picking a card from BankCardListActivity returns through onActivityResult and
 * refills the form the same way. The commit button checks its inputs in a fixed order and reuses
 * the stored bankCardKey only when the typed number equals the loaded card's number. It then calls
 * submitBankCard, which finishes the activity once the request succeeds. Text watchers repaint the
 * commit button as enabled or disabled, and CardNumberFormatWatcher regroups the card number into
 * blocks of four digits.
 */
package com.rensator.android.app.activity.credit;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.rensator.android.app.activity.service.BankCardListActivity;
import com.rensator.android.app.callback.StringCallback;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.BankCardParams;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.utils.BankCardUtil;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.KeyboardUtil;
import com.rensator.android.app.utils.PhoneUtil;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.views.ExtendClearEditText;

//银行卡诊断
public class NDiagnosisBindCardActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

    @BindView(R.id.cetCardNo)
    ExtendClearEditText cetCardNo;
    @BindView(R.id.llOpenBank)
    LinearLayout llOpenBank;
    @BindView(R.id.llOpenCity)
    LinearLayout llOpenCity;
    @BindView(R.id.cetPhone)
    ExtendClearEditText cetPhone;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvOpenCity)
    TextView tvOpenCity;
    @BindView(R.id.tvOpenBank)
    TextView tvOpenBank;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvCardNoTip)
    TextView tvCardNoTip;
    @BindView(R.id.tvPhoneTip)
    TextView tvPhoneTip;

    /**
     * Set either from the province-city picker or from a loaded card; the commit button refuses to
     * submit while it is empty.
     */
    String city;
    String province;
    /**
     * Holds the key of an already known card; it stays null when a new card number is submitted.
     */
    String bankCardKey = null;
    String bankName;
    /**
     * The card most recently loaded from the server or picked from the list; null until one of
     * those arrives.
     */
    BankCardRes bankCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_bank);
        ButterKnife.bind(this);
        cetCardNo.setHint("本人名下常用银行卡");
        tvTitle.setText("银行卡诊断");
        tvRight.setText("选择银行卡");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The activity itself watches the bank, city and phone views; each edit runs
        // afterTextChanged below and repaints the commit button.
        tvOpenCity.addTextChangedListener(this);
        tvOpenBank.addTextChangedListener(this);
        // The card field gets its own watcher instead of this activity, because that watcher must
        // reformat digits before repainting the button.
        cetCardNo.addTextChangedListener(new CardNumberFormatWatcher(cetCardNo));
        cetCardNo.setOnFocusChangeListener(this);
        cetPhone.addTextChangedListener(this);
        cetPhone.setOnFocusChangeListener(this);
        // This check ignores the phone field, while afterTextChanged also requires it, so checking
        // the box can paint the button enabled while the phone is still empty.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    if (!TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))
                            && !TextUtils.isEmpty(tvOpenCity.getText().toString())
                            && !TextUtils.isEmpty(tvOpenBank.getText().toString())) {
                        btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
                    } else {
                        btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
                    }
                } else {
                    btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
                }
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                KeyboardUtil.hideKeyboard(activity);
                // Any missing requirement routes to the chain below, which reports only the first
                // failure in this order: province/city, bank, agreement, phone.
                if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province) || TextUtils.isEmpty(bankName) || !cbAgree.isChecked() || !RegexUtils.isMaskedPhone(cetPhone.getText().toString().replaceAll(" ", ""))) {
                    if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province)) {
                        showShortToast("请选择开户省市");
                    } else if (TextUtils.isEmpty(bankName)) {
                        showShortToast("请选择开户行");
                    } else if (!cbAgree.isChecked()) {
                        showShortToast("请同意信用服务与隐私协议");
                    } else if (!RegexUtils.isMaskedPhone(cetPhone.getText().toString().replaceAll(" ", ""))) {
                        showShortToast("手机号不正确");
                        // shake uses shakeAnimation directly, so every caller builds it lazily
                        // before the first shake.
                        if (shakeAnimation == null)
                            initShakeAnimation();
                        shake(cetPhone);
                        tvPhoneTip.setVisibility(View.VISIBLE);
                    } else if (!BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                        showShortToast("银行卡填写不正确");
                        if (shakeAnimation == null)
                            initShakeAnimation();
                        shake(cetCardNo);
                        tvCardNoTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Decides bankCardKey: if the typed number without spaces equals the loaded
                    // card's number, the existing key is sent; any other valid number is sent with
                    // a null key as a new card.
                    if (bankCard != null) {
                        if (!TextUtils.isEmpty(bankCard.getBankCardNo())
                                && bankCard.getBankCardNo().equals(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            // 与已获取的银行卡相同
                            bankCardKey = bankCard.getBankCardKey();
                            submitBankCard();
                        } else if (BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            // 新银行卡
                            bankCardKey = null;
                            submitBankCard();
                        } else {
                            showShortToast("银行卡填写不正确");
                            if (shakeAnimation == null)
                                initShakeAnimation();
                            shake(cetCardNo);
                            tvCardNoTip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 未绑卡
                        bankCardKey = null;
                        if (BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            submitBankCard();
                        } else {
                            showShortToast("银行卡填写不正确");
                            if (shakeAnimation == null)
                                initShakeAnimation();
                            shake(cetCardNo);
                            tvCardNoTip.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // needLoad为false时不重新加载
        if (getIntent().getBooleanExtra("needLoad", true)) {
            // Without this call the form starts empty until the user picks a card through tvRight.
            loadBankCard();
        }
    }

    private Animation shakeAnimation;
    private CycleInterpolator shakeInterpolator;
    /**
     * Moves the view 10 pixels to the right over 300 ms, and the CycleInterpolator with 8 cycles
     * turns that into eight back-and-forth swings, giving a shake.
     */
    public void initShakeAnimation() {
        shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
        shakeAnimation.setDuration(300);
        shakeInterpolator = new CycleInterpolator(8f);
        shakeAnimation.setInterpolator(shakeInterpolator);
    }

    /**
     * Needs initShakeAnimation to have run first, because startAnimation receives the
     * shakeAnimation field as it stands.
     */
    public void shake(EditText ... views){
        for (EditText view : views) {
            view.startAnimation(shakeAnimation);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus shows the clear icon and hides the error tip; losing focus hides the icon
        // and, if the value fails validation, shakes the field and shows the tip.
        switch (view.getId()) {
            case R.id.cetCardNo:
                if (hasFocus) {
                    cetCardNo.setClearIconVisible(true);
                    tvCardNoTip.setVisibility(View.GONE);
                } else {
                    cetCardNo.setClearIconVisible(false);
                    if (!BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                        if (shakeAnimation == null)
                            initShakeAnimation();
                        shake(cetCardNo);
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
                    if (!PhoneUtil.isValidPhone(cetPhone.getText().toString().replaceAll(" ", ""))) {
                        if (shakeAnimation == null)
                            initShakeAnimation();
                        shake(cetPhone);
                        tvPhoneTip.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (cbAgree.isChecked()) {
            if (!TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))
                    && !TextUtils.isEmpty(tvOpenCity.getText().toString())
                    && !TextUtils.isEmpty(tvOpenBank.getText().toString())
                    && !TextUtils.isEmpty(cetPhone.getText().toString())) {
                btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
            } else {
                btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
            }
        } else {
            btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed by the tvRight case of onClick, so only results from
        // BankCardListActivity refill the form.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            bankCard = data.getParcelableExtra("bank");
            fillBankCardInfo();
        }
    }

    /**
     * Clicks on the two edit fields only hide their tips when the field already has text; the
     * other cases open pickers or other screens.
     */
    @OnClick({R.id.cetPhone, R.id.cetCardNo, R.id.llOpenBank, R.id.llOpenCity, R.id.tvRight, R.id.tvAgreement})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.llOpenCity: // 开户省市
                DialogUtils.showProvinceWheelDialog(activity, "选择省市", true, getResources().getStringArray(R.array.province_item), new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // A result like "A-B" gives province "A" and city "B"; a result without
                        // "-" sets only province, and city keeps its previous value.
                        String[] ss = result.split("-");
                        province = ss[0];
                        if (ss.length > 1) {
                            city = ss[1];
                        }
                        // Setting the label also fires the activity's afterTextChanged, so the
                        // commit button repaints after a pick.
                        tvOpenCity.setText(result);
                    }
                });
                break;
            case R.id.llOpenBank: // 开户行
                DialogUtils.showBankWheelDialog(activity, true, getResources().getStringArray(R.array.bank_item), new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        tvOpenBank.setText(result);
                        bankName = result;
                    }
                });
                break;
            case R.id.cetCardNo:
                // 有内容时隐藏提示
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
            case R.id.tvRight:
                startActivityForResult(new Intent(activity, BankCardListActivity.class), 100);
                break;
        }
    }

    /**
     * Requests the card for the intent's "certKey"; the success handler closes the progress dialog
     * and feeds the card into fillBankCardInfo.
     */
    void loadBankCard() {
        DialogUtils.showProgressDialog(activity, "获取中...");
        CommonUtil.getTask().getBankCard(getIntent().getStringExtra("certKey")).enqueue(new CookieCallBack() {

            @Override
            public void onSuccess(Object result) {
                BankCardRes bankCardRes = (BankCardRes) result;
                handleBankCard(bankCardRes);
            }

            public void handleBankCard(BankCardRes bankCardRes) {
                DialogUtils.dismissProgressDialog();
                bankCard = bankCardRes;
                bankName = bankCard.getBankName();
                fillBankCardInfo();
            }
        });
    }

    /**
     * Sends digits with the display spaces removed, along with whichever bankCardKey the commit
     * click chose; on success the progress dialog closes and the activity finishes.
     */
    void submitBankCard() {
        DialogUtils.showProgressDialog(activity, "提交中...");
        BankCardParams params = new BankCardParams();
        params.setBankCardNo(cetCardNo.getText().toString().replaceAll(" ", ""));
        params.setBankName(bankName);
        params.setProvince(province);
        params.setCity(city);
        params.setReservePhone(cetPhone.getText().toString().replaceAll(" ", ""));
        params.setBankCardKey(bankCardKey);
        CommonUtil.getTask().certBankCard(getIntent().getStringExtra("certKey"), params).enqueue(new CookieCallBack() {

            @Override
            public void onSuccess(Object result) {
                BaseResponse response = (BaseResponse) result;
                handleResponse(response);
            }

            public void handleResponse(BaseResponse response) {
                DialogUtils.dismissProgressDialog();
                NDiagnosisBindCardActivity.this.finish();
            }
        });
    }

    /**
     * Requires bankCard to be non-null. Setting the card number text runs CardNumberFormatWatcher,
     * so a plain number from the server is shown in groups of four.
     */
    void fillBankCardInfo() {
        bankName = bankCard.getBankName();
        tvOpenBank.setText(bankCard.getBankName());
        cetCardNo.setText(bankCard.getBankCardNo());
        bankCardKey = bankCard.getBankCardKey();
        // An empty reserved phone on the card keeps whatever the user already typed.
        cetPhone.setText(!TextUtils.isEmpty(bankCard.getReservePhone()) ? bankCard.getReservePhone() : cetPhone.getText().toString());
        // Province and city are overwritten only when both are present, so a card missing either
        // keeps the current selection.
        if (!TextUtils.isEmpty(bankCard.getProvince()) && !TextUtils.isEmpty(bankCard.getCity())) {
            tvOpenCity.setText(bankCard.getProvince() + "-" + bankCard.getCity());
            province = bankCard.getProvince();
            city = bankCard.getCity();
        }
    }

    /**
     * Rewrites the field as four-digit groups separated by single spaces after each length change,
     * keeping the cursor near the edit. It also repaints the commit button and the card-number
     * tip, because the activity's own watcher is not attached to this field.
     */
    public class CardNumberFormatWatcher implements TextWatcher {

        private int previousLength;
        private EditText editText;
        /**
         * Refilled on every edit: cleared in beforeTextChanged, loaded with the new text in
         * onTextChanged, then stripped of spaces in afterTextChanged.
         */
        private StringBuffer digitsBuffer = new StringBuffer();
        int currentLength;
        /**
         * Guards against re-entry: afterTextChanged calls setText, which runs this watcher again,
         * and in that nested pass onTextChanged sees the flag set and clears it, so the nested
         * afterTextChanged does not reformat.
         */
        private boolean changePending = false;
        int cursorPosition;
        String formattedText = "";
        /**
         * Number of spaces in the text before the edit; afterTextChanged compares it with the
         * count after formatting to shift the cursor.
         */
        int spaceCount = 0;

        public CardNumberFormatWatcher(EditText editText) {
            this.editText = editText;
            this.editText.setKeyListener(new DigitsKeyListener());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the pre-edit length and space count that afterTextChanged compares against.
            formattedText = "";
            previousLength = s.length();
            if (digitsBuffer.length() > 0)
                digitsBuffer.delete(0, digitsBuffer.length());
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();
            digitsBuffer.append(s.toString());

            // Formatting is requested only when the length actually changed and the text is longer
            // than three characters, since four digits or fewer need no space.
            if(currentLength != previousLength && currentLength > 3 && !changePending){
                changePending = true;
            } else {
                changePending = false;
            }
        }

        /**
         * @return Returns number of spaces added.
         */
        public int formatCardNumber(String s, EditText editText) {
            // Example: "123456789" gives "1234 " at i=4 and "5678 " at i=8, then the last index
            // (8) appends the substring from 8, "9". The result is "1234 5678 9" and the method
            // returns 2. An empty string returns 0 and leaves formattedText empty.
            int spaces = 0;
            formattedText = "";
            for (int i = 0; i < s.length(); i++) {
                if(i % 4 == 0 && i != 0) {
                    String temp = s.substring(i - 4, i);
                    formattedText += temp + " ";
                    spaces++;
                }
                if(i == s.length()-1) {
                    // i - (i % 4) is the start of the last group; for length 8 the last index 7
                    // gives start 4, which appends "5678" with no trailing space.
                    String temp = s.substring(i - (i % 4));
                    formattedText += temp;
                }
            }
            return spaces;

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (changePending) {
                cursorPosition = editText.getSelectionEnd();
                // The index advances only when no character is deleted, so consecutive spaces are
                // all removed.
                for (int i = 0; i < digitsBuffer.length();) {
                    if(digitsBuffer.charAt(i) == ' ') {
                        digitsBuffer.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                int spaceCount = formatCardNumber(digitsBuffer.toString(), editText);

                // Example: "1234" plus a typed "5" gives "12345", with the cursor at 5 and
                // previous length 4. This formats to "1234 5", which is longer than 5 with 5 % 5
                // == 0, so the cursor moves to 6, after the new digit.
                if(formattedText.length() > previousLength && cursorPosition%5 == 0) {
                    cursorPosition++;
                }
                // The local spaceCount is the count after formatting and this.spaceCount the count
                // before. In the example 1 > 0 and 6 >= 5, so the cursor becomes 7, and the clamp
                // below brings it back to 6.
                if(spaceCount > this.spaceCount && cursorPosition >= formattedText.length()-1) {
                    cursorPosition = cursorPosition + spaceCount - this.spaceCount;
                }

                // Clamping keeps setSelection within the new text, since the adjustments above can
                // overshoot it.
                if (cursorPosition > formattedText.length()) {
                    cursorPosition = formattedText.length();
                } else if(cursorPosition < 0) {
                    cursorPosition = 0;
                }
                // setText runs this watcher recursively; changePending was already cleared there,
                // and the next line clears it again for the outer pass.
                editText.setText(formattedText);
                Selection.setSelection(editText.getText(), cursorPosition);
                changePending = false;
            }
            if (cbAgree.isChecked()) {
                if (!TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))
                        && !TextUtils.isEmpty(tvOpenCity.getText().toString())
                        && !TextUtils.isEmpty(tvOpenBank.getText().toString())
                        && !TextUtils.isEmpty(cetPhone.getText().toString())) {
                    btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
                } else {
                    btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
                }
            } else {
                btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
            }
            // The tip is hidden whenever the field holds any digit and shown when it is empty,
            // independent of the validity check done on focus loss.
            if (!TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                tvCardNoTip.setVisibility(View.GONE);
            } else {
                tvCardNoTip.setVisibility(View.VISIBLE);
            }
        }
    }
}
