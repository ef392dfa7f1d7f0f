/*
 * Lays out borrowing records grouped by date, each group a card with a dash line beside inner rows
 * of platform, amount with days, and a status badge. onBindViewHolder picks the card's background
 * and padding from the row's place in the list. It then rebuilds the inner rows into loanTable and
 * lines the dash line's top up with the first row's text. The dash line must match loanTable's
 * final height, so a pre-draw listener waits for a measured height and posts a message to a
 * per-bind Handler that resizes dashLine.
 */
package com.rensator.android.app.adapter.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.http.model.response.BorrowingRecordsRes;

import java.util.List;

public class BorrowingRecordsAdapter extends RecyclerView.Adapter<BorrowingRecordsAdapter.ViewHolder> {
    private Activity activity;
    private List<BorrowingRecordsRes.DatasBean> datas;

    public BorrowingRecordsAdapter(Activity activity, List<BorrowingRecordsRes.DatasBean> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public BorrowingRecordsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_borrowing_records, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BorrowingRecordsRes.DatasBean data = datas.get(position);
        // The first row gets top padding and bg_top_r8, the last row gets bottom padding and
        // bg_bottom_r8, and middle rows get neither. With three rows, positions 0, 1 and 2 take
        // top, middle and bottom in turn.
        if (position == 0) {
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(), activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30),
                    holder.rootView.getPaddingRight(), 0);
            holder.rootView.setBackgroundResource(R.drawable.bg_top_r8);
        } else if (position == getItemCount() - 1) {
            holder.rootView.setBackgroundResource(R.drawable.bg_bottom_r8);
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(), 0,
                    holder.rootView.getPaddingRight(), activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30));
        } else {
            holder.rootView.setBackgroundResource(R.drawable.bg_white);
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(), 0,
                    holder.rootView.getPaddingRight(), 0);
        }
        // This check comes after the chain because a single row matches position 0 first and would
        // get only top padding. Here it gets both paddings and its own background.
        if (getItemCount() == 1) {
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(), activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30),
                    holder.rootView.getPaddingRight(), activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30));
            holder.rootView.setBackgroundResource(R.drawable.bg_white_r8);
        }

        // The inflater is created on the first bind and kept in the field for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // Holders are recycled, so inner rows from a previous bind must be cleared before new ones
        // are added.
        holder.loanTable.removeAllViews();
        // A last group with no items becomes an end-of-list row. It gets an empty date, fixed text
        // and no dash line, and its status badge stays INVISIBLE so it still takes up space and
        // the text keeps its place.
        if (position == getItemCount() - 1 && data.getItems() == null) {
            holder.tvDate.setText("");
            View viewIn = inflater.inflate(R.layout.item_borrow_inner, null);
            TextView tvName = (TextView) viewIn.findViewById(R.id.name);
            TextView tvRight = (TextView) viewIn.findViewById(R.id.right);
            viewIn.findViewById(R.id.btnStatus).setVisibility(View.INVISIBLE);
            tvName.setText("没有消息了");
            tvRight.setText("");
            holder.loanTable.addView(viewIn);
            // ascent minus top is the font's gap above the text. For example, ascent -28 and top
            // -32 give 4, which is taken off the 7 dimension so that left's content starts level
            // with the text.
            int dashLineTop= (int) (tvName.getPaint().getFontMetrics().ascent-tvName.getPaint().getFontMetrics().top);

            holder.left.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_7)-dashLineTop,0,0);
            holder.dashLineLayout.setVisibility(View.GONE);
        } else {
            //draw dash line
            holder.dashLineLayout.setVisibility(View.VISIBLE);
            holder.tvDate.setText(data.getDate());
            List<BorrowingRecordsRes.DatasBean.ItemsBean> items = data.getItems();
            // A null or empty item list leaves only the date, and left keeps the padding from the
            // holder's previous bind.
            if (items != null && items.size() > 0) {
                int size = items.size();
                // -110 marks that the real font gap has not been read yet. Until then, left's top
                // padding is the 7 dimension plus 110.
                int dashLineTop=-110;
                holder.left.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_7)-dashLineTop,0,0);
                for (int i = 0; i < size; i++) {
                    BorrowingRecordsRes.DatasBean.ItemsBean item = items.get(i);
                    View viewIn = inflater.inflate(R.layout.item_borrow_inner, null);
                    // Rows after the first get a top gap. setPadding also sets their side and
                    // bottom padding to zero.
                    if(i!=0){
                        viewIn.setPadding(0,activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_16),0,0);
                    }
                    TextView tvName = (TextView) viewIn.findViewById(R.id.name);
                    TextView tvRight = (TextView) viewIn.findViewById(R.id.right);
                    tvName.setText(item.getPlatForm());
                    // The minus sign, the amount and the days are joined with no separator.
                    tvRight.setText("-"+item.getAmount() + item.getDays());
                    Button btnStatus = (Button) viewIn.findViewById(R.id.btnStatus);
                    String status = item.getStatus();
                    // A null or empty status leaves the badge as inflated. Exactly 放款 selects the
                    // pass background, and any other text selects the reject one.
                    if(!TextUtils.isEmpty(status)) {
                        btnStatus.setText(status);
                        btnStatus.setBackgroundResource("放款".equals(status) ? R.drawable.bg_pass_r100 : R.drawable.bg_reject_r100);
                    }
                    holder.loanTable.addView(viewIn);
                    // Only the first row reads the real gap, because it then replaces the marker.
                    // That one value sets both left's top padding and dashLineLayout's bottom
                    // padding.
                    if(dashLineTop==-110) {
                        dashLineTop=(int) (tvName.getPaint().getFontMetrics().ascent-tvName.getPaint().getFontMetrics().top);
                        holder.left.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_7)-dashLineTop,0,0);
                        holder.dashLineLayout.setPadding(0,0,0,activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_1)+dashLineTop);
                    }
                }
            }
            final ViewTreeObserver observer = holder.loanTable.getViewTreeObserver();

            // A one-slot array gives the anonymous listener a counter it can change, since
            // captured locals must be effectively final.
            final int[] count = {0};
