/*
 * RecyclerView adapter for message items: onCreateViewHolder and onBindViewHolder forward to
 * inflateViewHolder and bindMessage, which fill title, description and formatted time and style
 * the row by status. The adapter holds the caller's list reference, so setMessages swaps it with a
 * full refresh and removeMessage deletes from it with a single-item notification.
 */
package com.rensator.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensator.android.app.R;
import com.rensator.android.app.model.Message2;
import com.rensator.android.app.utils.BankCardUtil;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<Message2> messages;

    public MessageListAdapter(Context context, List<Message2> messages) {
        this.context = context;
        this.messages = messages;
    }

    public MessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without
        // attaching; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
        return new MessageViewHolder(view);
    }

    public void bindMessage(MessageViewHolder holder, int position) {
        Message2 message = messages.get(position);
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getDesc());
        holder.timeView.setText(BankCardUtil.formatTime(Long.valueOf(message.getTime()).longValue()));

        // Status 1 gets the off colour and title background, and every other value gets the on
        // style. Both branches set both properties, so a recycled holder does not keep the
        // previous row's look.
        if (message.getStatus() == 1) {
            holder.contentView.setTextColor(context.getResources().getColor(R.color.message_item_content_off));
            holder.titleView.setBackgroundResource(R.drawable.messge_item_title_off);
        } else {
            holder.contentView.setTextColor(context.getResources().getColor(R.color.message_item_content_on));
            holder.titleView.setBackgroundResource(R.drawable.messge_item_title_on);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView detailView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.content);
            timeView = (TextView) itemView.findViewById(R.id.time);
            detailView = (TextView) itemView.findViewById(R.id.detail);
        }
    }

    public void setMessages(List<Message2> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * The list must support removal; notifying after the removal lets RecyclerView animate just
     * that row and shift later positions up by one.
     */
    public void removeMessage(int position){
        messages.remove(position);
        notifyItemRemoved(position);
    }
}
