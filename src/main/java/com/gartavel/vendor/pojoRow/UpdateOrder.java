/*
 * Serializable Gson model carrying an order status change: the order id, new status, the acting
 * vendor user as id and name, and a pickup date and time. It only stores values; nothing is
 * validated or parsed.
 */
package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateOrder implements Serializable
{

    @SerializedName("order_id")
    @Expose
    private Integer orderId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("vendor_user_id")
    @Expose
    private Integer vendorUserId;
    @SerializedName("vendor_user")
    @Expose
    private String vendorUser;
    /**
     * The JSON keys must match the server's spelling exactly, so renaming them to another spelling
     * would drop these values from the payload.
     */
    @SerializedName("order_picke_up_date")
    @Expose
    private String orderPickeUpDate;
    /**
     * Date and time stay as separate Strings in whatever format the caller sets; no check ties
     * them together.
     */
    @SerializedName("order_picke_up_time")
    @Expose
    private String orderPickeUpTime;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getVendorUserId() {
        return vendorUserId;
    }

    public void setVendorUserId(Integer vendorUserId) {
        this.vendorUserId = vendorUserId;
    }

    public String getVendorUser() {
        return vendorUser;
    }

    public void setVendorUser(String vendorUser) {
        this.vendorUser = vendorUser;
    }

    public String getOrderPickeUpDate() {
        return orderPickeUpDate;
    }

    public void setOrderPickeUpDate(String orderPickeUpDate) {
        this.orderPickeUpDate = orderPickeUpDate;
    }

    public String getOrderPickeUpTime() {
        return orderPickeUpTime;
    }

    public void setOrderPickeUpTime(String orderPickeUpTime) {
        this.orderPickeUpTime = orderPickeUpTime;
    }

}
