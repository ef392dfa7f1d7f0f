package com.rensator.android.app.http.model.response;

/**
 * 激活平台；调用方只取列表，不读字段。
 */
public class ActivationPlatformRes {
}
