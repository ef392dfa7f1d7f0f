/*
 * Holds lists of option strings for profile fields such as marriage, education, income range, job
 * type and social type. Each getter returns its list exactly as stored, so a list that was never
 * set reads as null and callers must check before iterating. The class only stores lists and does
 * not sort, filter or merge them.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

public class ProfileInfoOptionRes {
    private List<String> marriages;  //婚姻状况

    /**
     * Each list is independent. Order within a list is whatever was set, and nothing here enforces
     * uniqueness.
     */
    private List<String> creditCardStatus;

    private List<String> providentFundStatus;

    /**
     * childrenNum and kids are two separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private List<String> childrenNum;
    private List<String> educations;
    private List<String> durations;
    private List<String> socialType;

    /**
     * Returns the stored reference, not a copy, so changes made through it alter this object's
     * list; the same holds for every getter here.
     */
    public List<String> getMarriages() {
        return marriages;
    }

    public void setMarriages(List<String> marriages) {
        this.marriages = marriages;
    }

    public List<String> getCreditCardStatus() {
        return creditCardStatus;
    }

    public void setCreditCardStatus(List<String> creditCardStatus) {
        this.creditCardStatus = creditCardStatus;
    }

    public List<String> getProvidentFundStatus() {
        return providentFundStatus;
    }

    public void setProvidentFundStatus(List<String> providentFundStatus) {
        this.providentFundStatus = providentFundStatus;
    }

    public List<String> getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(List<String> childrenNum) {
        this.childrenNum = childrenNum;
    }

    public List<String> getEducations() {
        return educations;
    }

    public void setEducations(List<String> educations) {
        this.educations = educations;
    }

    public List<String> getDurations() {
        return durations;
    }

    public void setDurations(List<String> durations) {
        this.durations = durations;
    }

    public List<String> getSocialType() {
        return socialType;
    }

    public void setSocialType(List<String> socialType) {
        this.socialType = socialType;
    }

    public List<String> getIncomeRanges() {
        return incomeRanges;
    }

    public void setIncomeRanges(List<String> incomeRanges) {
        this.incomeRanges = incomeRanges;
    }

    public List<String> getJobTypes() {
        return jobTypes;
    }

    public void setJobTypes(List<String> jobTypes) {
        this.jobTypes = jobTypes;
    }

    public List<String> getKids() {
        return kids;
    }

    public void setKids(List<String> kids) {
        this.kids = kids;
    }

    public List<String> getRelativeType() {
        return relativeType;
    }

    public void setRelativeType(List<String> relativeType) {
        this.relativeType = relativeType;
    }

    /**
     * Declared after the accessors that use them; field position does not affect behavior.
     */
    private List<String> incomeRanges;
    private List<String> jobTypes;
    private List<String> kids;
    private List<String> relativeType;
}
