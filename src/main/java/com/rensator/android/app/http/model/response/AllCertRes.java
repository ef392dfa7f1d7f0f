/*
 * Describes one certification group: its name, grade, subtitle, progress and the CertsBean items.
 * Only getters exist, so instances are filled from outside and read as they are.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

/**
 * 一组认证：等级、完成度（百分数）与各项认证。
 */
public class AllCertRes {
    private String groupName;
    private String grade;
    private String subtitle;
    /**
     * Primitive int, so a missing value reads as 0.
     */
    private int progress;
    /**
     * Null when nothing fills it, so callers that iterate it should check first.
     */
    private List<CertsBean> certs;

    public String getGroupName() {
        return groupName;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getProgress() {
        return progress;
    }

    public List<CertsBean> getCerts() {
        return certs;
    }

    /**
     * 单项认证：type 为 "native"、"SDK" 或 "H5"，status 为 "success" 表示已通过。
     */
    public static class CertsBean {
        private String certKey;
        private String certName;
        private String type;
        private String certUrl;
        /**
         * Compared as text, so any value other than "success", null included, counts as not yet
         * passed.
         */
        private String status;

        public String getCertKey() {
            return certKey;
        }

        public String getCertName() {
            return certName;
        }

        public String getType() {
            return type;
        }

        public String getCertUrl() {
            return certUrl;
        }

        public String getStatus() {
            return status;
        }
    }
}
