/* Stand-in for the chat SDK's message list: a ListView whose header loads earlier messages. */
package com.sobot.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sobot.chat.utils.ChatUtils;

/**
 * The first row ("view more") runs the load-more listener when tapped; setLoadMoreEnabled(false)
 * hides it once there is no more history.
 */
public class ChatListView extends ListView {
    private final LinearLayout header;
    private final ProgressBar progress;
    private final TextView text;
    private Runnable loadMoreListener;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        text = new TextView(context);
        text.setText(ChatUtils.getResString(context, "sobot_load_more"));
        header.addView(progress);
        header.addView(text);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null && progress.getVisibility() != VISIBLE) {
                    progress.setVisibility(VISIBLE);
                    text.setText(ChatUtils.getResString(getContext(), "sobot_loading"));
                    loadMoreListener.run();
                }
            }
        });
        LinearLayout holder = new LinearLayout(context);
        holder.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(holder, null, false);
    }

    public void setOnLoadMoreListener(Runnable listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        header.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Puts the header's text back after a load. */
    public void stopRefresh() {
        text.setText(ChatUtils.getResString(getContext(), "sobot_load_more"));
    }

    /** Hides the header's spinner, which lets it load again. */
    public void finishLoading() {
        progress.setVisibility(GONE);
    }
}
