/*
 * Holds a time string, a list of strings and a list of string-to-string maps behind getters and
 * setters.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;
import java.util.Map;

public class TimelineParams {
    /**
     * These fields are package-private, so classes in this package can read or assign them
     * directly without going through the setters.
     */
    List<String> authList;
    String time;
    List<Map<String, String>> channelInfoList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAuthList(List<String> authList) {
        this.authList = authList;
    }

    public List<String> getAuthList() {
        return authList;
    }

    public List<Map<String, String>> getChannelInfoList() {
        return channelInfoList;
    }

    public void setChannelInfoList(List<Map<String, String>> channelInfoList) {
        this.channelInfoList = channelInfoList;
    }
}
