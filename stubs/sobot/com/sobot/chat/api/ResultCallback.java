/* Stand-in for the chat SDK's request callback: the in-process chat service answers through it. */
package com.sobot.chat.api;

/**
 * Result of one chat service request, delivered on the main thread.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception e, String message);

    /** Upload progress; requests without a body never call it. */
    void onProgress(long total, long current, boolean isUploading);
}
