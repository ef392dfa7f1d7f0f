/* Stand-in for the chat SDK's action button of the input bar: a tap triggers its listener. */
package com.sobot.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ChatActionView extends TextView {

    public interface OnActionListener {
        void onActionTriggered();
    }

    public ChatActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnActionListener(final OnActionListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionTriggered();
            }
        });
    }
}
