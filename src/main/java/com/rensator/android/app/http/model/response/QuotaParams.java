package com.rensator.android.app.http.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 借款额度：第 n 档（从 0 起）金额为 (n + 1) × particle，最后一档 n 为 maxMoney / particle - 1，即 maxMoney；
 * minMoney 为首档的标签；duration 为可选的借款时长。
 * Serializable, because it is handed to the next screen as an Intent extra.
 */
public class QuotaParams implements Serializable {
    private int minMoney;
    private int maxMoney;
    private int particle;
    private List<DurationBean> duration;

    public int getMinMoney() {
        return minMoney;
    }

    public int getMaxMoney() {
        return maxMoney;
    }

    public int getParticle() {
        return particle;
    }

    public List<DurationBean> getDuration() {
        return duration;
    }

    /**
     * 一个可选时长：name 用于显示，value 随借款表单提交。
     */
    public static class DurationBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
