/*
 * Shows bank cards in a list, with each row holding the card number, bank name, card type and an
 * indicator shown only for the default card. getView inflates item_bank_card only when no view is
 * recycled and caches its four child views in a ViewHolder stored as the tag. On every call it
 * rebinds the BankCardRes at the given position.
 */
package com.rensator.android.app.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensator.android.app.R;
import com.rensator.android.app.adapter.BaseListAdapter;
import com.rensator.android.app.http.model.response.BankCardRes;

public class BankCardAdapter extends BaseListAdapter {

    private Context context;

    public BankCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, null);
            holder.tvCardNo = (TextView) convertView.findViewById(R.id.tvCardNo);
            holder.tvBank = (TextView) convertView.findViewById(R.id.tvBank);
            holder.tvCardType = (TextView) convertView.findViewById(R.id.tvCardType);
            holder.ivDefault = (ImageView) convertView.findViewById(R.id.ivDefault);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // list comes from BaseListAdapter, and the cast requires every entry to be a BankCardRes.
        BankCardRes cardRes = (BankCardRes) list.get(position);
        holder.tvCardNo.setText(cardRes.getBankCardNo());
        holder.tvBank.setText(cardRes.getBankName());
        holder.tvCardType.setText(cardRes.getCardType());
        // GONE, unlike INVISIBLE, drops the indicator's space on non-default rows. Both branches
        // set the visibility, so a recycled row never keeps the old one.
        holder.ivDefault.setVisibility(cardRes.isIsDefault() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tvBank;
        TextView tvCardType;
        TextView tvCardNo;
        ImageView ivDefault;
    }
}
