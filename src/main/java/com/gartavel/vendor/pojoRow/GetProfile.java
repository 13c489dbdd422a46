/*
 * Gson model for a profile summary whose JSON holds three objects, "total", "report" and
 * "withdrawal", each mapped to its own inner class, with "report" nesting an "orders_count" object
 * in turn. Gson fills the fields by their @SerializedName keys; @Expose only matters when the Gson
 * instance is built to exclude unannotated fields. Every number is a boxed Integer and several
 * money-like values are Strings, so absent keys leave null rather than zero. Nothing is computed
 * here: the getters return whatever was read.
 */
package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfile {

    /**
     * Maps the "total" object of per-status counts; null if the key is absent.
     */
    @SerializedName("total")
    @Expose
    private Total total;
    @SerializedName("report")
    @Expose
    private Report report;
    @SerializedName("withdrawal")
    @Expose
    private Withdrawal withdrawal;

    public Total getTotal() {
        return total;
    }

    /**
     * Setters replace the nested object outright; no copy is taken, so the caller and this model
     * share it.
     */
    public void setTotal(Total total) {
        this.total = total;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(Withdrawal withdrawal) {
        this.withdrawal = withdrawal;
    }

    /**
     * Non-static inner class, so each Report belongs to an enclosing GetProfile; code outside must
     * create one as profile.new Report(). Holds the "report" object with sales, page views, seller
     * balance and a nested per-status count.
     */
    public class Report {

        /**
         * Kept as a String, so any numeric formatting in the JSON is passed through unchanged and
         * must be parsed by the caller before arithmetic.
         */
        @SerializedName("sales")
        @Expose
        private String sales;
        @SerializedName("orders_count")
        @Expose
        private OrdersCount ordersCount;
        /**
         * Boxed so a missing "pageviews" key gives null; unboxing it to int, as in int v =
         * getPageviews(), then throws NullPointerException.
         */
        @SerializedName("pageviews")
        @Expose
        private Integer pageviews;
        @SerializedName("seller_balance")
        @Expose
        private String sellerBalance;

        public Integer getPageviews() {
            return pageviews;
        }

        public void setPageviews(Integer pageviews) {
            this.pageviews = pageviews;
        }

        public OrdersCount getOrdersCount() {
            return ordersCount;
        }

        public void setOrdersCount(OrdersCount ordersCount) {
            this.ordersCount = ordersCount;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getSellerBalance() {
            return sellerBalance;
        }

        public void setSellerBalance(String sellerBalance) {
            this.sellerBalance = sellerBalance;
        }



    }

    /**
     * Uses the same "wc-..." status keys and "total" key as OrdersCount but is read from the
     * top-level "total" object; the two classes are separate, so a change to the key set must be
     * made in both.
     */
    public class Total {

        @SerializedName("wc-pending")
        @Expose
        private Integer wcPending;
        @SerializedName("wc-completed")
        @Expose
        private Integer wcCompleted;
        @SerializedName("wc-on-hold")
        @Expose
        private Integer wcOnHold;
        @SerializedName("wc-processing")
        @Expose
        private Integer wcProcessing;
        @SerializedName("wc-refunded")
        @Expose
        private Integer wcRefunded;
        @SerializedName("wc-cancelled")
        @Expose
        private Integer wcCancelled;
        @SerializedName("wc-failed")
        @Expose
        private Integer wcFailed;
        /**
         * Read from its own "total" key; nothing here adds the status counts, so it is not checked
         * against them.
         */
        @SerializedName("total")
        @Expose
        private Integer total;


        public Integer getWcPending() {
            return wcPending;
        }

        public void setWcPending(Integer wcPending) {
            this.wcPending = wcPending;
        }

        public Integer getWcCompleted() {
            return wcCompleted;
        }

        public void setWcCompleted(Integer wcCompleted) {
            this.wcCompleted = wcCompleted;
        }

        public Integer getWcOnHold() {
            return wcOnHold;
        }

        public void setWcOnHold(Integer wcOnHold) {
            this.wcOnHold = wcOnHold;
        }

        public Integer getWcProcessing() {
            return wcProcessing;
        }

        public void setWcProcessing(Integer wcProcessing) {
            this.wcProcessing = wcProcessing;
        }

        public Integer getWcRefunded() {
            return wcRefunded;
        }

        public void setWcRefunded(Integer wcRefunded) {
            this.wcRefunded = wcRefunded;
        }

        public Integer getWcCancelled() {
            return wcCancelled;
        }

        public void setWcCancelled(Integer wcCancelled) {
            this.wcCancelled = wcCancelled;
        }

        public Integer getWcFailed() {
            return wcFailed;
        }

        public void setWcFailed(Integer wcFailed) {
            this.wcFailed = wcFailed;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }


    }

    /**
     * Inner class for the "withdrawal" object; the balance is an Integer while the limit and
     * threshold are Strings, so comparing them needs a parse first.
     */
    public class Withdrawal {

        /**
         * Must arrive as a whole JSON number to fit Integer; a value such as 12.5 makes Gson fail
         * the whole parse.
         */
        @SerializedName("current_balance")
        @Expose
        private Integer currentBalance;
        @SerializedName("withdraw_limit")
        @Expose
        private String withdrawLimit;
        @SerializedName("withdraw_threshold")
        @Expose
        private String withdrawThreshold;

        public Integer getCurrentBalance() {
            return currentBalance;
        }

        public void setCurrentBalance(Integer currentBalance) {
            this.currentBalance = currentBalance;
        }

        public String getWithdrawLimit() {
            return withdrawLimit;
        }

        public void setWithdrawLimit(String withdrawLimit) {
            this.withdrawLimit = withdrawLimit;
        }

        public String getWithdrawThreshold() {
            return withdrawThreshold;
        }

        public void setWithdrawThreshold(String withdrawThreshold) {
            this.withdrawThreshold = withdrawThreshold;
        }


    }

    /**
     * Inner class for "orders_count" nested in Report, with one count per order status plus its
     * own "total"; every count is null when its key is missing.
     */
    public class OrdersCount {

        @SerializedName("wc-pending")
        @Expose
        private Integer wcPending;
        @SerializedName("wc-completed")
        @Expose
        private Integer wcCompleted;
        @SerializedName("wc-on-hold")
        @Expose
        private Integer wcOnHold;
        @SerializedName("wc-processing")
        @Expose
        private Integer wcProcessing;
        @SerializedName("wc-refunded")
        @Expose
        private Integer wcRefunded;
        @SerializedName("wc-cancelled")
        @Expose
        private Integer wcCancelled;
        @SerializedName("wc-failed")
        @Expose
        private Integer wcFailed;
        @SerializedName("total")
        @Expose
        private Integer total;

        public Integer getWcPending() {
            return wcPending;
        }

        public void setWcPending(Integer wcPending) {
            this.wcPending = wcPending;
        }

        public Integer getWcCompleted() {
            return wcCompleted;
        }

        public void setWcCompleted(Integer wcCompleted) {
            this.wcCompleted = wcCompleted;
        }

        public Integer getWcOnHold() {
            return wcOnHold;
        }

        public void setWcOnHold(Integer wcOnHold) {
            this.wcOnHold = wcOnHold;
        }

        public Integer getWcProcessing() {
            return wcProcessing;
        }

        public void setWcProcessing(Integer wcProcessing) {
            this.wcProcessing = wcProcessing;
        }

        public Integer getWcRefunded() {
            return wcRefunded;
        }

        public void setWcRefunded(Integer wcRefunded) {
            this.wcRefunded = wcRefunded;
        }

        public Integer getWcCancelled() {
            return wcCancelled;
        }

        public void setWcCancelled(Integer wcCancelled) {
            this.wcCancelled = wcCancelled;
        }

        public Integer getWcFailed() {
            return wcFailed;
        }

        public void setWcFailed(Integer wcFailed) {
            this.wcFailed = wcFailed;
        }

        /**
         * Returns the count read from "total" as is; it is not derived from the status fields
         * above.
         */
        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }


    }

}
