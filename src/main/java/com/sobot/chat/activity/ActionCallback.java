/*
 * Permission callback for the activity: once permission is granted it opens the camera with the
 * activity's handler, and a denial does nothing.
 */
package com.sobot.chat.activity;

import com.sobot.chat.utils.PermissionHelper;

class ActionCallback implements PermissionHelper.PermissionCallback {
    final SobotChatActivity activity;

    ActionCallback(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // 已授权，执行操作
        this.activity.openCamera(this.activity.handler);
    }

    @Override
    public void onDenied() {

    }
}
