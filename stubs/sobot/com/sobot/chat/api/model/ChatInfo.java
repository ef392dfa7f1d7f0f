/* Stand-in for the chat SDK's access parameters: what the app passes when it opens the chat. */
package com.sobot.chat.api.model;

public class ChatInfo {
    private final String uid;
    private final String appKey;
    private final int initModeType;
    private final String color;

    /**
     * @param uid          the app's user id (the partner id); the service keys the visitor by it
     * @param initModeType 1-4 forces the init type; 0 keeps the service's own
     * @param color        title bar colour such as "#09aeb0", or null
     */
    public ChatInfo(String uid, String appKey, int initModeType, String color) {
        this.uid = uid;
        this.appKey = appKey;
        this.initModeType = initModeType;
        this.color = color;
    }

    public String getUid() {
        return uid;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getInitModeType() {
        return initModeType;
    }

    public String getColor() {
        return color;
    }
}
