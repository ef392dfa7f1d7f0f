/*
 * Gives one purchase record: name, order number, price text, creation time, status and type, all
 * read-only.
 */
package com.rensator.android.app.http.model.response;

/**
 * 购买记录：type 为商品的 goodsKey，createTime 为毫秒，status 为 "Paid"、"Cancel"、"New" 等。
 */
public class PurchaseRecordsRes {
    private String name;
    private String orderNo;
    /**
     * Here price is a String, while GivenGoodsRes holds its amount as a double.
     */
    private String price;
    private long createTime;
    private String status;
    private String type;

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPrice() {
        return price;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
