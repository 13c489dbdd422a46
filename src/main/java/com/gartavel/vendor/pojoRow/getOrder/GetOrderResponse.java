package com.gartavel.vendor.pojoRow.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the orders response: the vendor's orders under "order_details".
 */
public class GetOrderResponse {

    /**
     * Null, not empty, if order_details is missing.
     */
    @SerializedName("order_details")
    @Expose
    private List<OrderDetails> orderDetails;

    public List<OrderDetails> getOrderDetails() {
        return orderDetails;
    }

}
