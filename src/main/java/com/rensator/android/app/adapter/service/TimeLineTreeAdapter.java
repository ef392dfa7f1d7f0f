/*
 * Renders a list of maps as a timeline: each row shows a date, a description built from the names
 * in promoteInfo.authSet, and channel icons from promoteInfo.channelInfoSet, five to a
 * horizontally scrolling row. Backgrounds and padding depend on whether a row is first, last,
 * middle or alone, and a last row whose date equals a fixed marker becomes an end row. After
 * binding, a pre-draw listener waits for the channel area to be measured, then posts to a Handler
 * that sizes the dash line. Padding and text heights are cached in fields shared by all rows.
 */
package com.rensator.android.app.adapter.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.utils.BankCardUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive untyped and onBindViewHolder casts them
 * back.
 */
public class TimeLineTreeAdapter extends RecyclerView.Adapter{
    private Activity activity;
    private List<Map<String, Object>> items;
    /**
     * Created lazily on the first normal row and reused to inflate every channel item.
     */
    LayoutInflater inflater;

    /**
     * Overwritten on each normal bind, so it refers only to the latest listener; earlier ones stay
     * registered until they remove themselves.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent,viewType);
    }

    public TimeLineTreeAdapter(Activity activity, List<Map<String, Object>> items) {
        this.activity = activity;
        this.items = items;
    }

    public ViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record, parent, false);
        return new ViewHolder(view);
    }
    /**
     * firstItemPadding and labelPadding treat zero as not yet computed and are then kept for all
     * later rows; descriptionHeight is shared too and gets overwritten by the channel label's
     * height.
     */
    int firstItemPadding=0;
    int labelPadding=0;
    float descriptionHeight=0;
    /**
     * Styles the row by position, then shows either the end marker or the date, description and
     * channel rows, and finally schedules the dash line resize.
     */
    public void bindViewHolder(final ViewHolder holder, final int position) {

        final Map map = items.get(position);
        // Only top padding is set on the first row and only bottom on the last, keeping left and
        // right. With three items, rows 0, 1 and 2 get the top, plain and bottom backgrounds.
        if (position == 0){
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(),activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30),holder.rootView.getPaddingRight(),0);
            holder.rootView.setBackgroundResource(R.drawable.bg_top_r8);
        }else if (position == getItemCount()-1){
            holder.rootView.setBackgroundResource(R.drawable.bg_bottom_r8);
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(),  0,holder.rootView.getPaddingRight(),activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30));
        }else{
            holder.rootView.setBackgroundResource(R.drawable.bg_white);
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(), 0,holder.rootView.getPaddingRight(), 0);
        }
        // A single item first takes the position-0 branch, so this override gives it padding and
        // rounding at both ends.
        if (getItemCount() == 1){
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(), activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30),holder.rootView.getPaddingRight(), activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30));
            holder.rootView.setBackgroundResource(R.drawable.bg_white_r8);
        }
        // Only the last row can be the end marker; it hides the dash line layout, shows fixed text
        // and never reads promoteInfo.
        if (position == getItemCount()-1 && map.get("date").equals("没有更多")){
            holder.tvDate.setText("");
            holder.dashLineLayout.setVisibility(View.GONE);
            holder.tvDescription.setText("没有消息了");
            //根据描述文字高度计算左侧paddingTop
            int paddingTop = (int) Math.ceil((BankCardUtil
                    .getTextHeight(holder.tvDescription)- activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_10))*0.5);
            holder.left.setPadding(0,paddingTop,0,0);
            holder.alreadyOpenLayout.removeAllViews();
        }else{
            holder.dashLineLayout.setVisibility(View.VISIBLE);
            holder.tvDate.setText((String)map.get("date"));
            // The description is the fixed prefix plus each authSet name, joined by the list
            // separator and closed with a semicolon; a null or empty authSet blanks it so recycled
            // text does not linger.
            StringBuffer stringBuffer = new StringBuffer("完成");
            Map promoteInfo = (Map) map.get("promoteInfo");
            List<Map> authSet = (List<Map>) promoteInfo.get("authSet");
            if (authSet !=null && authSet.size()>0){
                int bufferL = authSet.size();
                for(int i = 0;i<bufferL;i++){
                    if (i == bufferL-1){
                        stringBuffer.append((String) authSet.get(i).get("name")+";");
                    }else{
                        stringBuffer.append((String) authSet.get(i).get("name")+"、");
                    }
                }
                holder.tvDescription.setText(stringBuffer);
            }else{
                holder.tvDescription.setText("");
            }

            if(inflater == null){
                inflater = LayoutInflater.from(activity);
            }
            // Recomputes only for a holder whose left column has no top padding yet, or while no
            // height is cached. A 40 px description and a 20 px public_space_value_10 give
            // ceil(10) = 10 px, and the dash line layout's bottom padding becomes
            // public_space_value_8 minus 10.
            if(holder.left.getPaddingTop() == 0 || descriptionHeight == 0){
                descriptionHeight = BankCardUtil
                        .getTextHeight(holder.tvDescription);
                //根据描述文字高度计算左侧paddingTop
                int paddingTop = (int) Math.ceil((descriptionHeight- activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_10))*0.5);
                holder.left.setPadding(0,paddingTop,0,0);
                holder.dashLineLayout.setPadding(0,0,0, activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_8)-paddingTop);
            }
            List<Map> channelInfoSet = (List<Map>) promoteInfo.get("channelInfoSet");
            // Old channel rows are removed even when channelInfoSet is null, so that case shows
            // none.
            holder.alreadyOpenLayout.removeAllViews();
            if (channelInfoSet != null){
                int channelInfoSetL = channelInfoSet.size();
                // One row per five channels plus one: 7 channels give rows of 5 and 2. An empty
                // set breaks at once, so not even the label is added.
                int viewCount = channelInfoSetL/5+1;
                for (int h = 0; h<viewCount; h++){
                    if (channelInfoSetL <=0){
                        break;
                    }
                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(activity);
                    horizontalScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
                    horizontalScrollView.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_8),0,0);
                    horizontalScrollView.setHorizontalScrollBarEnabled(false);
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Only the first row starts with the label. Its height replaces
                    // descriptionHeight, and the cached padding is half the gap to
                    // public_space_value_30, rounded up: 60 px and 20 px give 20 px.
                    if (h == 0){
                        TextView textView = new TextView(activity);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.public_textsize_value_10));
                        textView.setTextColor(activity.getResources().getColor(R.color.T11));
                        textView.setText("已开启");
                        descriptionHeight = BankCardUtil.getTextHeight(textView);
                        if (labelPadding == 0) labelPadding = activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_5);
                        if (firstItemPadding ==0) firstItemPadding = (int) Math.ceil((
                                activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_30)-descriptionHeight
                        )*0.5);
                        textView.setPadding(0,firstItemPadding,labelPadding,0);
                        linearLayout.addView(textView);
                    }
                    // When the count is an exact multiple of five, this ends the extra row from
                    // size/5+1 before it is attached.
                    if (h*5 >= channelInfoSetL) break;
                    // Adds at most five channel items per row; the last row stops early when the
                    // list runs out.
                    for(int i = 0;i<5;i++){
                        if (h*5+i>=channelInfoSetL){
                            break;
                        }
                        Map channelInfo = channelInfoSet.get(h*5+i);

                        // With a null parent the item root's layout_ attributes are not applied
                        // inside the row.
                        View view = inflater.inflate(R.layout.item_already_open,null);
                        CircleImageView icon = (CircleImageView) view.findViewById(R.id.icon);
                        TextView textView = (TextView) view.findViewById(R.id.channelName);
                        textView.setText((CharSequence)channelInfo.get("channelName"));
                        Picasso.with(activity).load((String)channelInfo.get("imgUrl")).into(icon);
                        linearLayout.addView(view);

                    }
                    horizontalScrollView.addView(linearLayout);
                    holder.alreadyOpenLayout.addView(horizontalScrollView);
                }
            }
            final ViewTreeObserver viewTreeObserver = holder.alreadyOpenLayout.getViewTreeObserver();
            final int []drawn = {0};
            // Bound to the binding thread's Looper; posting to it defers the resize until after
            // the pre-draw pass, when heights are known. The message code is ignored.
            final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Height is channel area plus description plus public_space_value_8, minus
                    // public_space_value_16 and the date height: 100 + 40 + 16 - 32 - 30 = 94 px.
                    int alreadyOpenLayoutH = holder.alreadyOpenLayout.getHeight()+holder.tvDescription.getHeight();
                    int dashLayoutmeasuredHeight = alreadyOpenLayoutH+ activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_8);
                    // The cast requires dashLine's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.dashLine.getLayoutParams();
                    layoutParams.height =  dashLayoutmeasuredHeight- activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_16)-holder.tvDate.getHeight();
                    // A non-positive result becomes public_space_value_10, except on the last row,
                    // which keeps the computed value.
                    if (layoutParams.height<=0){
                        if (position != getItemCount()-1) layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.public_space_value_10);
                    }
                    holder.dashLine.setLayoutParams(layoutParams);
                }
            };
            preDrawListener = new ViewTreeObserver.OnPreDrawListener(){

                @Override
                public boolean onPreDraw() {
                    // Posts at most once, and only after the channel area has a measured height;
                    // the listener then removes itself from the area's current observer, as the
                    // one captured before attach dies. Returning true never cancels the draw.
                    if (drawn[0] <=0){
                        if (holder.alreadyOpenLayout.getMeasuredHeight()>0){
                            drawn[0]++;
                            handler.sendEmptyMessage(1);
                            if(holder.alreadyOpenLayout.getViewTreeObserver().isAlive()){
                                holder.alreadyOpenLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                        }
                    }else{
                        if(holder.alreadyOpenLayout.getViewTreeObserver().isAlive()){
                            holder.alreadyOpenLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                    }
                    return true;
                }
            };
            // Registered only for normal rows, so the end-marker row never resizes its dash line.
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * ButterKnife.bind fills the fields in the constructor, so item_record must contain every
     * bound id; rootView keeps the item root for position-based styling.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.alreadyOpenLayout)
        LinearLayout alreadyOpenLayout;
        @BindView(R.id.dashLine)
        View dashLine;
        @BindView(R.id.left)
        LinearLayout left;
        @BindView(R.id.dashLineLayout)
        LinearLayout dashLineLayout;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        private View rootView;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.rootView = view;
        }
    }
}
