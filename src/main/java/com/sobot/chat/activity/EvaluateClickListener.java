/*
 * Decides what a tap on the rating control does, using the activity's clientModel, initData type
 * and its hasChatted, isEvaluated and evaluateDisabled flags. It either shows a hint string or
 * opens DCRCActivity. In that case it passes a Bundle under "bundle" holding the client model,
 * flag, comment title, cid and uid.
 */
package com.sobot.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sobot.chat.utils.LogUtils;

class EvaluateClickListener implements View.OnClickListener {
    final SobotChatActivity activity;

    EvaluateClickListener(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // First path: clientModel 301 with an initData type other than 2 opens the rating screen
        // with the robot comment title, and the type must be numeric or parseInt throws. Every
        // other case goes through the chain below, where isEvaluated is tested before
        // evaluateDisabled.
        if (this.activity.clientModel == 301 && Integer.parseInt(activity.initData.getType()) != 2) {
            if (this.activity.isEvaluated) {
                this.activity.showHint(this.activity.getResString("sobot_completed_the_evaluation"));
            } else {
                if (this.activity.hasChatted) {
                    LogUtils.i("当前模式是--：" + this.activity.clientModel);
                    Intent intent = new Intent(this.activity, DCRCActivity.class);
                    Bundle bundle = new Bundle();
                    // The model is passed as a String, made by concatenating it with an empty
                    // string.
                    bundle.putString("current_client_model", this.activity.clientModel + "");
                    bundle.putBoolean("flag", this.activity.evaluateFlag);
                    bundle.putString("robotCommentTitle", this.activity.initData.getRobotCommentTitle());
                    bundle.putString("cid", this.activity.initData.getCid());
                    bundle.putString("uid", this.activity.initData.getUid());
                    intent.putExtra("bundle", bundle);
                    this.activity.startActivity(intent);
                } else {
                    this.activity.showHint(this.activity.getResString("sobot_after_consultation_to_evaluate_custome_service"));
                }
            }
        } else if (this.activity.isEvaluated) {
            this.activity.showHint(this.activity.getResString("sobot_completed_the_evaluation"));
        } else if (this.activity.evaluateDisabled) {
            this.activity.showHint(this.activity.getResString("sobot_unable_to_evaluate"));
        } else if (this.activity.hasChatted) {
            // Before launching, evaluateFlag is cleared and clientModel set to 302. The extra sent
            // is therefore "302", and later taps follow the second path; the manual comment title
            // replaces the robot one.
            this.activity.evaluateFlag = false;
            this.activity.clientModel = 302;
            Intent intent = new Intent(this.activity, DCRCActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("current_client_model", this.activity.clientModel + "");
            bundle.putBoolean("flag", this.activity.evaluateFlag);
            bundle.putString("manualCommentTitle", this.activity.initData.getManualCommentTitle());
            bundle.putString("cid", this.activity.initData.getCid());
            bundle.putString("uid", this.activity.initData.getUid());
            intent.putExtra("bundle", bundle);
            this.activity.startActivity(intent);
        } else {
            this.activity.showHint(this.activity.getResString("sobot_after_consultation_to_evaluate_custome_service"));
        }
    }
}
