/*
 * Holds one contact's id, name, phone number, sort key and sort letters. Only name, phone number
 * and sort letters have getters, so the id and sort key can be read back only through toString.
 */
package com.rensator.android.app.model;

public class ContactInfo {
    private int contactId;
    private String name;
    private String phoneNum;
    private String sortKey;

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Kept apart from sortKey and, unlike sortKey, exposed through a getter.
     */
    private String sortLetters;
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "contactId=" + contactId +
                ", name='" + name + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                '}';
    }
}
