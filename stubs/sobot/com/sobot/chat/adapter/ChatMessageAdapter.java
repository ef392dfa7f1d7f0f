/* Stand-in for the chat SDK's message adapter: one text row per message of the chat list. */
package com.sobot.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.utils.ChatUtils;

import java.util.List;

/**
 * Shows the messages of the given list: the customer's on the right, robot and agent on the left,
 * notices (sender type "7") centred in grey.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ZhiChiMessageBase> messages;

    public ChatMessageAdapter(Context context, List<ZhiChiMessageBase> messages) {
        this.context = context;
        this.messages = messages;
    }

    /** Puts an earlier page in front of the list. */
    public void addHistoryMessages(List<ZhiChiMessageBase> page) {
        messages.addAll(0, page);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.addView(new TextView(context));
        }
        TextView text = (TextView) row.getChildAt(0);
        ZhiChiMessageBase message = messages.get(position);
        String type = message.getSenderType();
        boolean customer = customer(message);
        if ("7".equals(type)) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setBackgroundResource(0);
            text.setTextColor(Color.GRAY);
        } else {
            row.setGravity(customer ? Gravity.END : Gravity.START);
            text.setBackgroundResource(ChatUtils.getResId(context,
                    customer ? "sobot_bubble_right" : "sobot_bubble_left", "drawable"));
            text.setTextColor(Color.BLACK);
        }
        text.setText(Html.fromHtml(content(message)));
        return row;
    }

    private static boolean customer(ZhiChiMessageBase message) {
        return "0".equals(message.getSenderType()) || "8".equals(message.getSenderType());
    }

    private String content(ZhiChiMessageBase message) {
        StringBuilder sb = new StringBuilder();
        if (message.getSenderName() != null && !customer(message) && !"7".equals(message.getSenderType())) {
            sb.append(message.getSenderName()).append("<br>");
        }
        String msgType = message.getAnswer() == null ? null : message.getAnswer().getMsgType();
        String msg = message.getAnswer() == null || message.getAnswer().getMsg() == null ? "" : message.getAnswer().getMsg();
        if ("1".equals(msgType)) {
            sb.append(ChatUtils.getResString(context, "sobot_msg_image"));
        } else if ("2".equals(msgType)) {
            sb.append(ChatUtils.getResString(context, "sobot_msg_voice")).append(' ').append(msg);
        } else {
            sb.append(customer(message) ? TextUtils.htmlEncode(msg) : msg);
        }
        String[] suggestions = message.getSugguestions();
        if (suggestions != null) {
            for (int i = 0; i < suggestions.length; i++) {
                sb.append("<br>").append(i + 1).append(". ").append(suggestions[i]);
            }
        }
        if (message.getSendState() == 0) {
            sb.append("<br>").append(ChatUtils.getResString(context, "sobot_msg_failed"));
        } else if (message.getSendState() == 403) {
            sb.append("<br>").append(ChatUtils.getResString(context, "sobot_msg_sending"));
            if ("1".equals(msgType)) {
                sb.append(' ').append(message.getProgress()).append('%');
            }
        }
        return sb.toString();
    }
}
