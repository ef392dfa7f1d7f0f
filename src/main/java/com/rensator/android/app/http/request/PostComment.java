/*
 * Posts a comment from its constructor. The channel key, comment id and text are packed into
 * CommentParams and sent with postComment. A toast on the given BaseActivity reports success.
 */
package com.rensator.android.app.http.request;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.CommentParams;
import com.rensator.android.app.http.model.response.CommentRes;

public class PostComment {

    private BaseActivity activity;
    private Long commentId;
    private String comment;
    private String channelKey;

    public PostComment(BaseActivity activity, Long commentId, String comment, String channelKey) {
        this.commentId = commentId;
        this.comment = comment;
        this.channelKey = channelKey;
        this.activity = activity;
        // The request starts as soon as the object is built, so callers make no further call.
        postComment();
    }

    private void postComment() {
        CommentParams params = new CommentParams();
        params.setChannelKey(channelKey);
        params.setCommentId(commentId);
        params.setComment(comment);
        CommonUtil.getTask().postComment(params).enqueue(new CookieCallBack<CommentRes>() {
            // Only success is handled here. The toast says the comment was submitted and is under
            // review.
            @Override
            public void onSuccess(CommentRes result) {
                //评论成功
                activity.showShortToast("提交成功,正在审核！");
            }
        });
    }
}
