/*
 * Collects a text comment and posts it to the server. onCreate reads the channel key and comment
 * id from the launching Intent and wires three buttons: close and back just finish, while commit
 * calls submitComment when the input is non-empty. submitComment shows a progress dialog, builds
 * CommentParams from the Intent values and the typed text, and enqueues the request. On success it
 * dismisses the dialog, shows a toast, returns RESULT_OK to the caller and finishes.
 */
package com.rensator.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.CommentParams;
import com.rensator.android.app.http.model.response.CommentRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.LogUtil;

public class CommentActivity extends BaseActivity {

    /**
     * Assigned in onCreate by findViewById, so it is null until onCreate has run.
     */
    EditText commentInput;

    private String channelKey;
    private String commentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);

        commentInput = (EditText) findViewById(R.id.edtComment);
        Intent intent = getIntent();
        channelKey = intent.getStringExtra("channelKey");
        commentId = intent.getStringExtra("commentId");
        LogUtil.log("TAG", "commentId---->" + commentId);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Each handler first reports the click to the GrowingIO VdsAgent, then acts.
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only an empty string is skipped; whitespace such as "  " has length 2 and is
                // still submitted.
                if (commentInput.getText().toString().length() > 0) {
                    submitComment();
                }
            }
        });
    }

    private void submitComment(){
        DialogUtils.showProgressDialog(activity,"提交中...");

        CommentParams params = new CommentParams();;
        params.setChannelKey(channelKey);
        // commentId must be a decimal long string; Long.valueOf throws NumberFormatException for
        // null or any other text, before any request is sent.
        params.setCommentId(Long.valueOf(commentId));
        params.setComment(commentInput.getText().toString());
        CommonUtil.getTask().postComment(params).enqueue(new CookieCallBack() {

            @Override
            public void onSuccess(Object data) {
                onCommentSuccess((CommentRes) data);
            }

            public void onCommentSuccess(CommentRes data){
                DialogUtils.dismissProgressDialog();
                showShortToast("提交成功!");
                setResult(RESULT_OK);
                finish();;
            }

        });
    }
}
