/*
 * Collects supplementary loan application fields for one channel. onCreate sets up a sticky-header
 * list with a header for choosing amount and duration and a footer with a submit button, then
 * requests the field definitions for the channel key. The amount and duration are held as slider
 * indexes (moneyIndex and dayIndex): they come from the intent, can be changed in the quota popup,
 * and are saved to preferences keyed by the channel. On submit, each field is checked according to
 * its type. Any invalid field only redraws the list, while a fully valid form is posted together
 * with the channel key and, if present, the chosen quota.
 */
package com.rensator.android.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.adapter.LoanFieldAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.FieldvalueParams;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.LoanfieldParams;
import com.rensator.android.app.http.model.response.QuotaParams;
import com.rensator.android.app.utils.BankCardUtil;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.IdCardUtil;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.QuotaPopupWindow;
import com.rensator.android.app.views.stickylistview.StickyListHeadersListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * The adapter stays null until a load returns at least one field. If loanFields is empty, the
     * validation loop never runs and full stays true, so the notifyDataSetChanged branch is not
     * reached.
     */
    LoanFieldAdapter loanFieldAdapter;
    private StickyListHeadersListView loanFieldList;


    /**
     * The list is shared: handleLoanFields appends to it, the commit handler sets each entry's ok
     * flag, and the adapter is built on this same list, so a redraw shows those flags.
     */
    List<LoanfieldParams> loanFields = new ArrayList<>();
    private View chooseLayout;
    private TextView moneyText;
    private TextView dayText;
    private View chooseImg;
    private QuotaParams quotaParams;
    QuotaPopupWindow quotaPopup;
    /**
     * Slider positions, not amounts. The shown amount is (moneyIndex+1) * particle; for example,
     * index 2 with a particle of 500 gives 1500, and dayIndex selects an entry of quotaParams'
     * duration list.
     */
    int moneyIndex;
    int dayIndex;
    /**
     * Assigned near the end of onCreate. The click handlers read this field when a click happens,
     * so they see that value.
     */
    String channelKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        tvTitle.setText("补充信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        quotaParams = (QuotaParams) getIntent().getSerializableExtra("quotaParams");

        loanFieldList = (StickyListHeadersListView) findViewById(R.id.personInfoList);
        View headerView = LayoutInflater.from(activity).inflate(R.layout.personinfo_headerview, null);
        View footView = LayoutInflater.from(activity).inflate(R.layout.personinfo_footview, null);
        CircleImageView logoView = (CircleImageView) headerView.findViewById(R.id.logo);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("imageUrl"))) {
            Picasso.with(activity).load(getIntent().getStringExtra("imageUrl")).into(logoView);
        }
        chooseLayout = headerView.findViewById(R.id.chooseLayout);
        chooseImg = headerView.findViewById(R.id.chooseImg);
        moneyText = (TextView) headerView.findViewById(R.id.money);
        dayText = (TextView) headerView.findViewById(R.id.day);
        // Both extras default to 0 when they are absent, which shows the chooser at the first
        // step. The header chooser is hidden only when a caller passes a negative index.
        moneyIndex = getIntent().getIntExtra("money", 0);
        dayIndex = getIntent().getIntExtra("day", 0);
        // Both indexes must be non-negative for the header to show amount and duration text;
        // otherwise both the chooser row and its image are hidden.
        if (moneyIndex >= 0 && dayIndex >= 0) {
            moneyText.setText("金额:" + ((moneyIndex+1) * quotaParams.getParticle()) + "元");
            dayText.setText("时长:"+quotaParams.getDuration().get(dayIndex).getName());
        } else {
            chooseLayout.setVisibility(View.GONE);
            chooseImg.setVisibility(View.GONE);
        }

        // The chooser row and the image next to it both open the same quota popup.
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showQuotaPopup();
            }
        });

        chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showQuotaPopup();
            }
        });


        // The header and footer are attached now, while the adapter is set only later, after the
        // asynchronous field load succeeds.
        loanFieldList.addHeaderView(headerView);
        loanFieldList.addFooterView(footView);

        footView.findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FieldvalueParams fieldvalueParams = new FieldvalueParams();
                List<FieldvalueParams.FieldValuesBean> fieldValuesBeen = new ArrayList<>();
                // Validate each field by its type and collect the values to submit
                for (LoanfieldParams f : loanFields) {
                    boolean fieldOk = true;

                    // Only idcard, qq and email get format checks; any other field type only has
                    // to be non-empty.
                    switch (f.getFieldType()) {
                        case "idcard":
                            if (!IdCardUtil.isValidIdCard(f.getValue())) {
                                fieldOk = false;
                            }
                            break;
                        case "qq":
                            if (!RegexUtils.isQqNumber(f.getValue())) {
                                fieldOk = false;
                            }
                            break;
                        case "email":
                            if (!BankCardUtil.isValidEmail(f.getValue())) {
                                fieldOk = false;
                            }
                            break;
                        default:
                            if (TextUtils.isEmpty(f.getValue())) {
                                fieldOk = false;
                            }
                            break;
                    }
                    // The result is stored on the field itself, so the adapter can mark invalid
                    // entries when the list is redrawn.
                    f.setOk(fieldOk);

                    // A value is collected even for an invalid field, but the collected list is
                    // used only when every field passes.
                    FieldvalueParams.FieldValuesBean fieldValuesBean = new FieldvalueParams.FieldValuesBean();
                    fieldValuesBean.setFieldValue(f.getValue());
                    fieldValuesBean.setLoanFieldId(f.getFieldId());
                    fieldValuesBeen.add(fieldValuesBean);
                }

                // A second pass finds the first field that failed; one failure is enough to block
                // the submission.
                boolean full = true;
                for (LoanfieldParams f : loanFields) {
                    if (!f.getOk()) {
                        full = false;
                        break;
                    }
                }

                // An invalid form sends no request and only refreshes the list, so the ok flags
                // just set become visible.
                if (!full) {
                    loanFieldAdapter.notifyDataSetChanged();
                } else {
                    fieldvalueParams.setChannelKey(channelKey);
                    fieldvalueParams.setFieldValues(fieldValuesBeen);
                    // The quota is added only when quotaParams exists. It sends the computed
                    // amount as a string and the duration entry's value, while the header displays
                    // that entry's name.
                    if (quotaParams != null) {
                        fieldvalueParams.setApplyQuota(String.valueOf((moneyIndex+1) * quotaParams.getParticle()));
                        fieldvalueParams.setDuration(quotaParams.getDuration().get(dayIndex).getValue());
                    }
                    submitFieldValues(fieldvalueParams);
                }
            }
        });
        channelKey = getIntent().getStringExtra("channelKey");
        loadLoanFields(channelKey);
    }

    /**
     * The popup is created once and reused. Each call resets both sliders to the current indexes
     * and installs new dismiss and OK listeners, which replace those from any earlier call.
     */
    private void showQuotaPopup() {
        if (quotaPopup == null) {
            quotaPopup = new QuotaPopupWindow(activity, quotaParams);
        }
        quotaPopup.getMoneyBar().setProgress(moneyIndex);
        quotaPopup.getDayBar().setProgress(dayIndex);
        quotaPopup.setAnimationStyle(R.style.menu_animstyle);
        quotaPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90000000")));
        // Popups shown through VdsAgent are tracked by GrowingIO
        if (!(quotaPopup instanceof PopupWindow)) {
            quotaPopup.showAtLocation(chooseLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) quotaPopup, chooseLayout,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // below restores full opacity.
        setWindowAlpha(0.5f);
        quotaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // OK copies the slider positions into the indexes, refreshes the header text and closes
        // the popup. It also saves the positions under keys such as channelKey + "-day".
        // Dismissing without OK leaves the indexes unchanged.
        quotaPopup.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                moneyIndex = quotaPopup.getMoneyBar().getProgress();
                dayIndex = quotaPopup.getDayBar().getProgress();
                moneyText.setText("金额:" + ((moneyIndex+1) * quotaParams.getParticle()) + "元");
                dayText.setText("时长:"+quotaParams.getDuration().get(dayIndex).getName());
                quotaPopup.dismiss();

                PrefsHelper.putInt(channelKey +"-day",dayIndex);
                PrefsHelper.putInt(channelKey +"-money",moneyIndex);
            }
        });
    }

    /**
     * Shows a progress dialog and requests the field groups for the channel asynchronously. The
     * response is a map from group key to its fields.
     */
    private void loadLoanFields(String channelKey) {
        DialogUtils.showProgressDialog(activity, "加载中...");
        CommonUtil.getTask().getLoanfield(channelKey).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleLoanFields((Map<String, List<LoanfieldParams>>) response);
            }

            public void handleLoanFields(final Map<String, List<LoanfieldParams>> response) {
                DialogUtils.dismissProgressDialog();
                if (response != null) {
                    // i numbers the map entries from 1 and also advances for empty groups. For
                    // groups A (2 fields), B (empty) and C (1 field), A's fields get index 1 and
                    // C's field gets index 3.
                    int i = 1;
                    for (Map.Entry<String, List<LoanfieldParams>> entry : response.entrySet()) {
                        List<LoanfieldParams> fields = entry.getValue();
                        if (fields != null && fields.size() > 0) {
                            int size = fields.size();
                            for (int j = 0; j < size; j++) {
                                fields.get(j).setIndex(i);
                                // Every field in a group also gets the group's map key as its
                                // title.
                                fields.get(j).setTitle(entry.getKey());

                            }
                            // Fields are appended to whatever loanFields already holds.
                            loanFields.addAll(fields);
                        }
                        i++;
                    }

                    // With no fields at all, no adapter is set and the list shows only the header
                    // and footer.
                    if (loanFields.size() > 0) {

                        loanFieldAdapter = new LoanFieldAdapter(activity, loanFields);
                        loanFieldList.setAdapter(loanFieldAdapter);
                    }
                }
            }
        });
    }

    /**
     * Posts the collected values behind a progress dialog. The success handler shown here only
     * dismisses the dialog.
     */
    void submitFieldValues(FieldvalueParams fieldvalueParams) {
        DialogUtils.showProgressDialog(activity, "提交中...");
        CommonUtil.getTask().postFieldvalue(fieldvalueParams).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleSubmitResponse((BaseResponse) response);
            }

            public void handleSubmitResponse(final BaseResponse response) {
                DialogUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind the popup and 1 restores
     * it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // While the popup is showing, Back closes the popup instead of leaving the activity.
        if (quotaPopup != null && quotaPopup.isShowing()) {
            quotaPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity is destroyed, so its window is not left
        // attached to a destroyed activity.
        if (quotaPopup != null && quotaPopup.isShowing()) {
            quotaPopup.dismiss();
        }
        super.onDestroy();
    }
}
