/*
 * Shows a dialog for paying a service fee with a chosen bank card and passes the confirmed payment
 * to the hosting activity. newInstance stores the goods and the card in the arguments, and
 * onCreate reads them back. onCreateView then binds the layout and draws the name, amount and card
 * summary. Tapping the card row opens a card list for a result, and a successful pick replaces the
 * card and redraws. Tapping commit hands the order number and card key to the host through
 * OnPaySuccessListener and closes the dialog.
 */
package com.rensator.android.app.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.service.BankCardListActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.http.model.response.GivenGoodsRes;

import java.text.DecimalFormat;

/**
 * 服务费支付对话框
 */
public class PayDialogFragment extends BaseDialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private GivenGoodsRes goods;
    private BankCardRes bankCard;

    private OnPaySuccessListener listener;

    @BindView(R.id.tvServiceName)
    TextView tvServiceName;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvBank)
    TextView tvBank;
    @BindView(R.id.rlBank)
    RelativeLayout rlBank;
    @BindView(R.id.btnCommit)
    Button btnCommit;

    @BindView(R.id.llPay)
    LinearLayout llPay;

    public PayDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Both values must be non-null, because showPayInfo reads them without checks.
     */
    public static PayDialogFragment newInstance(GivenGoodsRes goods, BankCardRes bankCard) {
        PayDialogFragment fragment = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, goods);
        args.putParcelable(ARG_PARAM2, bankCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sizes the window to 84% of the screen width and 50% of its height, using the
            // CommonUtil fields, which must already hold the screen size; 1080 by 1920 gives 907
            // by 960, since the cast truncates 907.2.
            int width = (int) (CommonUtil.screem_width * 0.84);
            int height = (int) (CommonUtil.screem_height * 0.5);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goods = getArguments().getParcelable(ARG_PARAM1);
            bankCard = getArguments().getParcelable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Makes the window background fully transparent; the no-title request has to come before
        // the content view is attached to the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pay_dialog, container, false);
        ButterKnife.bind(this, view);
        showPayInfo();
        return view;
    }

    private void showPayInfo() {
        tvServiceName.setText(goods.getName());
        // The pattern groups digits by three and always prints two decimals, so 1234567.5 is shown
        // as ￥1,234,567.50.
        DecimalFormat formater = new DecimalFormat("##,###,###,##0.00");
        tvAmount.setText("￥" + formater.format(goods.getTotalMoney()));
        String bankCardNo = bankCard.getBankCardNo();
        StringBuilder sb = new StringBuilder();
        String bankName = bankCard.getBankName();
        // An empty or null bank name prints as 未知; with card type DEBIT and a number ending in
        // 2222 the text becomes 未知(DEBIT)2222.
        sb.append(TextUtils.isEmpty(bankName) ? "未知" : bankName);
        sb.append("(").append(bankCard.getCardType()).append(")");
        // Needs a card number of at least four characters, since only the last four are shown.
        sb.append(bankCardNo.substring(bankCardNo.length() - 4));
        tvBank.setText(sb.toString());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnPaySuccessListener or attaching throws, which keeps listener
        // set while onClick can run.
        if (context instanceof OnPaySuccessListener) {
            listener = (OnPaySuccessListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPaySucessListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 on, onAttach(Context) above already does this check, so here it runs only on
        // older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity instanceof OnPaySuccessListener) {
                listener = (OnPaySuccessListener) activity;
            } else {
                throw new RuntimeException(activity.toString()
                        + " must implement OnPaySucessListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick({R.id.btnCommit, R.id.rlBank})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btnCommit:
                // Sends the order and the card selected at the time, which may be one picked from
                // the card list, then closes the dialog.
                listener.submitPayment(goods.getOrderNo(), bankCard.getBankCardKey());
                this.dismiss();
                break;
            case R.id.rlBank:
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(new Intent(getActivity(), BankCardListActivity.class),
                        100);
                break;
            default:
                break;
        }
    }

    public interface OnPaySuccessListener {
        void submitPayment(String orderNo, String bankCardKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A cancelled pick keeps the previous card; on success the extra named bank must hold
            // the new card.
            if (resultCode == Activity.RESULT_OK) {
                bankCard = data.getParcelableExtra("bank");
                showPayInfo();
            }
        }
    }
}
