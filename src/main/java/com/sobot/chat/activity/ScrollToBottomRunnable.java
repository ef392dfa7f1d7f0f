/*
 * Scrolls the activity's message list to its end when run, passing the adapter count to
 * setSelection.
 */
package com.sobot.chat.activity;

class ScrollToBottomRunnable implements Runnable {
    final SobotChatActivity activity;

    ScrollToBottomRunnable(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.messageListView.setSelection(this.activity.messageAdapter.getCount());
    }
}
