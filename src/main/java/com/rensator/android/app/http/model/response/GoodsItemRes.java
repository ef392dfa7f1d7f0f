/*
 * Holds one goods item's display data: name, texts, four image URLs, a price, status strings and
 * several flags. Most accessors return fields as set. getPrice and getSubmitTime instead
 * substitute zero for null, so those two never return null even though their setters accept it.
 * submitTip starts with preset text and every other field with the Java default.
 */
package com.rensator.android.app.http.model.response;

/**
 * [商品项]
 */

public class GoodsItemRes {
    private String desc;
    private String goodsKey;
    private String imgUrlAvailable;
    private String imgUrlBought;
    private String imgUrlDisabled;
    private String imgUrlUnBought;
    private String name;
    private String status;
    private String tip;
    private String validPeriod;
    private String surplusTime;
    private String subTitle;
    /**
     * Boxed, so it can hold null, but getPrice hides that.
     */
    private Double price;
    private boolean isBought;
    private boolean isDisabled;
    private boolean isSubmitted;
    /**
     * Boxed like price; getSubmitTime hides a null in the same way.
     */
    private Long submitTime;
    /**
     * getSubmitTip returns this preset text until setSubmitTip replaces it, while the other
     * strings start as null.
     */
    private String submitTip="(请耐心等待)";

    public boolean isOnTickFlag() {
        return onTickFlag;
    }

    public void setOnTickFlag(boolean onTickFlag) {
        this.onTickFlag = onTickFlag;
    }

    /**
     * Declared after its accessors, which Java allows. It is set to false explicitly, the same
     * value as the default.
     */
    private boolean onTickFlag=false;

    public Double getPrice() {
        // The conditional mixes a Double with the int 0, so the expression has type double and the
        // result is boxed again on return. With price null it yields 0.0 without unboxing price,
        // and with 12.5 it yields 12.5. A null passed to setPrice therefore reads back as 0.0.
        return price==null?0:price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getSubmitTip() {
        return submitTip;
    }

    public void setSubmitTip(String submitTip) {
        this.submitTip = submitTip;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public Long getSubmitTime() {
        // Same pattern with Long: a null submitTime reads as 0L, so callers cannot tell an unset
        // time from a real zero.
        return submitTime==null?0:submitTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoodsKey() {
        return goodsKey;
    }

    public void setGoodsKey(String goodsKey) {
        this.goodsKey = goodsKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrlDisabled() {
        return imgUrlDisabled;
    }

    public void setImgUrlDisabled(String imgUrlDisabled) {
        this.imgUrlDisabled = imgUrlDisabled;
    }

    public String getImgUrlAvailable() {
        return imgUrlAvailable;
    }

    public void setImgUrlAvailable(String imgUrlAvailable) {
        this.imgUrlAvailable = imgUrlAvailable;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public boolean isBought() {
        return isBought;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public String getImgUrlBought() {
        return imgUrlBought;
    }

    public void setImgUrlBought(String imgUrlBought) {
        this.imgUrlBought = imgUrlBought;
    }

    public String getImgUrlUnBought() {
        return imgUrlUnBought;
    }

    public void setImgUrlUnBought(String imgUrlUnBought) {
        this.imgUrlUnBought = imgUrlUnBought;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    /**
     * Declared last but read and written by isRecommend/setRecommend above; it defaults to false.
     */
    private boolean isRecommend;
}
