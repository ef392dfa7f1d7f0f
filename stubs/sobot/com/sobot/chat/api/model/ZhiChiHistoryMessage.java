/* Stand-in for the chat SDK's history page result: one group of messages per conversation. */
package com.sobot.chat.api.model;

import java.util.List;

public class ZhiChiHistoryMessage {
    private List<ZhiChiHistoryMessageBase> data;

    public ZhiChiHistoryMessage(List<ZhiChiHistoryMessageBase> data) {
        this.data = data;
    }

    public List<ZhiChiHistoryMessageBase> getData() {
        return data;
    }
}