//通过Handler在主线程中更新虚线高度

            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // dashLine's height is the table height plus the 26 dimension, minus the 16
                    // dimension and the date's height. For example, 300 + 39 - 24 - 40 gives 275
                    // px. The cast requires dashLine's parent to be a LinearLayout.
                    int height = holder.loanTable.getHeight();
                    int height2 = height + activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_26);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dashLine.getLayoutParams();
                    layoutParams.height = height2 - activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_16)
                            - holder.tvDate.getHeight();
                    holder.dashLine.setLayoutParams(layoutParams);

                }
            };

            // The field holds only the latest row's listener. Each listener removes itself from
            // the observer its table has when it runs, since the one captured before attach is
            // merged into the window's and dies.
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                //在绘制前会回调这个接口,然后通过handler机制在主线程里面去调整虚线高度.
                @Override
                public boolean onPreDraw() {

                    //多次绘制会回调多次,这里加以判断,不需要二次处理

                    if (count[0] > 0) {

                        // The table's current observer is checked because removing a listener
                        // from a dead observer throws.
                        if (holder.loanTable.getViewTreeObserver().isAlive()) {

                            holder.loanTable.getViewTreeObserver().removeOnPreDrawListener(this);

                        }

                        return true;

                    }

                    // A zero height means the table has not been measured yet, so the listener
                    // stays for the next pass.
                    if (holder.loanTable.getMeasuredHeight() > 0) {//获得尺寸大于0,去调整虚线高度

                        // This marks the resize as posted, so any later call only detaches the
                        // listener and returns.
                        count[0]++;
                        handler.sendEmptyMessage(1);// 添加到主线程追后一个MQ

                        if (holder.loanTable.getViewTreeObserver().isAlive()) {

                            holder.loanTable.getViewTreeObserver().removeOnPreDrawListener(this);

                        }

                    }

                    return true;

                }

            };

            observer.addOnPreDrawListener(preDrawListener);

        }
    }

    @Override
    public int getItemCount() {
        // Counts date groups, not inner rows.
        return datas.size();
    }

    ViewTreeObserver.OnPreDrawListener preDrawListener;
    LayoutInflater inflater;

    /**
     * Binds the five annotated views through ButterKnife and keeps itemView as rootView for the
     * position-based padding and background.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.loanTable)
        LinearLayout loanTable;
        @BindView(R.id.dashLine)
        View dashLine;
        @BindView(R.id.dashLineLayout)
        LinearLayout dashLineLayout;
        @BindView(R.id.left)
        LinearLayout left;
        View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }
}
