/*
 * Write-only request piece: built once through the constructor and read only by Gson when an
 * AddProducts body is serialized.
 */
package com.gartavel.vendor.pojoRow.attrib;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product attribute in an AddProducts request, e.g. "Size" with its chosen options.
 */
public class Attribute {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("options")
    @Expose
    private List<String> options;
    /**
     * position, visible and variation are ints, so each is always present and goes out as a JSON
     * number, never as true or false.
     */
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("visible")
    @Expose
    private int visible;
    @SerializedName("variation")
    @Expose
    private int variation;

    /**
     * Stores the options list reference, so changing that list before serialization changes what
     * is sent.
     */
    public Attribute(String name, List<String> options, int position, int visible, int variation) {
        this.name = name;
        this.options = options;
        this.position = position;
        this.visible = visible;
        this.variation = variation;
    }

}
