/*
 * Shows a credit diagnosis response as one RecyclerView list with four sections: a title header,
 * one row per goods entry, a second header for questions, and one row per question.
 * getItemViewType maps each position to one of three holder kinds, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it from the shared diagnosisRes. Goods rows are
 * restyled on every bind according to their state: free analysis or not, disabled, and bought.
 * Their buy button posts a message to the supplied handler. Whole-row taps and long presses go to
 * the listener set through setListener.
 */
package com.rensator.android.app.adapter.service;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.R;
import com.rensator.android.app.http.model.response.CreditDiagnosisRes;
import com.squareup.picasso.Picasso;

public class CreditDiagnosisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private OnItemClickListener listener;
    /**
     * A single response backs every row; rows index straight into its goods and question lists.
     */
    CreditDiagnosisRes diagnosisRes;
    /**
     * Receives one message for each buy-button tap; it is supplied by whoever creates the adapter.
     */
    Handler handler;
    /**
     * Taken once in the constructor and used by getItemCount and the question index, while
     * getItemViewType reads the live list size instead.
     */
    int goodsCount;
    /**
     * Refreshed as a side effect of each getItemCount call.
     */
    int questionCount;


    public CreditDiagnosisAdapter(Activity activity, CreditDiagnosisRes diagnosisRes, Handler handler) {
        this.activity = activity;
        this.diagnosisRes = diagnosisRes;
        this.handler = handler;
        // diagnosisRes and its goods list must be non-null here.
        goodsCount = diagnosisRes.getGoodsInfos().size();
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With size goods entries, positions 0 and size + 1 are headers (type 0), positions 1 to size
     * are goods (type 1), and the rest are questions (type 2). For example, with 3 goods, 0 and 4
     * are headers, 1 to 3 are goods and 5 onward are questions.
     */
    @Override
    public int getItemViewType(int position) {

        int size = diagnosisRes.getGoodsInfos().size();

        if (position == 0 || position == size + 1) {
            return 0;
        } else if (position <= size) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Inflates the layout for the type from getItemViewType; only types 0, 1 and 2 occur, so the
     * null holder is never returned for them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                View viewOne = LayoutInflater.from(activity).inflate(R.layout.item_credit_diagnosis_one, parent, false);
                holder = new ViewHolderOne(viewOne);
                break;
            case 1:
                View viewTwo = LayoutInflater.from(activity).inflate(R.layout.item_credit_diagnosis_two, parent, false);
                holder = new ViewHolderTwo(viewTwo);
                break;
            case 2:
                View viewThree = LayoutInflater.from(activity).inflate(R.layout.item_credit_diagnosis_three, parent, false);
                holder = new ViewHolderThree(viewThree);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ViewHolderOne holderOne = (ViewHolderOne) holder;
                // One holder kind serves both headers. Position 0 shows the diagnosis title with
                // tvMore hidden, and the question header shows the question text with tvMore
                // visible.
                holderOne.tvTitle.setText(position == 0 ? diagnosisRes.getCreditDiagnosis() : diagnosisRes.getQuestion());
                holderOne.tvMore.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                bindItemClicks(holderOne);
                break;
            case 1:
                final ViewHolderTwo holderTwo = (ViewHolderTwo) holder;

                // Goods rows start at position 1, so position 1 maps to goods index 0.
                final CreditDiagnosisRes.GoodsInfosBean goodsInfo = diagnosisRes.getGoodsInfos().get(position - 1);
                holderTwo.tvDiagnosisType.setText(goodsInfo.getName());
                holderTwo.tvDiagnosisDes.setText(goodsInfo.getDesc());
                // The available-state image is loaded first; bindDisabledGoods replaces it with
                // the disabled image for disabled entries.
                Picasso.with(activity).load(goodsInfo.getImgUrlAvailable()).into(holderTwo.ivDiagnosis);

                holderTwo.tvPrice.setText(goodsInfo.getPrice());
                holderTwo.tvUnit.setText("/" + goodsInfo.getValidPeriod());
                // A recycled holder may still be greyed out for a disabled entry; disabled entries
                // grey it again below.
                holderTwo.llTwo.setBackgroundColor(Color.WHITE);
                // Resets the text colours and buy-button look that bindDisabledGoods or the bought
                // branch may have left on a recycled holder.
                holderTwo.tvDiagnosisType.setTextColor(Color.parseColor("#4A4A4A"));
                holderTwo.tvPrice.setTextColor(activity.getResources().getColor(R.color.O1));
                holderTwo.tvSign.setTextColor(activity.getResources().getColor(R.color.O1));
                holderTwo.tvBuy.setTextColor(activity.getResources().getColor(R.color.white));
                holderTwo.tvBuy.setBackgroundResource(R.drawable.bg_r10_blue);
                holderTwo.tvBuy.setText("购买");

                // Entries keyed AnalysisFree never show the end time or the goods info block,
                // whether disabled or not; other entries show one or the other depending on state.
                if ("AnalysisFree".equals(goodsInfo.getGoodsKey())) {
                    if (goodsInfo.isIsDisabled()) {
                        bindDisabledGoods(holderTwo, goodsInfo);
                        // These run after bindDisabledGoods, so they hide again the goods info
                        // block it just made visible.
                        holderTwo.tvEndTime.setVisibility(View.GONE);
                        holderTwo.llGoodInfo.setVisibility(View.GONE);
                    } else {
                        holderTwo.tvEndTime.setVisibility(View.GONE);
                        holderTwo.llGoodInfo.setVisibility(View.GONE);
                        // Enabled entries get both the buy-button message and row clicks; disabled
                        // ones have both cleared.
                        bindBuyButton(holderTwo, goodsInfo);
                        bindItemClicks(holderTwo);//点整个item
                        // A free entry not yet bought keeps the 购买 label set by the reset above.
                        if (goodsInfo.isIsBought()) {
                            holderTwo.tvBuy.setText("免费分析");
                            holderTwo.tvBuy.setTextColor(activity.getResources().getColor(R.color.white));
                            holderTwo.tvBuy.setBackgroundResource(R.drawable.bg_r10_blue);
                        }
                    }
                } else {
                    if (goodsInfo.isIsDisabled()) {
                        bindDisabledGoods(holderTwo, goodsInfo);
                    } else {
                        bindBuyButton(holderTwo, goodsInfo);
                        bindItemClicks(holderTwo);//点整个item
                        // Bought entries switch to the outlined 诊断 button and show the remaining
                        // time in place of the goods info block; entries not yet bought show the
                        // goods info block instead.
                        if (goodsInfo.isIsBought()) {
                            holderTwo.tvBuy.setText("诊断");
                            holderTwo.tvBuy.setTextColor(activity.getResources().getColor(R.color.Blue1));
                            holderTwo.tvBuy.setBackgroundResource(R.drawable.bg_r10_blue_stroke);
                            holderTwo.tvEndTime.setVisibility(View.VISIBLE);
                            holderTwo.llGoodInfo.setVisibility(View.GONE);
                            holderTwo.tvEndTime.setText(goodsInfo.getSurplusTime());
                        } else {
                            holderTwo.tvBuy.setText("购买");
                            holderTwo.tvEndTime.setVisibility(View.GONE);
                            holderTwo.llGoodInfo.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;
            case 2:
                ViewHolderThree holderThree = (ViewHolderThree) holder;
                // Questions start after both headers and all goods; with 3 goods, position 5 is
                // question 0 (5 - 2 - 3).
                holderThree.tvQuestion.setText(diagnosisRes.getQuestions().get(position - 2 - goodsCount).getTitle());
                bindItemClicks(holderThree);
                break;
        }

    }



    /**
     * Each tap posts a message to the adapter's handler with what = 18 and the bound goods entry
     * as obj. The listener is replaced on every enabled bind, so it always refers to the entry
     * last bound to this holder.
     */
    private void bindBuyButton(ViewHolderTwo holderTwo, final CreditDiagnosisRes.GoodsInfosBean goodsInfo) {
        //购买按钮点击
        holderTwo.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Message message = handler.obtainMessage();
                message.what = 18;
                message.obj = goodsInfo;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Greys out a goods row and removes its buy and row listeners, so taps on a disabled entry do
     * nothing. It also shows the goods info block and hides the end time, which the caller may
     * override afterwards.
     */
    private void bindDisabledGoods(ViewHolderTwo holderTwo, CreditDiagnosisRes.GoodsInfosBean goodsInfo) {
        holderTwo.tvEndTime.setVisibility(View.GONE);
        holderTwo.llGoodInfo.setVisibility(View.VISIBLE);
        Picasso.with(activity).load(goodsInfo.getImgUrlDisabled()).into(holderTwo.ivDiagnosis);
        holderTwo.llTwo.setBackgroundColor(Color.parseColor("#F8F8F8"));
        holderTwo.tvDiagnosisType.setTextColor(activity.getResources().getColor(R.color.T11));
        holderTwo.tvDiagnosisDes.setTextColor(activity.getResources().getColor(R.color.T11));
        holderTwo.tvUnit.setTextColor(activity.getResources().getColor(R.color.T11));
        holderTwo.tvPrice.setTextColor(activity.getResources().getColor(R.color.T11));
        holderTwo.tvSign.setTextColor(activity.getResources().getColor(R.color.T11));
        holderTwo.tvBuy.setTextColor(activity.getResources().getColor(R.color.T1));
        holderTwo.tvBuy.setBackgroundResource(R.drawable.bg_r10_gray);
        // A recycled holder may still carry another entry's buy and row listeners.
        holderTwo.tvBuy.setOnClickListener(null);
        holderTwo.itemView.setOnClickListener(null);
        holderTwo.itemView.setOnLongClickListener(null);
    }

    /**
     * Both headers are always counted, so null or empty questions still give goodsCount + 2 rows.
     * Otherwise each question adds one row; for example, 3 goods and 4 questions give 9 rows.
     */
    @Override
    public int getItemCount() {
        if (diagnosisRes.getQuestions() != null) {
            questionCount = diagnosisRes.getQuestions().size();
            return questionCount > 0 ? questionCount + goodsCount + 2 : goodsCount + 2;

        }
        return goodsCount + 2;
    }


    /**
     * The position is read from the holder at bind time and captured in both listeners, so a tap
     * reports the layout position as of that bind. listener is called directly, so setListener
     * must run before any row is tapped.
     */
    protected void bindItemClicks(final RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onItemClick(v, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, position);
                // Returning true consumes the long press, so a click is not also delivered.
                return true;
            }
        });
    }

    /**
     * The position passed is the adapter row position, headers included, not an index into goods
     * or questions.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);

        public void onItemLongClick(View view, int postion);
    }

    /**
     * Header holder used for both section titles; ButterKnife fills its non-private fields from
     * the inflated view.
     */
    static class ViewHolderOne extends RecyclerView.ViewHolder {


        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvMore)
        TextView tvMore;

        ViewHolderOne(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Goods row holder; its views are restyled on every bind, since one holder can move between
     * disabled, bought and unbought entries.
     */
    static class ViewHolderTwo extends RecyclerView.ViewHolder {

        @BindView(R.id.llTwo)
        LinearLayout llTwo;
        @BindView(R.id.ivDiagnosis)
        ImageView ivDiagnosis;
        @BindView(R.id.tvDiagnosisType)
        TextView tvDiagnosisType;
        @BindView(R.id.tvDiagnosisDes)
        TextView tvDiagnosisDes;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvUnit)
        TextView tvUnit;
        @BindView(R.id.tvBuy)
        TextView tvBuy;
        @BindView(R.id.tvEndTime)
        TextView tvEndTime;
        @BindView(R.id.tvSign)
        TextView tvSign;
        @BindView(R.id.llGoodInfo)
        LinearLayout llGoodInfo;

        ViewHolderTwo(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Question row holder that shows one question title.
     */
    static class ViewHolderThree extends RecyclerView.ViewHolder {


        @BindView(R.id.tvQuestion)
        TextView tvQuestion;


        public ViewHolderThree(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
