/* Stand-in for the chat SDK's in-memory session cache: the current init result and the messages
 * of its conversation, kept after the chat screen closes so a kept session can be restored. */
package com.sobot.chat.utils;

import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.api.model.ZhiChiMessageBase;

import java.util.ArrayList;
import java.util.List;

public final class ZhiChiConfig {
    /** Bottom bar kind of the last session; 2 is the robot's. */
    public static int bottomViewtype;

    private static ZhiChiInitModel initModel;
    private static final List<ZhiChiMessageBase> messages = new ArrayList<ZhiChiMessageBase>();

    private ZhiChiConfig() {
    }

    public static ZhiChiInitModel getInitModel() {
        return initModel;
    }

    /** Holds the session; a different conversation (cid) drops the cached messages. */
    public static void setInitModel(ZhiChiInitModel model) {
        if (initModel == null || !initModel.getData().getCid().equals(model.getData().getCid())) {
            messages.clear();
        }
        initModel = model;
    }

    public static void addMessage(ZhiChiMessageBase message) {
        messages.add(message);
    }

    public static List<ZhiChiMessageBase> getMessages() {
        return messages;
    }
}
