/*
 * Lists borrowing records grouped by date: datas holds one DatasBean per day, and each day holds
 * its ItemsBean loans.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

/**
 * 借款记录，按日期分组。
 */
public class BorrowingRecordsRes {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * 某一天的借款；items 为 null 的一组被列表当作结尾标记。
     */
    public static class DatasBean {
        private String date;
        private List<ItemsBean> items;

        public String getDate() {
            return date;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * The only setter in the file, so items is the one part of a group that can change after
         * it is built.
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * 一笔借款：平台、金额、期限与状态（如 "放款"）。
         */
        public static class ItemsBean {
            private String platForm;
            /**
             * amount and days are strings, shown as given; nothing here parses them as numbers.
             */
            private String amount;
            private String days;
            private String status;

            public String getPlatForm() {
                return platForm;
            }

            public String getAmount() {
                return amount;
            }

            public String getDays() {
                return days;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
