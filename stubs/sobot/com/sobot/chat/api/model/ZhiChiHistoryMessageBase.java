/* Stand-in for the chat SDK's history group: the messages of one earlier conversation. */
package com.sobot.chat.api.model;

import java.util.List;

public class ZhiChiHistoryMessageBase {
    private List<ZhiChiMessageBase> content;

    public ZhiChiHistoryMessageBase(List<ZhiChiMessageBase> content) {
        this.content = content;
    }

    public List<ZhiChiMessageBase> getContent() {
        return content;
    }
}
