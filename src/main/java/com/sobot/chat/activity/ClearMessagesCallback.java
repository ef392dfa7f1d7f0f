/*
 * Handles the result of a clear request: on success the message list is emptied, the adapter
 * notified and load-more turned back on, so history can be loaded again. Errors and progress are
 * ignored.
 */
package com.sobot.chat.activity;

import com.sobot.chat.api.ResultCallback;
import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.utils.LogUtils;

class ClearMessagesCallback implements ResultCallback<CommonModel> {
    final SobotChatActivity activity;

    ClearMessagesCallback(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonModel result) {
        LogUtils.i("SobotChatAtivity--->" + result.getData());
        this.activity.messageList.clear();
        this.activity.messageAdapter.notifyDataSetChanged();
        this.activity.messageListView.setLoadMoreEnabled(true);
    }

    @Override
    public void onError(Exception exception, String msg) {

    }

    @Override
    public void onProgress(long total, long current, boolean isUploading) {
    }
}
