/*
 * Holds a user's contact, family, home, job and work details plus two emergency contacts, a
 * relative and a social one, each with a type, phone and name. Every field is a String with a
 * getter and a setter, so the same object is filled from a form for upload and from a reply for
 * display. Fields left unset stay null.
 */
package com.rensator.android.app.http.model.response;

/**
 * 个人区域信息，上传与读取共用。
 */
public class ProfileInfoRes {
    private String qq;
    private String email;
    private String education;
    private String maritalStatus;
    /**
     * childrenNum is a String, not an int, so a choice label or an empty value is kept as is.
     */
    private String childrenNum;
    private String permanentAddress;
    /**
     * dwellDuration is text as well; nothing here checks that it is a number or any duration
     * format.
     */
    private String dwellDuration;
    private String job;
    /**
     * income and job exist here and also in ProfileRes; the two classes are separate objects, and
     * nothing here keeps them in sync.
     */
    private String income;
    /**
     * workProvince and workCity are separate strings, and nothing checks that the city lies in the
     * province.
     */
    private String workProvince;
    private String workCity;
    private String workUnit;
    /**
     * Any phone string is accepted; no setter checks format or length.
     */
    private String workPhone;
    private String workAddress;
    /**
     * The relative contact is three fields, type, phone and name, each set on its own; nothing
     * ties them together, so one can be set without the others.
     */
    private String relativeType;
    private String relativePhone;
    private String relativePhoneName;
    /**
     * The social contact has the same three-part shape as the relative one.
     */
    private String socialType;
    private String socialPhone;
    private String socialPhoneName;

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(String childrenNum) {
        this.childrenNum = childrenNum;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getDwellDuration() {
        return dwellDuration;
    }

    public void setDwellDuration(String dwellDuration) {
        this.dwellDuration = dwellDuration;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getWorkProvince() {
        return workProvince;
    }

    public void setWorkProvince(String workProvince) {
        this.workProvince = workProvince;
    }

    public String getWorkCity() {
        return workCity;
    }

    public void setWorkCity(String workCity) {
        this.workCity = workCity;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getRelativeType() {
        return relativeType;
    }

    public void setRelativeType(String relativeType) {
        this.relativeType = relativeType;
    }

    public String getRelativePhone() {
        return relativePhone;
    }

    public void setRelativePhone(String relativePhone) {
        this.relativePhone = relativePhone;
    }

    public String getRelativePhoneName() {
        return relativePhoneName;
    }

    public void setRelativePhoneName(String relativePhoneName) {
        this.relativePhoneName = relativePhoneName;
    }

    public String getSocialType() {
        return socialType;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public String getSocialPhone() {
        return socialPhone;
    }

    public void setSocialPhone(String socialPhone) {
        this.socialPhone = socialPhone;
    }

    public String getSocialPhoneName() {
        return socialPhoneName;
    }

    public void setSocialPhoneName(String socialPhoneName) {
        this.socialPhoneName = socialPhoneName;
    }
}
