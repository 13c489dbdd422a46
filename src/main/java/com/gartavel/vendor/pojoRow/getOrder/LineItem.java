package com.gartavel.vendor.pojoRow.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of an order: name, quantity, total (a string) and the chosen color and size.
 */
public class LineItem implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed, so unboxing a missing quantity throws.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * Text, so parse it before doing any arithmetic.
     */
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * A single Variations object despite the plural key.
     */
    @SerializedName("variations")
    @Expose
    private Variations variations;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public Variations getVariations() {
        return variations;
    }

}
