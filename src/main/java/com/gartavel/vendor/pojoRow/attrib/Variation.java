/*
 * Request-side variation, built only through its constructor and read only by Gson. Its prices are
 * doubles, unlike the String prices of the response-side Variation in pojoRow.
 */
package com.gartavel.vendor.pojoRow.attrib;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One variation (a size and color pair with its prices) in an AddProducts request.
 */
public class Variation {

    @SerializedName("regular_price")
    @Expose
    private double regularPrice;
    @SerializedName("sale_price")
    @Expose
    private double salePrice;
    @SerializedName("attributes")
    @Expose
    private List<Attribute_> attributes;
    @SerializedName("stock_quantity")
    @Expose
    private int stockQuantity;
    /**
     * An int, so it goes out as a JSON number, not a boolean.
     */
    @SerializedName("manage_stock")
    @Expose
    private int manageStock;

    /**
     * Sets every field; the ints and doubles are always written, including 0 values.
     */
    public Variation(double regularPrice, double salePrice, List<Attribute_> attributes,
                     int stockQuantity, int manageStock) {
        this.regularPrice = regularPrice;
        this.salePrice = salePrice;
        this.attributes = attributes;
        this.stockQuantity = stockQuantity;
        this.manageStock = manageStock;
    }

}
