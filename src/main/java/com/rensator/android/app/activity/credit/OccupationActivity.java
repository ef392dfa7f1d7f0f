/*
 * Collects a user's occupation details (job type, monthly income, work province and city, work
 * unit, phone and address) and returns them to the caller as an activity result. The starting
 * values come from the launching intent. Job and income are picked from list dialogs over string
 * arrays the caller supplies, and province and city come from a wheel dialog. The three free-text
 * fields share one TextWatcher and one focus listener. Every change runs updateSubmitState, which
 * enables commit only when the required values are set and the unit and address have at least four
 * characters.
 */
package com.rensator.android.app.activity.credit;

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
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.callback.StringCallback;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.views.ExtendClearEditText;

public class OccupationActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.llOccupation)
    LinearLayout llOccupation;
    @BindView(R.id.llIncome)
    LinearLayout llIncome;
    @BindView(R.id.llWorkProvince)
    LinearLayout llWorkProvince;
    @BindView(R.id.cetWorkUnit)
    ExtendClearEditText cetWorkUnit;
    @BindView(R.id.cetWorkPhone)
    ExtendClearEditText cetWorkPhone;
    @BindView(R.id.cetWorkAddress)
    ExtendClearEditText cetWorkAddress;
    @BindView(R.id.tvOccupation)
    TextView tvOccupation;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvWorkProvince)
    TextView tvWorkProvince;
    @BindView(R.id.tvWorkUnitTip)
    TextView tvWorkUnitTip;
    @BindView(R.id.tvWorkAddrTip)
    TextView tvWorkAddrTip;
    @BindView(R.id.tvWorkPhoneTip)
    TextView tvWorkPhoneTip;
    /**
     * Choice lists for the income and job dialogs, read from intent extras; a missing extra leaves
     * the array null.
     */
    private String[] incomeRanges;
    private String[] jobTypes;
    /**
     * Current form values: each is read from the intent, replaced by dialog picks or field edits,
     * and written back under the same extra key on commit.
     */
    private String job;
    private String income;
    private String workProvince;
    private String workCity;
    private String workUnit;
    private String workPhone;
    private String workAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupation);
        ButterKnife.bind(this);
        tvTitle.setText("职业信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This activity is the only listener for all three fields, for both focus and text
        // changes, so the callbacks tell the fields apart by view id or by Editable identity.
        cetWorkAddress.setOnFocusChangeListener(this);
        cetWorkPhone.setOnFocusChangeListener(this);
        cetWorkUnit.setOnFocusChangeListener(this);

        // The watchers are attached before the prefilled values are put into the fields below, so
        // any text-change callbacks from those setText calls already reach afterTextChanged.
        cetWorkAddress.addTextChangedListener(this);
        cetWorkPhone.addTextChangedListener(this);
        cetWorkUnit.addTextChangedListener(this);

        Intent intent = getIntent();
        job = intent.getStringExtra("job");
        income = intent.getStringExtra("income");
        workProvince = intent.getStringExtra("workProvince");
        workCity = intent.getStringExtra("workCity");
        workUnit = intent.getStringExtra("workUnit");
        workPhone = intent.getStringExtra("workPhone");
        workAddress = intent.getStringExtra("workAddress");

        incomeRanges = intent.getStringArrayExtra("incomeRanges");
        jobTypes = intent.getStringArrayExtra("jobTypes");

        tvOccupation.setText(job);
        tvIncome.setText(income);
        cetWorkUnit.setText(workUnit);
        // The combined label is set only when both parts arrived; if either is missing the view
        // keeps its layout text.
        if (!TextUtils.isEmpty(workProvince) && !TextUtils.isEmpty(workCity)) {
            tvWorkProvince.setText(workProvince + "-" + workCity);
        }
        cetWorkAddress.setText(workAddress);
        cetWorkPhone.setText(workPhone);
    }


    @OnClick({R.id.llOccupation, R.id.llIncome, R.id.llWorkProvince, R.id.btnCommit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llOccupation:
                // The picked item's displayed text becomes the stored value, so job always holds
                // one of the jobTypes strings once chosen.
                new MaterialDialog.Builder(this)
                        .title("职业")
                        .titleGravity(GravityEnum.CENTER)
                        .items(jobTypes)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                tvOccupation.setText(text);
                                job = text.toString();
                                updateSubmitState();
                            }
                        }).show();
                break;
            case R.id.llIncome:
                new MaterialDialog.Builder(this)
                        .title("月收入")
                        .titleGravity(GravityEnum.CENTER)
                        .items(incomeRanges)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                tvIncome.setText(text);
                                income = text.toString();
                                updateSubmitState();
                            }
                        }).show();
                break;
            // Sends all seven values back under the keys they were read from, so the same keys
            // work in both directions.
            case R.id.btnCommit:
                Intent result = new Intent();
                result.putExtra("job", job);
                result.putExtra("income", income);
                result.putExtra("workProvince", workProvince);
                result.putExtra("workCity", workCity);
                result.putExtra("workUnit", workUnit);
                result.putExtra("workPhone", workPhone);
                result.putExtra("workAddress", workAddress);
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.llWorkProvince:
                // The callback string is split on "-", with the first part taken as province and
                // the second as city; for example "A-B" gives workProvince "A" and workCity "B",
                // while the full string is shown as-is.
                DialogUtils.showProvinceWheelDialog(activity, "选择省市", true, getResources().getStringArray(R.array.province_item), new StringCallback() {
                    @Override
                    public void onResult(String province_city) {
                        tvWorkProvince.setText(province_city);
                        String[] array = province_city.split("-");
                        workProvince = array[0];
                        workCity = array[1];
                        updateSubmitState();
                    }
                });
                break;
        }
    }

    /**
     * Gaining focus shows the field's clear icon and hides its tip. Losing focus hides the icon
     * and copies the text into the matching value. If that text is empty or shorter than four
     * characters, the tip is shown and the field shakes, and the button state is then recomputed.
     * For example, leaving the unit field with "abc" shows its tip, but "abcd" does not.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.cetWorkUnit:
                if (hasFocus) {
                    cetWorkUnit.setClearIconVisible(true);
                    tvWorkUnitTip.setVisibility(View.GONE);
                } else {
                    cetWorkUnit.setClearIconVisible(false);
                    workUnit = cetWorkUnit.getText().toString();
                    if (TextUtils.isEmpty(workUnit) || workUnit.length() < 4) {
                        tvWorkUnitTip.setVisibility(View.VISIBLE);
                        cetWorkUnit.shake();
                    }
                    updateSubmitState();
                }
                break;
            case R.id.cetWorkAddress:
                if (hasFocus) {
                    cetWorkAddress.setClearIconVisible(true);
                    tvWorkAddrTip.setVisibility(View.GONE);
                } else {
                    cetWorkAddress.setClearIconVisible(false);
                    workAddress = cetWorkAddress.getText().toString();
                    if (TextUtils.isEmpty(workAddress) || workAddress.length() < 4) {
                        tvWorkAddrTip.setVisibility(View.VISIBLE);
                        cetWorkAddress.shake();
                    }
                    updateSubmitState();
                }
                break;
            case R.id.cetWorkPhone:
                if (hasFocus) {
                    cetWorkPhone.setClearIconVisible(true);
                    tvWorkPhoneTip.setVisibility(View.GONE);
                } else {
                    cetWorkPhone.setClearIconVisible(false);
                    workPhone = cetWorkPhone.getText().toString();
                    // The phone tip uses the same empty-or-under-four rule as the unit and address
                    // fields.
                    if (TextUtils.isEmpty(workPhone) || workPhone.length() < 4) {
                        tvWorkPhoneTip.setVisibility(View.VISIBLE);
                        cetWorkPhone.shake();
                    }
                    updateSubmitState();
                }
                break;
        }
    }


    /**
     * Only afterTextChanged does work; this callback and onTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Because one watcher serves three fields, the Editable is matched by identity against each
     * field's own buffer to pick the value to update. An unmatched Editable updates nothing but
     * still re-evaluates the button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == cetWorkPhone.getEditableText()) {
            workPhone = s.toString();
        } else if (s == cetWorkAddress.getEditableText()) {
            workAddress = s.toString();
        } else if (s == cetWorkUnit.getEditableText()) {
            workUnit = s.toString();
        }
        updateSubmitState();
    }

    /**
     * Commit is enabled only when job, income, province and city are non-empty and unit and
     * address pass isValidText; any failing condition disables it. Every call also logs the full
     * set of values.
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(job) || TextUtils.isEmpty(income) || TextUtils.isEmpty(workProvince) || TextUtils.isEmpty(workCity) || !isValidText(workUnit) || !isValidText(workAddress)) {
            btnCommit.setEnabled(false);
        } else {
            btnCommit.setEnabled(true);
        }
        LogUtil.log("TAG", String.format("job->%s;income->%s;workProvince->%s;workCity->%s;workUnit->%s;workPhone->%s;workAddress->%s;", job, income, workProvince, workCity, workUnit, workPhone, workAddress));
    }

    /**
     * True for non-null text of at least four characters: "abcd" passes, while "abc", "" and null
     * fail.
     */
    private boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && text.length() >= 4;
    }
}
