package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the ready_to_ship response: a "result" ("success" or "failed") and a message.
 */
public class ShippingOrder {

    /**
     * A string, not a boolean; null if the server leaves the field out.
     */
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("message")
    @Expose
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

}
