/*
 * Pairs a target URL with a PostBodyBean of applicant fields, both held as plain mutable state
 * with getters and setters. PostBodyBean is a static nested class, so it can be created and filled
 * on its own and then attached through setPostBody. Every value is kept as a String exactly as
 * set, including amounts, counts and durations. Nothing here parses, validates or combines fields,
 * so any format checks belong to the caller, and fields that are never set read as null.
 */
package com.rensator.android.app.http.model.response;

/**
 * 推广地址
 */

public class DiagnosisPromotionRes {

    /**
     * Returned as stored; nothing checks that it is a well-formed URL.
     */
    private String postUrl;
    /**
     * Null until setPostBody is called, so callers that reach nested fields through getPostBody()
     * must handle that case.
     */
    private PostBodyBean postBody;

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public PostBodyBean getPostBody() {
        return postBody;
    }

    public void setPostBody(PostBodyBean postBody) {
        this.postBody = postBody;
    }

    /**
     * Static, so it holds no reference to an outer DiagnosisPromotionRes, and one body can be
     * attached to any instance or to none.
     */
    public static class PostBodyBean {

        /**
         * Every field of this class is a String; an empty string and null stay distinct, and each
         * comes back from its getter exactly as set.
         */
        private String qq;
        private String channel;
        private String reqType;
        /**
         * Held as text rather than a number, so a value such as "5000" stays "5000". Arithmetic
         * needs the caller to parse it, and Integer.parseInt or similar throws
         * NumberFormatException on text that is not numeric.
         */
        private String amount;
        private String name;
        private String phone;
        /**
         * Relative type and relative phone are separate fields with no link enforced between them;
         * setting one leaves the other unchanged.
         */
        private String relativeType;
        private String relativePhone;
        private String phoneCertInfo;
        private String maritalStatus;

        /**
         * The work location fields from here through workUnit are independent strings, and no code
         * joins them into one address.
         */
        private String workProvince;
        private String workCity;
        private String workAddress;
        private String workUnit;
        /**
         * A String, not a boolean or int; whatever text is set is returned unchanged.
         */
        private String showSteps;
        private String cardNo;
        private String job;
        private String permanentAddress;
        private String email;//邮箱
        /**
         * Like amount, the day count is text, so a value like "30" must be parsed before it can be
         * used as a number.
         */
        private String loanDays;//借款天数
        private String signature;//个性签名
        /**
         * Stored as text even though it holds a count.
         */
        private String childrenNum;//子女数量
        private String dwellDuration;//居住年限
        private String socialType;//社保类型
        private String socialPhone;//社保手机号
        private String education;//学历
        private String income;//收入
        /**
         * Separate from the outer postUrl; setting one does not change the other.
         */
        private String redirectUrl;

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSocialPhone() {
            return socialPhone;
        }

        public void setSocialPhone(String socialPhone) {
            this.socialPhone = socialPhone;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getPhoneCertInfo() {
            return phoneCertInfo;
        }

        public void setPhoneCertInfo(String phoneCertInfo) {
            this.phoneCertInfo = phoneCertInfo;
        }

        public String getSocialType() {
            return socialType;
        }

        public void setSocialType(String socialType) {
            this.socialType = socialType;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getShowSteps() {
            return showSteps;
        }

        public void setShowSteps(String showSteps) {
            this.showSteps = showSteps;
        }

        public String getDwellDuration() {
            return dwellDuration;
        }

        public void setDwellDuration(String dwellDuration) {
            this.dwellDuration = dwellDuration;
        }

        public String getChildrenNum() {
            return childrenNum;
        }

        public void setChildrenNum(String childrenNum) {
            this.childrenNum = childrenNum;
        }

        public String getWorkCity() {
            return workCity;
        }

        public void setWorkCity(String workCity) {
            this.workCity = workCity;
        }

        public String getPermanentAddress() {
            return permanentAddress;
        }

        public void setPermanentAddress(String permanentAddress) {
            this.permanentAddress = permanentAddress;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getLoanDays() {
            return loanDays;
        }

        public void setLoanDays(String loanDays) {
            this.loanDays = loanDays;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public void setWorkUnit(String workUnit) {
            this.workUnit = workUnit;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getWorkProvince() {
            return workProvince;
        }

        public void setWorkProvince(String workProvince) {
            this.workProvince = workProvince;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReqType() {
            return reqType;
        }

        public void setReqType(String reqType) {
            this.reqType = reqType;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }
    }
}
