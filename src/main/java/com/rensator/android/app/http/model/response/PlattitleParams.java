/*
 * Details one loan platform: name, title, links, service phone, the flow steps in FlowsBean, apply
 * count, review time and unit, conditions and top quota. Everything is read-only.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

/**
 * 贷款平台详情：流程节点、申请人数、审核时长（maxReviewTime 加 timeUnit）、特点与最高额度（原样显示）。
 */
public class PlattitleParams {
    private String name;
    private String title;
    private String url;
    private String imgUrl;
    private String customerServiceTelephone;
    private List<FlowsBean> flows;
    /**
     * sumApplyCount is the only number; maxReviewTime and maxQuota are strings, so they display as
     * given.
     */
    private int sumApplyCount;
    private String maxReviewTime;
    private String timeUnit;
    /**
     * Plain strings rather than beans, one per feature line.
     */
    private List<String> conditions;
    private String maxQuota;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCustomerServiceTelephone() {
        return customerServiceTelephone;
    }

    public List<FlowsBean> getFlows() {
        return flows;
    }

    public int getSumApplyCount() {
        return sumApplyCount;
    }

    public String getMaxReviewTime() {
        return maxReviewTime;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public List<String> getConditions() {
        return conditions;
    }

    public String getMaxQuota() {
        return maxQuota;
    }

    /**
     * 申请流程的一个节点：名称、图标与预览大图。
     */
    public static class FlowsBean {
        private String name;
        /**
         * Each step has a small icon and a separate, larger preview image address.
         */
        private String imgUrl;
        private String previewImgUrl;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPreviewImgUrl() {
            return previewImgUrl;
        }
    }
}
