/*
 * Holds an order's product name, order number and amount due, and lets CREATOR rebuild it from a
 * Parcel through the protected constructor.
 */
package com.rensator.android.app.http.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单：商品名、订单号与应付金额。Parcelable, so the order can travel in an Intent or a
 * Bundle; writeToParcel and the Parcel constructor keep the same field order.
 */
public class GivenGoodsRes implements Parcelable {
    private String name;
    private String orderNo;
    private double totalMoney;

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    /**
     * Public no-arg constructor for building an instance without a Parcel; fields start as null
     * and 0.
     */
    public GivenGoodsRes() {
    }

    /**
     * Reads in exactly the write order; a new field must be added at the same place here and in
     * writeToParcel, or later values are read from the wrong slots.
     */
    protected GivenGoodsRes(Parcel in) {
        this.name = in.readString();
        this.orderNo = in.readString();
        this.totalMoney = in.readDouble();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the order holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.orderNo);
        dest.writeDouble(this.totalMoney);
    }

    public static final Parcelable.Creator<GivenGoodsRes> CREATOR = new Parcelable.Creator<GivenGoodsRes>() {
        @Override
        public GivenGoodsRes createFromParcel(Parcel source) {
            return new GivenGoodsRes(source);
        }

        @Override
        public GivenGoodsRes[] newArray(int size) {
            return new GivenGoodsRes[size];
        }
    };
}
