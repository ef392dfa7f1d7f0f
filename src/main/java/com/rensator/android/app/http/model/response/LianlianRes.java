package com.rensator.android.app.http.model.response;

/**
 * Lianlian pay order as the server signs it. Callers only turn it back into JSON for
 * SecurePayer's pay service, so the field names are the order's JSON keys and have no getters.
 */
public class LianlianRes {
    private String oid_partner;
    private String busi_partner;
    private String no_order;
    private String dt_order;
    private String name_goods;
    private String money_order;
    private String notify_url;
    private String risk_item;
    private String user_id;
    private String sign_type;
    private String sign;
}
