package com.gartavel.vendor.pojoRow.attrib;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attribute value of a Variation in an AddProducts request, e.g. "Size" = "S".
 */
public class Attribute_ {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A single value, unlike the options list in Attribute.
     */
    @SerializedName("option")
    @Expose
    private String option;

    public Attribute_(String name, String option) {
        this.name = name;
        this.option = option;
    }

}
