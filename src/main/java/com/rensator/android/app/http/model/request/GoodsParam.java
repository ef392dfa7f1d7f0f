/*
 * Names a goods item by goodsKey and one of its prices by priceId; priceId is a boxed Long and may
 * be null.
 */
package com.rensator.android.app.http.model.request;

public class GoodsParam {
    private String goodsKey;
    private Long priceId;

    public String getGoodsKey() {
        return goodsKey;
    }

    public void setGoodsKey(String goodsKey) {
        this.goodsKey = goodsKey;
    }

    public Long getPriceId() {
        return priceId;
    }

    public void setPriceId(Long priceId) {
        this.priceId = priceId;
    }
}
