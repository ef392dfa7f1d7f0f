/*
 * Holds the credit diagnosis page's data: two heading strings, the product list of GoodsInfosBean
 * and the FAQ list of QuestionsBean. Unlike the nested beans, the outer class has a setter for
 * every field, so a caller can build or patch the page data itself. Each product carries display
 * text, price, validity, remaining time, two image addresses and three flags.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

/**
 * 信用诊断页的数据：两个标题、商品与常见问题，由页面自己拼起来。
 */
public class CreditDiagnosisRes {
    private String creditDiagnosis;
    private String question;
    private List<GoodsInfosBean> goodsInfos;
    private List<QuestionsBean> questions;

    public String getCreditDiagnosis() {
        return creditDiagnosis;
    }

    public void setCreditDiagnosis(String creditDiagnosis) {
        this.creditDiagnosis = creditDiagnosis;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<GoodsInfosBean> getGoodsInfos() {
        return goodsInfos;
    }

    /**
     * Stores the given list reference, so later edits to that list are visible through
     * getGoodsInfos.
     */
    public void setGoodsInfos(List<GoodsInfosBean> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * 诊断商品；goodsKey 为 "AnalysisFree"、"AnalysisBasic"、"AnalysisSenior" 等。
     */
    public static class GoodsInfosBean {
        private String goodsKey;
        private String name;
        private String desc;
        /**
         * Here price is text, unlike the double in CreditDetailRes, so it is shown as given and
         * never used in arithmetic.
         */
        private String price;
        private String validPeriod;
        private String surplusTime;
        /**
         * Two image addresses kept side by side with the isDisabled flag; nothing in this class
         * picks between them.
         */
        private String imgUrlAvailable;
        private String imgUrlDisabled;
        private boolean isBought;
        private boolean isDisabled;
        private boolean submitted;

        public String getGoodsKey() {
            return goodsKey;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getValidPeriod() {
            return validPeriod;
        }

        public String getSurplusTime() {
            return surplusTime;
        }

        public String getImgUrlAvailable() {
            return imgUrlAvailable;
        }

        public String getImgUrlDisabled() {
            return imgUrlDisabled;
        }

        public boolean isIsBought() {
            return isBought;
        }

        public boolean isIsDisabled() {
            return isDisabled;
        }

        /**
         * Getter for submitted in the same style as the outer classes; all three flags read false
         * when absent.
         */
        public boolean getSubmitted() {
            return submitted;
        }
    }
    /**
     * 常见问题：标题与页面地址。
     */
    public static class QuestionsBean {
        /**
         * A question entry carries no body text, only a title and the address of its page.
         */
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
