/*
 * Holds the result of a version check. The top level says whether an update exists, and the nested
 * AppVersionBean carries what to show and where to download it. Both are read only through
 * getters.
 */
package com.rensator.android.app.http.model.response;

/**
 * 版本检查结果：isUpdate 为真且有 appVersion 时提示更新。
 */
public class VersionRes {
    private boolean isUpdate;
    /**
     * Can be null even when isUpdate is true, so callers check it before reading the title or URL.
     */
    private AppVersionBean appVersion;
    private String cashbusDownloadUrl;

    public boolean isIsUpdate() {
        return isUpdate;
    }

    public AppVersionBean getAppVersion() {
        return appVersion;
    }

    public String getCashbusDownloadUrl() {
        return cashbusDownloadUrl;
    }

    /**
     * 新版本说明与下载地址
     */
    public static class AppVersionBean {
        private String title;
        private String description;
        private String downloadUrl;
        /**
         * Stays false when no value is set, which gives an optional update.
         */
        private boolean isForceUpdate;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public boolean isIsForceUpdate() {
            return isForceUpdate;
        }
    }
}
