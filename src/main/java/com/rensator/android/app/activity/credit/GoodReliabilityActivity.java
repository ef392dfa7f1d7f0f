/*
 * Screen for submitting a bank card for credit verification. On create it fetches a saved card and
 * prefills the form. The user can pick another saved card, choose province-city and bank from
 * wheel dialogs, or type the card number and reserved phone, and the commit button validates these
 * before posting them. The fields bankCard, bankCardKey, bankName, province and city are written
 * by the loader, the card list result and the dialogs, so whichever writes last decides what is
 * sent. Text watchers keep the card number grouped in fours and restyle the commit button, and
 * focus loss or failed checks shake the offending field and show its tip.
 */
package com.rensator.android.app.activity.credit;

import android.app.Activity;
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
import com.rensator.android.app.activity.service.BankCardListActivity;
import com.rensator.android.app.callback.StringCallback;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.GoodReliabilityParam;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.utils.BankCardUtil;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.KeyboardUtil;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.views.ExtendClearEditText;

/**
 * 好信度界面
 */
public class GoodReliabilityActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.cetCardNo)
    ExtendClearEditText cetCardNo;
    @BindView(R.id.llOpenCity)
    LinearLayout llOpenCity;
    @BindView(R.id.tvOpenCity)
    TextView tvOpenCity;
    @BindView(R.id.llOpenBank)
    LinearLayout llOpenBank;
    @BindView(R.id.cetPhone)
    ExtendClearEditText cetPhone;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.llAgree)
    LinearLayout llAgree;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvCardNoTip)
    TextView tvCardNoTip;
    @BindView(R.id.tvPhoneTip)
    TextView tvPhoneTip;

    /**
     * Province and city come either from the province dialog or from a loaded card, and submission
     * requires both plus bankName to be non-empty.
     */
    String city;//城市
    String bankName;//银行名称
    String province;//省份

    /**
     * Null until the server or the card list supplies one; at submit time its number is compared
     * with the typed number to decide whether its key is reused.
     */
    BankCardRes bankCard;//银行卡
    //晃动特效
    private Animation shakeAnimation;
    //晃动动画
    private CycleInterpolator shakeInterpolator;

    @BindView(R.id.tvOpenBank)
    TextView tvOpenBank;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    //银行卡key
    String bankCardKey = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_bank);
        ButterKnife.bind(this);
        setupToolbar(toolbar);

        // INVISIBLE keeps the description's layout space, here forced to 20 px, while the
        // agreement row is removed entirely.
        tvDescription.setVisibility(View.INVISIBLE);
        tvDescription.setHeight(20);
        llAgree.setVisibility(View.GONE);
        tvTitle.setText("好信度认证");
        tvRight.setText("选择银行卡");

        // The activity itself watches the city, bank and phone texts only to restyle the commit
        // button; the card field gets a formatter that does the same restyling after regrouping
        // digits.
        tvOpenCity.addTextChangedListener(this);
        tvOpenBank.addTextChangedListener(this);
        cetCardNo.addTextChangedListener(new CardNoFormatWatcher(cetCardNo));
        cetCardNo.setOnFocusChangeListener(this);
        cetPhone.addTextChangedListener(this);
        cetPhone.setOnFocusChangeListener(this);

        //初始化认证信息
        loadGoodReliability();

        // Validation order: province, city, bank and phone first, then the card number; only the
        // first failing check is reported.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                KeyboardUtil.hideKeyboard(activity);

                // Spaces are removed from the phone text before the masked-phone check.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(bankName)
                        && RegexUtils.isMaskedPhone(cetPhone.getText().toString().replaceAll(" ", ""))) {
                    //认证银行卡信息
                    if (bankCard != null) {
                        /**
                         * 对比用户选择的银行卡和用户手动输入的银行卡是否一致
                         */
                        if (!TextUtils.isEmpty(bankCard.getBankCardNo()) && bankCard.getBankCardNo().equals(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            //银行卡bankCardKey
                            bankCardKey = bankCard.getBankCardKey();
                            // The typed number matches the selected card exactly (spaces removed),
                            // so that card's key is sent with it.
                            submitGoodReliability();
                        } else if (BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            //手动输入的银行卡不是以前选择的卡
                            bankCardKey = null;
                            // A different but valid typed number clears the key, so the submission
                            // carries only the raw number.
                            submitGoodReliability();
                        } else {
                            showShortToast("银行卡填写不正确");
                            //启动晃动效果
                            if (shakeAnimation == null) {
                                initShakeAnimation(activity);
                            }
                            shake(cetCardNo);
                            tvCardNoTip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //银行卡bankCardKey
                        bankCardKey = null;
                        // With no card loaded or selected, the typed number must pass the card
                        // check on its own and no key is sent.
                        if (!BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                            showShortToast("银行卡填写不正确");
                            //启动晃动效果
                            if (shakeAnimation == null) {
                                initShakeAnimation(activity);
                            }
                            shake(cetCardNo);
                            tvCardNoTip.setVisibility(View.VISIBLE);
                        } else {
                            submitGoodReliability();
                        }
                    }
                } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)) {
                    if (TextUtils.isEmpty(bankName)) {
                        showShortToast("请选择开户行");
                    } else if (!RegexUtils.isMaskedPhone(cetPhone.getText().toString().replaceAll(" ", ""))) {
                        showShortToast("手机号不正确");
                        //启动晃动效果
                        if (shakeAnimation == null) {
                            initShakeAnimation(activity);
                        }
                        shake(cetPhone);
                        tvPhoneTip.setVisibility(View.VISIBLE);
                    } else if (!BankCardUtil.isValidBankCard(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                        showShortToast("银行卡填写不正确");
                        //启动晃动效果
                        if (shakeAnimation == null) {
                            initShakeAnimation(activity);
                        }
                        shake(cetCardNo);
                        tvCardNoTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Shown whenever province or city is missing, whatever the other fields hold.
                    showShortToast("请选择开户省市");
                }
            }
        });
    }

    /**
     * 加载认证信息
     */
    private void loadGoodReliability() {
        // The progress dialog is dismissed in the success path below.
        DialogUtils.showProgressDialog(activity, "加载中...");
        CookieCallBack callBack = new CookieCallBack() {
            @Override
            public void onSuccess(Object o) {
                BankCardRes bankCard = (BankCardRes) o;
                onBankCardLoaded(bankCard);
            }

            public void onBankCardLoaded(BankCardRes card) {
                DialogUtils.dismissProgressDialog();
                // The field is set before filling because fillBankCardInfo reads bankCard rather
                // than taking a parameter.
                bankCard = card;
                bankName = bankCard.getBankName();
                fillBankCardInfo();
            }
        };
        CommonUtil.getTask().getGoodReliability().enqueue(callBack);
    }

    /**
     * 初始化抖动特效
     *
     * @param context
     */
    public void initShakeAnimation(Context context) {
        // Moves the view 0 to 10 px horizontally over 300 ms; CycleInterpolator(8) runs eight
        // back-and-forth cycles in that time, giving the shake.
        shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
        shakeAnimation.setDuration(300);
        shakeInterpolator = new CycleInterpolator(8);
        shakeAnimation.setInterpolator(shakeInterpolator);
    }

    /**
     * 启动晃动效果
     *
     * @param views
     */
    public void shake(EditText... views) {
        // All views share the single animation instance, so callers create it with
        // initShakeAnimation first.
        for (EditText view : views) {
            view.startAnimation(shakeAnimation);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the clear icon and hides the tip; losing focus hides the icon and
        // flags a too-short entry.
        switch (v.getId()) {
            case R.id.cetCardNo:
                if (hasFocus) {
                    cetCardNo.setClearIconVisible(true);
                    tvCardNoTip.setVisibility(View.GONE);
                } else {
                    cetCardNo.setClearIconVisible(false);
                    String temp = cetCardNo.getText().toString().replaceAll(" ", "");
                    // Length is counted without spaces, e.g. "1234 5678 9012 3" gives 13 digits,
                    // which is under 14 and triggers the shake.
                    if (TextUtils.isEmpty(temp) || temp.length() < 14) {
                        //启动晃动效果
                        if (shakeAnimation == null) {
                            initShakeAnimation(activity);
                        }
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
                    String temp = cetPhone.getText().toString().replaceAll(" ", "");
                    // Fewer than 11 characters after removing spaces counts as incomplete.
                    if (TextUtils.isEmpty(temp) || temp.length() < 11) {
                        //启动晃动效果
                        if (shakeAnimation == null) {
                            initShakeAnimation(activity);
                        }
                        shake(cetPhone);
                        tvPhoneTip.setVisibility(View.VISIBLE);
                    }

                }
                break;
        }
    }

    @OnClick({R.id.llOpenCity, R.id.llOpenBank, R.id.cetCardNo, R.id.cetPhone, R.id.tvAgreement, R.id.tvRight})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.llOpenCity:
                DialogUtils.showProvinceWheelDialog(activity, "选择省市", true, getResources().getStringArray(R.array.province_item), new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // The dialog result is "province-city"; without a "-" only province is
                        // updated and city keeps its earlier value.
                        String[] array = result.split("-");
                        province = array[0];
                        if (array.length > 1) {
                            city = array[1];
                        }
                        // Setting this text fires the activity's afterTextChanged, which restyles
                        // the commit button.
                        tvOpenCity.setText(result);
                    }
                });
                break;
            case R.id.cetCardNo:
                // Tapping a field that already has text hides its error tip.
                if (!TextUtils.isEmpty(cetCardNo.getText().toString())) {
                    tvCardNoTip.setVisibility(View.GONE);
                }
                break;
            case R.id.cetPhone:
                if (!TextUtils.isEmpty(cetPhone.getText().toString())) {
                    tvPhoneTip.setVisibility(View.GONE);
                }
                break;
            case R.id.llOpenBank:
                DialogUtils.showBankWheelDialog(activity, true, getResources().getStringArray(R.array.bank_item), new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        tvOpenBank.setText(result);
                        // Overrides any bank name taken from a loaded card.
                        bankName = result;
                    }
                });
                break;
            case R.id.tvAgreement:
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", CommonUtil.getHtmlUrl("#/credit/privacyProtocol"));
                intent.putExtra("title", "信用服务与隐私协议");
                startActivity(intent);
                break;
            case R.id.tvRight:
                // Request code 100 is the one onActivityResult checks to read the chosen card.
                startActivityForResult(new Intent(activity, BankCardListActivity.class), 100);
                break;
        }
    }

    /**
     * 提交认证信息
     */
    private void submitGoodReliability() {
        DialogUtils.showProgressDialog(activity, "加载中...");
        GoodReliabilityParam param = new GoodReliabilityParam();
        // Spaces inserted by the formatter are removed; bankCardKey may be null when the typed
        // card is not a selected one.
        param.setBankCardNo(cetCardNo.getText().toString().replaceAll(" ", ""));//银行卡号
        param.setBankCardKey(bankCardKey);//银行bankCardKey
        param.setReservePhone(cetPhone.getText().toString().replaceAll(" ", ""));//预留手机号
        param.setBankName(bankName);//开户银行
        param.setProvince(province);//省
        param.setCity(city);//市

        CookieCallBack callBack = new CookieCallBack() {
            @Override
            public void onSuccess(Object o) {
                BaseResponse response = (BaseResponse) o;
                onSubmitResult(response);
            }

            public void onSubmitResult(BaseResponse response) {
                DialogUtils.dismissProgressDialog();
                // Only the code "0" counts as success and closes the screen; any other code shows
                // the server's message.
                if ("0".equals(response.getCode())) {
                    showShortToast("认证成功");
                    finish();
                } else {
                    showShortToast(response.getMsg());
                }
            }
        };
        CommonUtil.getTask().postGoodReliability(param).enqueue(callBack);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only swaps the background; the button stays clickable and the click handler runs its own
        // checks.
        if (TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))
                || TextUtils.isEmpty(tvOpenCity.getText().toString())
                || TextUtils.isEmpty(tvOpenBank.getText().toString())
                || TextUtils.isEmpty(cetPhone.getText().toString())) {
            btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
        } else {
            btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen card arrives under the "bank" extra; fillBankCardInfo then
                    // overwrites the form fields and bankCardKey.
                    bankCard = data.getParcelableExtra("bank");
                    fillBankCardInfo();
                }
                break;
        }
    }


    /**
     * 填充银行卡信息
     */
    void fillBankCardInfo() {
        // Setting the card text fires CardNoFormatWatcher, so the stored number is regrouped into
        // fours.
        bankName = bankCard.getBankName();
        tvOpenBank.setText(bankCard.getBankName());
        cetCardNo.setText(bankCard.getBankCardNo());
        bankCardKey = bankCard.getBankCardKey();
        // An empty reserved phone on the card keeps whatever the user already typed.
        cetPhone.setText(TextUtils.isEmpty(bankCard.getReservePhone()) ? cetPhone.getText().toString() : bankCard.getReservePhone());
        // Province and city are updated only when the card has both; otherwise earlier choices
        // stay.
        if (!TextUtils.isEmpty(bankCard.getProvince()) && !TextUtils.isEmpty(bankCard.getCity())) {
            tvOpenCity.setText(bankCard.getProvince() + "-" + bankCard.getCity());
            province = bankCard.getProvince();
            city = bankCard.getCity();
        }
    }

    /**
     * 银行卡号格式化
     */
    public class CardNoFormatWatcher implements TextWatcher {
        /**
         * Selection end read before reformatting, then shifted past inserted spaces.
         */
        int cursorPosition;
        private int previousLength;
        /**
         * Holds the field's new text copied in onTextChanged; spaces are stripped from it before
         * regrouping.
         */
        private StringBuffer digitBuffer = new StringBuffer();
        private EditText editText;
        /**
         * Set when the length changed beyond three characters; it also blocks the reformat when
         * setText re-enters this watcher.
         */
        private boolean needsReformat = false;
        int currentLength;
        String formattedText = "";
        /**
         * Spaces in the text before the change, compared with the spaces after regrouping to move
         * the cursor.
         */
        int spaceCount = 0;

        public CardNoFormatWatcher(EditText editText) {
            this.editText = editText;
            // Limits input from the keyboard to digits; the spaces come only from setText in
            // afterTextChanged.
            this.editText.setKeyListener(new DigitsKeyListener());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Resets per-change state and counts spaces in the old text, e.g. "1234 5678" gives
            // spaceCount 1.
            formattedText = "";
            previousLength = s.length();
            if (digitBuffer.length() > 0) {
                digitBuffer.delete(0, digitBuffer.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); ++i) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();
            digitBuffer.append(s.toString());

            // While needsReformat is already true, as during the setText below, the flag is
            // cleared instead, so the nested afterTextChanged skips formatting.
            if (currentLength != previousLength && currentLength > 3 && !needsReformat) {
                needsReformat = true;
            } else {
                needsReformat = false;
            }
        }

        /**
         * @param text
         * @param editText
         * @return 返回空格字符的个数
         */
        public int formatCardNumber(String text, EditText editText) {
            // Inserts a space after every four digits and returns how many were added, e.g.
            // "123456789" becomes "1234 5678 9" with 2; an empty string gives "" and 0.
            formattedText = "";//格式化后的内容
            int k = 0;
            for (int i = 0; i < text.length(); ++i) {
                if (i % 4 == 0 && i != 0) {
                    k++;
                    String tmp = text.substring(i - 4, i);
                    formattedText = formattedText + tmp + " ";
                }
                if (i == text.length() - 1) {
                    // On the last character the remaining group is appended, from index i - i % 4;
                    // for "12345678" that is "5678", with no trailing space.
                    formattedText = formattedText + text.substring(i - i % 4);
                }
            }
            return k;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (needsReformat) {
                cursorPosition = editText.getSelectionEnd();
                //去掉所有空格
                int i = 0;
                // After deleting a character the index is not advanced, since the next character
                // has shifted into position i.
                while (i < digitBuffer.length()) {
                    if (digitBuffer.charAt(i) == ' ') {
                        digitBuffer.deleteCharAt(i);
                        continue;
                    }
                    i++;
                }
                //格式化后返回空格的个数
                int newSpaceCount = formatCardNumber(digitBuffer.toString(), editText);
                // E.g. typing a fifth digit into "1234": previous length 4, formatted "1234 5" has
                // length 6 and the cursor 5 is a multiple of 5, so it moves to 6 past the new
                // space.
                if (formattedText.length() > previousLength) {
                    if (cursorPosition % 5 == 0) {
                        cursorPosition++;
                    }
                }
                //新增空格时光标后移
                if (newSpaceCount > spaceCount) {
                    if (cursorPosition >= formattedText.length() - 1) {
                        cursorPosition += newSpaceCount - spaceCount;
                    }
                }
                // The clamp pulls that 7 back to 6, the text length, so setSelection gets a valid
                // index.
                if (cursorPosition > formattedText.length()) {
                    cursorPosition = formattedText.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }
                // setText re-enters this watcher; the flag logic in onTextChanged stops a second
                // reformat.
                editText.setText(formattedText);
                Selection.setSelection(editText.getText(), cursorPosition);
                needsReformat = false;
            }

            // Same button restyling as the activity's own afterTextChanged, since this watcher
            // replaces it for the card field.
            if (TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))
                    || TextUtils.isEmpty(tvOpenCity.getText().toString())
                    || TextUtils.isEmpty(tvOpenBank.getText().toString())
                    || TextUtils.isEmpty(cetPhone.getText().toString())) {
                btnCommit.setBackgroundResource(R.drawable.btn_r28_disable);
            } else {
                btnCommit.setBackgroundResource(R.drawable.btn_r28_able);
            }
            // The card tip shows whenever the field holds no digits and hides as soon as any are
            // present.
            if (!TextUtils.isEmpty(cetCardNo.getText().toString().replaceAll(" ", ""))) {
                tvCardNoTip.setVisibility(View.GONE);
            } else {
                tvCardNoTip.setVisibility(View.VISIBLE);
            }
        }
    }
}
