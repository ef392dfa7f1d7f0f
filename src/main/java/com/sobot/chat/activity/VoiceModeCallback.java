/*
 * Runs after the voice permission request. On grant it applies recordMode and switches to voice
 * mode with setVoiceMode(0, ""). If the press-to-speak button is showing, it enables the button
 * with a new PressToSpeakListener and the press prompt text. A denial changes nothing.
 */
package com.sobot.chat.activity;

import android.view.View;

import com.sobot.chat.utils.PermissionHelper;

class VoiceModeCallback implements PermissionHelper.PermissionCallback {
    final SobotChatActivity activity;

    VoiceModeCallback(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        this.activity.updateRecordState(this.activity.recordMode);
        this.activity.setVoiceMode(0, "");
        if (this.activity.pressSpeakButton.getVisibility() == View.VISIBLE) {
            this.activity.pressSpeakButton.setVisibility(View.VISIBLE);
            this.activity.pressSpeakButton.setClickable(true);
            this.activity.pressSpeakButton.setOnTouchListener(this.activity.new PressToSpeakListener());
            this.activity.pressSpeakButton.setEnabled(true);
            this.activity.pressSpeakText.setText(this.activity.getResString("sobot_press_say"));
            this.activity.pressSpeakText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDenied() {

    }
}
