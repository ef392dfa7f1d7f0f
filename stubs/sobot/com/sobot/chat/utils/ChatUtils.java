/* Stand-in for the chat SDK's chat helpers: resources looked up by name, and notice messages. */
package com.sobot.chat.utils;

import android.content.Context;

import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;

public final class ChatUtils {

    private ChatUtils() {
    }

    /** The id of the app resource called {@code name} of the given type ("string", "id", ...). */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getResString(Context context, String name) {
        return context.getString(getResId(context, name, "string"));
    }

    /** A grey notice (sender type "7") with the given text. */
    public static ZhiChiMessageBase getNoticeMessage(String text) {
        ZhiChiMessageBase message = new ZhiChiMessageBase();
        message.setSenderType("7");
        ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
        answer.setMsgType("0");
        answer.setHasGreyBackColor(true);
        answer.setMsg(text);
        message.setAnswer(answer);
        return message;
    }

    /** The "new messages below" divider put into a history page. */
    public static ZhiChiMessageBase getTipMessage(Context context) {
        return getNoticeMessage(getResString(context, "sobot_new_msg_tip"));
    }
}
