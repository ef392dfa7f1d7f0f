/*
 * Holds one loan platform's listing data: display strings, a URL, an isBig flag and two string
 * lists. Getters return fields as stored, and toString renders every field in declaration order.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

public class LoanPlatformsRes {

    private String amountRange;
    private String imgUrl;
    /**
     * Exposed as getIsBig/setIsBig rather than isBig.
     */
    private boolean isBig;
    private String key;
    private String name;
    /**
     * Kept as text, like totalApply; no code here parses it.
     */
    private String passRate;
    private String title;
    private String totalApply;
    private String url;
    /**
     * getConditions and getLabels return these list objects themselves, not copies, so changes a
     * caller makes to a returned list show up in this object and in toString.
     */
    private List<String> conditions;
    private List<String> labels;

    public String getAmountRange() {
        return amountRange;
    }

    public void setAmountRange(String amountRange) {
        this.amountRange = amountRange;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean getIsBig() {
        return isBig;
    }

    public void setIsBig(boolean isBig) {
        this.isBig = isBig;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassRate() {
        return passRate;
    }

    public void setPassRate(String passRate) {
        this.passRate = passRate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalApply() {
        return totalApply;
    }

    public void setTotalApply(String totalApply) {
        this.totalApply = totalApply;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getConditions() {
        return conditions;
    }

    public void setConditions(List<String> conditions) {
        this.conditions = conditions;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String toString() {
        // Null strings and lists print as null, and other lists print through their own toString;
        // for example, a standard List holding a and b prints as [a, b].
        return "LoanPlatformsRes{" +
                "amountRange='" + amountRange + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", isBig=" + isBig +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", passRate='" + passRate + '\'' +
                ", title='" + title + '\'' +
                ", totalApply='" + totalApply + '\'' +
                ", url='" + url + '\'' +
                ", conditions=" + conditions +
                ", labels=" + labels +
                '}';
    }
}
