package com.rensator.android.app.http.model.response;

/**
 * 贷款平台首页广告；调用方不读字段。
 */
public class LoanRecommendationRes {
}
