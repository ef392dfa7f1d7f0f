/*
 * Forwards each action-view trigger to the activity's performAction, holding only a reference to
 * the activity.
 */
package com.sobot.chat.activity;

import com.sobot.chat.widget.ChatActionView;

class ActionListener implements ChatActionView.OnActionListener {
    final SobotChatActivity activity;

    ActionListener(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionTriggered() {
        this.activity.performAction();
    }
}
