package com.rensator.android.app.http;

/**
 * Hash routes meant to be appended to a base URL, e.g. through getHtmlUrl.
 */
public class HtmlCode {

    /**
     * 贷款推荐
     */
    public final static String LOANRECOMMEND = "#/service/loan/recommend";
    /**
     * 关于我们
     */
    public final static String ABOUTUS = "#/about";
    /**
     * 常见问题
     */
    public final static String QUESTION = "#/question/faq/1";
    /**
     * 隐私政策
     */
    public final static String PRIVACYPROTOCOL = "#/credit/privacyProtocol";
    /**
     * 常见问题列表
     */
    public final static String COMMON_QUESTION_LINK = "#/question/list";
}
