/*
 * Holds a product variation's size and color as strings, which Gson maps from the JSON keys
 * "pa_size" and "pa_color"; @Expose keeps both fields when Gson handles only exposed fields.
 */
package com.gartavel.vendor.pojoRow.attrib;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VariationAttributes implements Serializable {

    @SerializedName("pa_size")
    @Expose
    private String paSize;
    @SerializedName("pa_color")
    @Expose
    private String paColor;

    public String getPaSize() {
        return paSize;
    }

    public void setPaSize(String paSize) {
        this.paSize = paSize;
    }

    public String getPaColor() {
        return paColor;
    }

    public void setPaColor(String paColor) {
        this.paColor = paColor;
    }

}
