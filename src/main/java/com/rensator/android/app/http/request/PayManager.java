/*
 * Runs a two-step purchase from its constructor. It first calls createOrder for the goods key and
 * then looks up bank cards, with one progress dialog spanning both calls. With no cards it opens
 * PersonBindCardActivity. Otherwise it shows PayDialogFragment for the first card flagged as
 * default, passing the order result along.
 */
package com.rensator.android.app.http.request;

import android.app.Activity;
import android.content.Intent;

import com.rensator.android.app.activity.service.PersonBindCardActivity;
import com.rensator.android.app.fragments.dialog.PayDialogFragment;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BankCardRes;
import com.rensator.android.app.http.model.response.GivenGoodsRes;
import com.rensator.android.app.utils.DialogUtils;

import java.util.List;

public class PayManager {

    private String goodsKey;
    private Activity activity;

    public PayManager(Activity activity, String goodsKey) {
        this.activity = activity;
        this.goodsKey = goodsKey;
        // The constructor triggers the whole chain, so callers need nothing more than new.
        getOrder();
    }

    private void getOrder() {
        // This dialog is dismissed only in getBankCard's success callback, so it stays up across
        // both requests.
        DialogUtils.showProgressDialog(activity, "");
        CommonUtil.getTask().createOrder(goodsKey)
                .enqueue(new CookieCallBack<GivenGoodsRes>() {
                    @Override
                    public void onSuccess(GivenGoodsRes result) {
                        // The order result is carried into the card request so the pay dialog
                        // receives both the order and the card.
                        getBankCard(result);
                    }
                });
    }

    private void getBankCard(final GivenGoodsRes givenGoodsRes) {
        CommonUtil.getTask().getBankCard().enqueue(new CookieCallBack<List<BankCardRes>>() {
            @Override
            public void onSuccess(List<BankCardRes> list) {
                DialogUtils.dismissProgressDialog();
                // A null list and an empty list are both treated as having no bound card.
                if (list == null || list.size() == 0) {
                    //未绑定银行卡
                    activity.startActivity(new Intent(activity, PersonBindCardActivity.class));
                } else {
                    // Only the first card flagged as default is used, and break stops there. If no
                    // card is flagged, no dialog is shown.
                    for (BankCardRes bankcard : list) {
                        if (bankcard.isIsDefault()) {
                             /* 支付对话框 */
                            PayDialogFragment.newInstance(givenGoodsRes, bankcard).showDialog(activity.getFragmentManager(), "lianlianPay");
                            break;
                        }
                    }
                }
            }
        });
    }
}
