/*
 * Carries one bank card's details and implements Parcelable so an instance can go through an
 * Android Parcel. writeToParcel writes the eight fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must stay
 * in step. Everything else is getters and setters, with two accessor pairs for the default flag.
 */
package com.rensator.android.app.http.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCardRes implements Parcelable {
    private  String  province;
    private String city;
    private String reservePhone;
    private String cardType;
    private String bankName;
    private String bankCardNo;
    private String bankCardKey;
    /**
     * Both isDefault/setDefault and isIsDefault/setIsDefault read and write this one field.
     */
    private boolean isDefault;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getReservePhone() {
        return reservePhone;
    }

    public void setReservePhone(String reservePhone) {
        this.reservePhone = reservePhone;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Returns the same CREATOR instance declared below, which Android uses to rebuild instances
     * from a Parcel.
     */
    public static Creator<BankCardRes> getCREATOR() {
        return CREATOR;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCardKey() {
        return bankCardKey;
    }

    public void setBankCardKey(String bankCardKey) {
        this.bankCardKey = bankCardKey;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: bankName, bankCardNo, bankCardKey, isDefault, cardType,
        // reservePhone, province, city. Adding, removing or moving a write without the same change
        // in the Parcel constructor shifts every later read onto the wrong value.
        dest.writeString(this.bankName);
        dest.writeString(this.bankCardNo);
        dest.writeString(this.bankCardKey);
        // The flag goes out as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.cardType);
        dest.writeString(this.reservePhone);
        dest.writeString(this.province);
        dest.writeString(this.city);
    }

    public BankCardRes() {
    }

    /**
     * Reads follow the exact order of writeToParcel. For example, the fourth read is the isDefault
     * byte, and reading it as a string instead would misalign every field after it.
     */
    protected BankCardRes(Parcel in) {
        this.bankName = in.readString();
        this.bankCardNo = in.readString();
        this.bankCardKey = in.readString();
        this.isDefault = in.readByte() != 0;
        this.cardType = in.readString();
        this.reservePhone = in.readString();
        this.province=in.readString();
        this.city=in.readString();
    }

    public static final Parcelable.Creator<BankCardRes> CREATOR = new Parcelable.Creator<BankCardRes>() {
        @Override
        public BankCardRes createFromParcel(Parcel source) {
            return new BankCardRes(source);
        }

        @Override
        public BankCardRes[] newArray(int size) {
            // Returns an array of the requested size in which every entry is null.
            return new BankCardRes[size];
        }
    };

    @Override
    public String toString() {
        return "BankCardRes{" +
                "bankName='" + bankName + '\'' +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", bankCardKey='" + bankCardKey + '\'' +
                ", isDefault=" + isDefault +
                ", cardType='" + cardType + '\'' +
                ", reservePhone='" + reservePhone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
