/*
 * Lists the user's bank cards and acts as a picker. Tapping a card returns it to the caller as a
 * Parcelable "bank" extra with RESULT_OK and closes the screen. The plus button in the toolbar
 * opens PersonBindCardActivity. Because loadBankCards runs in onResume, a card added there appears
 * when the user comes back.
 */
package com.rensator.android.app.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.adapter.service.BankCardAdapter;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.utils.DialogUtils;

import java.util.List;

/**
 * 我的银行卡
 */
public class BankCardListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.lvBankCard)
    ListView lvBankCard;
    /**
     * Replaced on every successful load and null before the first one; the item click handler
     * reads the tapped card from it.
     */
    BankCardAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        ButterKnife.bind(this);

        setupToolbar(toolbar);
        tvTitle.setText("我的银行卡");
        // The right toolbar text view shows a plus icon and serves as the add-card button in
        // onClick.
        tvRight.setBackgroundResource(R.mipmap.ic_plus);

        lvBankCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The clicked position is used directly as the adapter index.
                BankCardRes bankRes = (BankCardRes) adapter.getItem(i);
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the chosen card under the key "bank"; setResult must come
                // before finish() so the result is delivered.
                bundle.putParcelable("bank", bankRes);
                data.putExtras(bundle);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on creation, so the list stays current
        // after binding a card.
        loadBankCards();
    }

    /**
     * 加载银行卡
     */
    private void loadBankCards() {
        DialogUtils.showProgressDialog(this, "加载中...");
        CommonUtil.getTask()
                .getBankCard()
                .enqueue(new CookieCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        showBankCards((List<BankCardRes>) o);
                    }

                    public void showBankCards(List<BankCardRes> res) {
                        DialogUtils.dismissProgressDialog();
                        // An empty list only shows a toast; the list view keeps whatever adapter
                        // it already had.
                        if (res != null && res.size() == 0) {
                            showShortToast("请先绑定银行卡");
                        } else {
                            // A fresh adapter on each load replaces the old list instead of
                            // appending to it.
                            adapter = new BankCardAdapter(BankCardListActivity.this);
                            adapter.resetList(res);
                            lvBankCard.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tvRight})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tvRight:
                // Started without waiting for a result; the reload in onResume picks up any newly
                // bound card.
                startActivity(new Intent(this,PersonBindCardActivity.class));
                break;
        }
    }
}
