/*
 * Carries an order variation's color and size values, which Gson maps from the JSON keys
 * "attribute_pa_color" and "attribute_pa_size". Both fields are marked @Expose, so Gson keeps them
 * even when it is set to handle only exposed fields, and the class is Serializable.
 */
package com.gartavel.vendor.pojoRow.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Variations implements Serializable {

    @SerializedName("attribute_pa_color")
    @Expose
    private String attributePaColor;
    @SerializedName("attribute_pa_size")
    @Expose
    private String attributePaSize;

    public String getAttributePaColor() {
        return attributePaColor;
    }

    public void setAttributePaColor(String attributePaColor) {
        this.attributePaColor = attributePaColor;
    }

    public String getAttributePaSize() {
        return attributePaSize;
    }

    public void setAttributePaSize(String attributePaSize) {
        this.attributePaSize = attributePaSize;
    }

}
