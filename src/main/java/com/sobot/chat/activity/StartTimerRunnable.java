/*
 * Starts the activity's voiceTimer when run, and holds only the activity reference.
 */
package com.sobot.chat.activity;

class StartTimerRunnable implements Runnable {
    final SobotChatActivity activity;

    StartTimerRunnable(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.voiceTimer.start();
    }
}
