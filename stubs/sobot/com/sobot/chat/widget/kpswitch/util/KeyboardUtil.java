/* Stand-in for the chat SDK's keyboard utility: watches the soft keyboard and hides it. */
package com.sobot.chat.widget.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean visible);
    }

    private KeyboardUtil() {
    }

    /** Reports each change: the keyboard counts as shown when it covers over a quarter of the window. */
    public static void attach(Activity activity, final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                int height = content.getRootView().getHeight();
                boolean now = height - frame.bottom > height / 4;
                if (now != showing) {
                    showing = now;
                    listener.onKeyboardShowing(now);
                }
            }
        });
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
