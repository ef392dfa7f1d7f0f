/*
 * Receives the session init result and picks how the chat starts. A code of 1 with data stores the
 * model on the activity and lets chatInfo's mode type override the server's. It then saves the
 * type, ids, message flag and keys to SharedPreferences. It branches on initType, the blacklist
 * field and ustatus to start a robot session, a manual session, a transfer or the offline layout.
 * Other codes count toward initRetryCount, and a network error swaps the chat for the retry
 * screen.
 */
package com.sobot.chat.activity;

import android.text.TextUtils;
import android.view.View;

import com.sobot.chat.api.ResultCallback;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.SharedPreferencesUtil;

class InitModelCallback implements ResultCallback<ZhiChiInitModel> {
    final SobotChatActivity activity;

    InitModelCallback(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ZhiChiInitModel result) {
        // The code must be non-empty and parse to 1, and a non-numeric code makes parseInt throw.
        // Code 1 with null data does nothing: no retry and no UI change.
        if (result != null && !TextUtils.isEmpty(result.getCode()) && 1 == Integer.parseInt(result.getCode())) {
            if (result.getData() != null) {
                this.activity.initModel = result;
                this.activity.initData = result.getData();
                //如果接入参数中有上线模式类型，则按此类型上线，不受后台配置影响
                if (this.activity.chatInfo.getInitModeType() > 0) {
                    // A positive chatInfo mode type replaces initData's type string, so initType
                    // below and every later getType() read see the override.
                    this.activity.initData.setType(this.activity.chatInfo.getInitModeType() + "");
                }
                // The stored type must be numeric for parseInt.
                this.activity.initType = Integer.parseInt(this.activity.initData.getType());
                SharedPreferencesUtil.saveData(activity.getApplicationContext(), "initType", this.activity.initType);
                // The uid is saved only when non-empty, so an empty one leaves the earlier stored
                // value in place.
                if (!TextUtils.isEmpty(this.activity.initData.getUid())) {
                    SharedPreferencesUtil.saveData(activity.getApplicationContext(), "sobot_cid_chat", this.activity.initData.getUid());
                }
                SharedPreferencesUtil.saveData(activity.getApplicationContext(), "sobot_msg_flag", this.activity.initData.getMsgFlag());
                SharedPreferencesUtil.saveData(activity.getApplicationContext(), "lastCid", this.activity.initData.getCid());
                SharedPreferencesUtil.saveData(activity.getApplicationContext(), "sobot_last_current_partnerId", this.activity.chatInfo.getUid());
                SharedPreferencesUtil.saveData(activity.getApplicationContext(), "sobot_last_current_appkey", this.activity.chatInfo.getAppKey());
                LogUtils.i("sobot----msgFlag---->" + this.activity.initData.getMsgFlag());
                LogUtils.i("sobot----type---->" + this.activity.initType);
                this.activity.initData.setColor(this.activity.chatInfo.getColor());
                LogUtils.i("sobot----ustatus---->" + this.activity.initData.getUstatus());
                // Types 1 and 3 begin with the robot session. With ustatus 1 or -2 and no
                // blacklist, ustatus -2 first restores the session, then the robot session starts
                // with false and a transfer to manual follows. A blacklisted user, or any other
                // ustatus, starts the robot session with true.
                if (this.activity.initType == 1
                        || this.activity.initType == 3) {
                    LogUtils.i("只有机器人或者是机器人优先");
                    if (this.activity.initData.getUstatus() == 1 || this.activity.initData.getUstatus() == -2) {
                        LogUtils.i("机器人优先，需要保持会话...>直接转人工");
                        // getIsblack() has equals called on it, so it must not be null.
                        if (this.activity.initData.getIsblack().equals("1")) {
                            LogUtils.i("机器人优先，需要保持会话...黑名单..........................");
                            this.activity.startRobotSession(true);
                        } else {
                            if (this.activity.initData.getUstatus() == -2) {
                                this.activity.restoreSession(this.activity.messageAdapter, this.activity.handler);
                            }
                            LogUtils.i("会话保持...........获取到上次进入的groupid=" + this.activity.lastGroupId);
                            LogUtils.i("会话保持...........获取到上次进入的groupName=" + this.activity.lastGroupName);
                            this.activity.startRobotSession(false);
                            // 机器人优先开启人工
                            this.activity.transferToManual(this.activity.transferButton, this.activity.handler);
                        }
                    } else {
                        LogUtils.i("机器人优先，不需要保持会话");
                        this.activity.startRobotSession(true);
                    }
                } else {
                    LogUtils.i("只有人工客服...........");
                    // Type 2 shows the offline layout for a blacklisted user and starts a manual
                    // session otherwise. Type 4 transfers to manual when blacklisted and starts a
                    // manual session otherwise. Any other type reaches neither branch and starts
                    // nothing.
                    if (this.activity.initType == 2) {
                        if (this.activity.initData.getIsblack().equals("1")) {
                            LogUtils.i("黑名单22222仅人工2222222");
                            this.activity.showOfflineLayout();
                        } else {
                            LogUtils.i("不是黑名单...........");
                            this.activity.startManualSession();
                        }
                    } else if (this.activity.initType == 4) {
                        if (this.activity.initData.getIsblack().equals("1")) {
                            LogUtils.i("人工优先黑名单..........................");
                            this.activity.transferToManual(this.activity.transferButton, this.activity.handler);
                        } else {
                            LogUtils.i("不是黑名单...........");
                            this.activity.startManualSession();
                        }
                    }
                }
            }
        } else {
            // Each failed code adds one to initRetryCount: counts 1 and 2 call retryInit, and the
            // third failure finishes the activity.
            this.activity.initRetryCount++;
            if (this.activity.initRetryCount >= 3) {
                this.activity.finish();
            } else {
                this.activity.retryInit();
            }
        }
    }

    @Override
    public void onError(Exception e, String errorMessage) {
        // On a network failure the title becomes the prompt string and the loading and chat views
        // hide. The error image and retry button show, and the input field hides.
        this.activity.setTitle(this.activity.getResString("sobot_prompt"));
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.chatLayout.setVisibility(View.GONE);
        this.activity.netErrorLayout.setVisibility(View.VISIBLE);
        this.activity.netErrorImage.setVisibility(View.VISIBLE);
        this.activity.retryButton.setVisibility(View.VISIBLE);
        this.activity.inputEditText.setVisibility(View.GONE);
        LogUtils.e("..................错误........", e);
    }
}
