/*
 * Holds one product variation as read from the server, with price and regular_price kept as text,
 * so any arithmetic must parse them first. Setters exist for most fields, but only the two prices
 * have getters, so id, attributeSummary and attributes are written but never read back through
 * this class. It shares its simple name with attrib.Variation, the request-side type with double
 * prices, so imports decide which one is meant.
 */
package com.gartavel.vendor.pojoRow;

import com.gartavel.vendor.pojoRow.attrib.VariationAttributes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a product's "variation" list; prices are kept as the strings the server sends.
 */
public class Variation implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * May be null or any text the server sends; Double.parseDouble throws on null and on
     * non-numeric text.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("regular_price")
    @Expose
    private String regular_price;
    @SerializedName("attribute_summary")
    @Expose
    private String attributeSummary;
    @SerializedName("variation_attributes")
    @Expose
    private VariationAttributes attributes;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegular_price() {
        return regular_price;
    }

    public void setRegular_price(String regular_price) {
        this.regular_price = regular_price;
    }

    public void setAttributeSummary(String attributeSummary) {
        this.attributeSummary = attributeSummary;
    }

    public void setAttributes(VariationAttributes attributes) {
        this.attributes = attributes;
    }

}
