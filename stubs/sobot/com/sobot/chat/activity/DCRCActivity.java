/* Stand-in for the chat SDK's evaluation screen: rates the robot or the agent of a conversation
 * and submits the rating to the in-process chat service. */
package com.sobot.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.chat.api.LocalChatService;
import com.sobot.chat.api.ResultCallback;
import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.utils.ChatUtils;

/**
 * Reads the "bundle" extra: "current_client_model" ("301" rates the robot, "302" the agent), its
 * question ("robotCommentTitle" or "manualCommentTitle"), "cid" and "uid". A submitted rating is
 * announced with the local broadcast {@link SobotChatActivity#ACTION_EVALUATED}.
 */
public class DCRCActivity extends Activity {
    private Bundle bundle;
    private boolean robot;
    private RatingBar ratingBar;
    private EditText contentEdit;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ChatUtils.getResId(this, "sobot_dcrc_activity", "layout"));
        bundle = getIntent().getBundleExtra("bundle");
        robot = "301".equals(bundle.getString("current_client_model"));
        ((TextView) view("sobot_dcrc_title")).setText(string(robot ? "sobot_dcrc_robot" : "sobot_dcrc_manual"));
        ((TextView) view("sobot_dcrc_question")).setText(bundle.getString(robot ? "robotCommentTitle" : "manualCommentTitle"));
        ratingBar = (RatingBar) view("sobot_dcrc_rating");
        contentEdit = (EditText) view("sobot_dcrc_content");
        submitButton = view("sobot_dcrc_submit");
        submitButton.setOnClickListener(v -> submit());
        view("sobot_dcrc_back").setOnClickListener(v -> finish());
    }

    private View view(String name) {
        return findViewById(ChatUtils.getResId(this, name, "id"));
    }

    private String string(String name) {
        return ChatUtils.getResString(this, name);
    }

    private void submit() {
        int score = (int) ratingBar.getRating();
        if (score == 0) {
            Toast.makeText(this, string("sobot_dcrc_score_first"), Toast.LENGTH_SHORT).show();
            return;
        }
        submitButton.setEnabled(false);
        LocalChatService.evaluate(bundle.getString("cid"), bundle.getString("uid"), robot, score,
                contentEdit.getText().toString(), new ResultCallback<CommonModel>() {
                    @Override
                    public void onSuccess(CommonModel result) {
                        if ("1".equals(result.getCode())) {
                            LocalBroadcastManager.getInstance(DCRCActivity.this)
                                    .sendBroadcast(new Intent(SobotChatActivity.ACTION_EVALUATED));
                            Toast.makeText(DCRCActivity.this, string("sobot_dcrc_thanks"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            submitButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Exception e, String message) {
                        submitButton.setEnabled(true);
                        Toast.makeText(DCRCActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(long total, long current, boolean isUploading) {
                    }
                });
    }
}
