package com.rensator.android.app.model;

/**
 * One notice of the home ticker (ADTextView), which shows its text. The home screen fills only
 * the text and passes the link and its label empty.
 */
public class NoticeItem {
    private final String text;
    private final String url;
    private final String urlTitle;

    public NoticeItem(String text, String url, String urlTitle) {
        this.text = text;
        this.url = url;
        this.urlTitle = urlTitle;
    }

    public String getText() {
        return text;
    }
}
