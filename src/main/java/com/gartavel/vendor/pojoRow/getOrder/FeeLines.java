package com.gartavel.vendor.pojoRow.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order's "fee_lines" object; total stays null when the server leaves it out.
 */
public class FeeLines implements Serializable {

    /**
     * A string, so parse it before adding it to other totals.
     */
    @SerializedName("total")
    @Expose
    private String total;

    public String getTotal() {
        return total;
    }

}
