/*
 * Stand-in for the chat SDK's PhotoView, the image view of the full-screen image pages. The app
 * only loads an image into it, so here it is a plain ImageView that fits the image to the view.
 */
package com.sobot.chat.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
