package com.rensator.android.app.http.model.response;

/**
 * 首页贷款平台；调用方不读字段。
 */
public class HomeLoanPlatform {
}
