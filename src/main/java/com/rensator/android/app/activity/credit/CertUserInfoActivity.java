/*
 * Collects the personal part of a certification: QQ, email and address typed into three edit
 * fields, education, marital status, children and residence time picked from dialogs, and
 * occupation and contact details gathered by two child activities. onCreate loads the pick-list
 * options from the server, then the saved profile, which fills both the stored strings and the
 * views. No click does anything until the options have arrived. Typing, focus loss, a dialog pick
 * and a child activity's result each call updateSubmitState, which enables the commit button only
 * when all values pass their checks; commit posts everything, broadcasts an onRefreshCert event
 * and closes.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.OkhttpTask;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.ProfileInfoOptionRes;
import com.rensator.android.app.http.model.response.ProfileInfoRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.views.ExtendClearEditText;

/**
 * 认证——个人信息
 */
public class CertUserInfoActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Its enabled state is set only by updateSubmitState.
     */
    @BindView(R.id.btnCommit)
    Button btnCommit;
    // 选项
    ProfileInfoOptionRes profileOptions;
    @BindView(R.id.cetAddress)
    ExtendClearEditText cetAddress;
    @BindView(R.id.cetEmail)
    ExtendClearEditText cetEmail;
    @BindView(R.id.cetQQ)
    ExtendClearEditText cetQQ;
    /**
     * These strings mirror the form and are sent unchanged by submitProfileInfo; they start null
     * and are set by fillProfileInfo, the text watcher, focus loss, dialog picks or child results.
     */
    private String qq;
    private String email;
    private String education;
    private String maritalStatus;
    private String childrenNum;
    private String address;
    private String dwellDuration;
    private String job;
    private String income;
    @BindView(R.id.llChildren)
    LinearLayout llChildren;
    @BindView(R.id.llEducation)
    LinearLayout llEducation;
    @BindView(R.id.llMarrigiage)
    LinearLayout llMarrigiage;
    @BindView(R.id.llOccupation)
    LinearLayout llOccupation;
    @BindView(R.id.llResidenceTime)
    LinearLayout llResidenceTime;
    @BindView(R.id.llSocialRelations)
    LinearLayout llSocialRelations;
    /**
     * Occupation values, set by fillProfileInfo or the 291 result and handed back to
     * OccupationActivity as extras on each open; workPhone is sent but not part of any
     * completeness check.
     */
    private String workProvince;
    private String workCity;
    private String workUnit;
    private String workPhone;
    private String workAddress;
    /**
     * Contact values, set by fillProfileInfo or the 292 result; relativePhone and socialPhone must
     * pass RegexUtils.isPhoneNumber for the section to count as complete.
     */
    private String relativeType;
    private String relativePhone;
    private String relativePhoneName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvAddressTip)
    TextView tvAddressTip;
    @BindView(R.id.tvChildren)
    TextView tvChildren;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.tvEmailTip)
    TextView tvEmailTip;
    @BindView(R.id.tvMarrigiage)
    TextView tvMarrigiage;
    @BindView(R.id.tvOccupation)
    TextView tvOccupation;
    @BindView(R.id.tvQQTip)
    TextView tvQQTip;
    @BindView(R.id.tvResidenceTime)
    TextView tvResidenceTime;
    @BindView(R.id.tvSocialRelations)
    TextView tvSocialRelations;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private String socialType;
    private String socialPhone;
    private String socialPhoneName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_user_info);
        ButterKnife.bind(this);
        tvTitle.setText("个人信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each edit field gets both listeners: focus changes toggle the clear icon and the field's
        // tip, and text changes keep the matching string current.
        cetQQ.setOnFocusChangeListener(this);
        cetEmail.setOnFocusChangeListener(this);
        cetAddress.setOnFocusChangeListener(this);
        cetQQ.addTextChangedListener(this);
        cetEmail.addTextChangedListener(this);
        cetAddress.addTextChangedListener(this);
        // Starts the options-then-profile chain; until the options arrive profileOptions is null
        // and onClick only shows a toast.
        loadProfileOptions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves all stored values as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 291:// 职业信息
                    // Every extra is overwritten, so one the child did not return becomes null and
                    // fails the checks below.
                    job = data.getStringExtra("job");
                    income = data.getStringExtra("income");
                    workProvince = data.getStringExtra("workProvince");
                    workCity = data.getStringExtra("workCity");
                    workUnit = data.getStringExtra("workUnit");
                    workPhone = data.getStringExtra("workPhone");
                    workAddress = data.getStringExtra("workAddress");
                    // Same condition as isOccupationFilled; an incomplete return leaves the label
                    // as it was.
                    if (!TextUtils.isEmpty(job) && !TextUtils.isEmpty(income) && !TextUtils.isEmpty(workProvince)
                            && !TextUtils.isEmpty(workCity) && !TextUtils.isEmpty(workUnit)
                            && !TextUtils.isEmpty(workAddress)) {
                        tvOccupation.setText("填写完成");
                    }
                    updateSubmitState();
                    break;
                case 292:// 联系人
                    socialType = data.getStringExtra("socialType");
                    relativeType = data.getStringExtra("relativeType");
                    relativePhone = data.getStringExtra("relativePhone");
                    socialPhone = data.getStringExtra("socialPhone");
                    relativePhoneName = data.getStringExtra("relativePhoneName");
                    socialPhoneName = data.getStringExtra("socialPhoneName");
                    // Same test as isSocialFilled: both types must be non-empty and both phones
                    // must pass isPhoneNumber.
                    if (!TextUtils.isEmpty(socialType) && !TextUtils.isEmpty(relativeType)
                            && RegexUtils.isPhoneNumber(relativePhone)
                            && RegexUtils.isPhoneNumber(socialPhone)) {
                        tvSocialRelations.setText("填写完成");
                    }
                    updateSubmitState();
                    break;
            }
        }
    }

    @OnClick({R.id.llOccupation, R.id.btnCommit, R.id.llEducation, R.id.llMarrigiage, R.id.llChildren,
            R.id.llResidenceTime, R.id.llSocialRelations})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Every branch, commit included, needs the loaded option lists, so all clicks stop here
        // until loadProfileOptions has succeeded.
        if (profileOptions == null) {
            showShortToast("数据为空");
            return;
        }
        switch (view.getId()) {
            case R.id.llOccupation:
                Intent occupIntent = new Intent(this, OccupationActivity.class);
                occupIntent.putExtra("job", job);
                occupIntent.putExtra("income", income);
                occupIntent.putExtra("workProvince", workProvince);
                occupIntent.putExtra("workCity", workCity);
                occupIntent.putExtra("workUnit", workUnit);
                occupIntent.putExtra("workPhone", workPhone);
                occupIntent.putExtra("workAddress", workAddress);
                // Each option list is copied into a String array of the same size to travel as a
                // string-array extra, alongside the current values so the child can prefill.
                String[] incomeRangeArray = new String[profileOptions.getIncomeRanges().size()];
                occupIntent.putExtra("incomeRanges", profileOptions.getIncomeRanges().toArray(incomeRangeArray));
                String[] jobTypeArray = new String[profileOptions.getJobTypes().size()];
                occupIntent.putExtra("jobTypes", profileOptions.getJobTypes().toArray(jobTypeArray));
                // 291 is the request code that onActivityResult matches to read the occupation
                // extras back.
                startActivityForResult(occupIntent, 291);
                break;
            case R.id.btnCommit:
                submitProfileInfo();
                break;
            case R.id.llEducation:
                // Each picker lists the server's options; the chosen text is shown, stored, and
                // the button state rechecked.
                new MaterialDialog.Builder(this).backgroundColor(getResources().getColor(R.color.white)).title("学历")
                        .titleGravity(GravityEnum.CENTER).items(profileOptions.getEducations()).itemsCallback(
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view,
                                          int postion, CharSequence content) {
                                tvEducation.setText(content);
                                education = content.toString();
                                updateSubmitState();
                            }
                        }).show();
                break;
            case R.id.llMarrigiage:
                new MaterialDialog.Builder(this).title("婚姻状况")
                        .titleGravity(GravityEnum.CENTER).items(profileOptions.getMarriages()).itemsCallback(
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view,
                                          int postion, CharSequence content) {
                                tvMarrigiage.setText(content);
                                maritalStatus = content.toString();
                                updateSubmitState();
                            }
                        }).show();
                break;
            case R.id.llChildren:
                new MaterialDialog.Builder(this).title("子女数量")
                        .titleGravity(GravityEnum.CENTER).items(profileOptions.getChildrenNum()).itemsCallback(
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view,
                                          int postion, CharSequence content) {
                                tvChildren.setText(content);
                                childrenNum = content.toString();
                                updateSubmitState();
                            }
                        }).show();
                break;
            case R.id.llResidenceTime:
                new MaterialDialog.Builder(this).title("居住时长")
                        .titleGravity(GravityEnum.CENTER).items(profileOptions.getDurations()).itemsCallback(
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view,
                                          int postion, CharSequence content) {
                                tvResidenceTime.setText(content);
                                dwellDuration = content.toString();
                                updateSubmitState();
                            }
                        }).show();
                break;
            case R.id.llSocialRelations:
                Intent socialIntent = new Intent(this, SocialRelationsActivity.class);
                socialIntent.putExtra("relativeType", relativeType);
                socialIntent.putExtra("relativePhone", relativePhone);
                socialIntent.putExtra("relativePhoneName", relativePhoneName);
                socialIntent.putExtra("socialType", socialType);
                socialIntent.putExtra("socialPhone", socialPhone);
                socialIntent.putExtra("socialPhoneName", socialPhoneName);
                String[] relativeTypeArray = new String[profileOptions.getRelativeType().size()];
                socialIntent.putExtra("relativeTypes", profileOptions.getRelativeType().toArray(relativeTypeArray));
                String[] socialTypeArray = new String[profileOptions.getSocialType().size()];
                socialIntent.putExtra("socialTypes", profileOptions.getSocialType().toArray(socialTypeArray));
                // 292 pairs this request with the contact case in onActivityResult.
                startActivityForResult(socialIntent, 292);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.cetQQ:
                // Gaining focus shows the clear icon and hides the tip; losing focus reads the
                // value, checks it, and on failure shows the tip and shakes the field.
                if (hasFocus) {
                    cetQQ.setClearIconVisible(true);
                    tvQQTip.setVisibility(View.GONE);
                } else {
                    cetQQ.setClearIconVisible(false);
                    // Only this path trims; afterTextChanged stores the raw text, so qq holds
                    // whichever ran last.
                    qq = cetQQ.getText().toString().trim();
                    // The tip tests only emptiness, while updateSubmitState requires
                    // RegexUtils.isQqNumber.
                    if (TextUtils.isEmpty(qq)) {
                        tvQQTip.setVisibility(View.VISIBLE);
                        cetQQ.shake();
                    }
                    updateSubmitState();
                }
                break;
            case R.id.cetEmail:
                if (hasFocus) {
                    cetEmail.setClearIconVisible(true);
                    tvEmailTip.setVisibility(View.GONE);
                } else {
                    cetEmail.setClearIconVisible(false);
                    email = cetEmail.getText().toString();
                    if (!RegexUtils.isEmail(email)) {
                        tvEmailTip.setVisibility(View.VISIBLE);
                        cetEmail.shake();
                    }
                    updateSubmitState();
                }
                break;
            case R.id.cetAddress:
                if (hasFocus) {
                    cetAddress.setClearIconVisible(true);
                    tvAddressTip.setVisibility(View.GONE);
                } else {
                    cetAddress.setClearIconVisible(false);
                    address = cetAddress.getText().toString();
                    // Fewer than 4 characters shows the tip: "abc" (3) shows it, "abcd" does not;
                    // updateSubmitState only needs the address non-empty.
                    if (TextUtils.isEmpty(address) || address.length() < 4) {
                        tvAddressTip.setVisibility(View.VISIBLE);
                        cetAddress.shake();
                    }
                    updateSubmitState();
                }
                break;
        }
    }

    /**
     * Only afterTextChanged is used; this and onTextChanged do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves three fields, so the Editable is compared by identity with each
        // field's own; it also fires when fillProfileInfo calls setText.
        if (s == cetQQ.getEditableText()) {
            qq = s.toString();
        } else if (s == cetEmail.getEditableText()) {
            email = s.toString();
        } else if (s == cetAddress.getEditableText()) {
            address = s.toString();
        }
        updateSubmitState();
    }

    /**
     * Sends every stored value, null ones included, in one ProfileInfoRes; nothing is checked
     * here, so it relies on updateSubmitState having enabled the button.
     */
    private void submitProfileInfo() {
        OkhttpTask task = CommonUtil.getTask();
        ProfileInfoRes res = new ProfileInfoRes();
        res.setQq(qq);
        res.setEmail(email);
        res.setEducation(education);
        res.setMaritalStatus(maritalStatus);
        res.setChildrenNum(childrenNum);
        res.setPermanentAddress(address);
        res.setDwellDuration(dwellDuration);
        res.setJob(job);
        res.setIncome(income);
        res.setWorkProvince(workProvince);
        res.setWorkCity(workCity);
        res.setWorkUnit(workUnit);
        res.setWorkPhone(workPhone);
        res.setWorkAddress(workAddress);
        res.setRelativeType(relativeType);
        res.setRelativePhone(relativePhone);
        res.setRelativePhoneName(relativePhoneName);
        res.setSocialType(socialType);
        res.setSocialPhone(socialPhone);
        res.setSocialPhoneName(socialPhoneName);
        task.postProfileInfo(res).enqueue(new CookieCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // On success an onRefreshCert pair goes out on the default EventBus so subscribers
                // can refresh, then this screen closes; only the success path is handled here.
                org.greenrobot.eventbus.EventBus.getDefault().post(new KeyValuePair("onRefreshCert", ""));
                finish();
            }
        });
    }

    private void loadProfileOptions() {
        // The progress dialog spans both requests and is dismissed here only in loadProfileInfo's
        // success callback.
        DialogUtils.showProgressDialog(this, "加载中...");
        CommonUtil.getTask().getProfileInfoOption().enqueue(
                new CookieCallBack<ProfileInfoOptionRes>() {
                    @Override
                    public void onSuccess(ProfileInfoOptionRes res) {
                        profileOptions = res;
                        // The profile is requested only after the options arrive, so the form
                        // fills in once the pickers can already open.
                        loadProfileInfo();
                    }
                });
    }

    private void loadProfileInfo() {
        CommonUtil.getTask().getProfileInfo().enqueue(new CookieCallBack<ProfileInfoRes>() {
            @Override
            public void onSuccess(ProfileInfoRes res) {
                DialogUtils.dismissProgressDialog();
                // A null profile leaves the form empty but the dialog is still dismissed.
                if (res != null) {
                    fillProfileInfo(res);
                }
            }
        });
    }

    private void fillProfileInfo(ProfileInfoRes res) {
        // Strings are set before the views so the completeness checks below see server values; the
        // setText calls then route the edit fields' text back through afterTextChanged.
        qq = res.getQq();
        email = res.getEmail();
        education = res.getEducation();
        maritalStatus = res.getMaritalStatus();
        address = res.getPermanentAddress();
        dwellDuration = res.getDwellDuration();
        childrenNum = res.getChildrenNum();
        job = res.getJob();
        income = res.getIncome();
        workProvince = res.getWorkProvince();
        workCity = res.getWorkCity();
        workUnit = res.getWorkUnit();
        workPhone = res.getWorkPhone();
        workAddress = res.getWorkAddress();
        relativeType = res.getRelativeType();
        relativePhone = res.getRelativePhone();
        relativePhoneName = res.getRelativePhoneName();
        socialType = res.getSocialType();
        socialPhone = res.getSocialPhone();
        socialPhoneName = res.getSocialPhoneName();

        cetQQ.setText(qq);
        cetEmail.setText(email);
        cetAddress.setText(address);
        tvEducation.setText(education);
        tvMarrigiage.setText(maritalStatus);
        tvChildren.setText(childrenNum);
        tvResidenceTime.setText(dwellDuration);

        // Sections already complete on load read "查看", while one completed through its child
        // activity reads "填写完成".
        if (isOccupationFilled()) {
            tvOccupation.setText("查看");
        }
        if (isSocialFilled()) {
            tvSocialRelations.setText("查看");
        }
        updateSubmitState();
    }

    /**
     * Every occupation value except workPhone must be non-empty; TextUtils.isEmpty treats null and
     * "" alike.
     */
    private boolean isOccupationFilled() {
        return !TextUtils.isEmpty(job) && !TextUtils.isEmpty(income) && !TextUtils.isEmpty(workProvince)
                && !TextUtils.isEmpty(workCity) && !TextUtils.isEmpty(workUnit)
                && !TextUtils.isEmpty(workAddress);
    }

    /**
     * Both phones must match isPhoneNumber. The contact names are not checked.
     */
    private boolean isSocialFilled() {
        return !TextUtils.isEmpty(socialType) && !TextUtils.isEmpty(relativeType)
                && RegexUtils.isPhoneNumber(relativePhone)
                && RegexUtils.isPhoneNumber(socialPhone);
    }

    /**
     * Enables commit only if qq passes isQqNumber, email passes isEmail, education, maritalStatus,
     * address, dwellDuration and childrenNum are non-empty, and both child sections are complete;
     * for example, everything filled but socialPhone empty keeps it disabled.
     */
    private void updateSubmitState() {
        if (RegexUtils.isQqNumber(qq)
                && RegexUtils.isEmail(email)
                && !TextUtils.isEmpty(education)
                && !TextUtils.isEmpty(maritalStatus)
                && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(dwellDuration)
                && !TextUtils.isEmpty(childrenNum)) {
            if (isSocialFilled() && isOccupationFilled()) {
                btnCommit.setEnabled(true);
            } else {
                btnCommit.setEnabled(false);
            }
        } else {
            btnCommit.setEnabled(false);
        }
    }
}
