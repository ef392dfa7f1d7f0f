/*
 * Reacts to the soft keyboard opening or closing: the panel state is refreshed on every change,
 * and only when the keyboard appears does the list jump to its last row.
 */
package com.sobot.chat.activity;

import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.widget.kpswitch.util.KeyboardUtil;

class KeyboardStateListener implements KeyboardUtil.OnKeyboardShowingListener {
    final SobotChatActivity activity;

    KeyboardStateListener(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShowing(boolean visible) {
        this.activity.updatePanelState();
        if (visible) {
            this.activity.messageListView.setSelection(this.activity.messageAdapter.getCount());
        }
        LogUtils.i(String.format("Keyboard is %s", visible ? "showing" : "hiding"));
    }
}
