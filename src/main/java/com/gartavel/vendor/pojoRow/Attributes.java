/*
 * Gson model for the "pa_size" and "pa_color" value lists; both start empty, so a newly built
 * instance never returns null.
 */
package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Attributes implements Serializable
{

    @SerializedName("pa_size")
    @Expose
    private List<String> paSize = new ArrayList<>();
    @SerializedName("pa_color")
    @Expose
    private List<String> paColor = new ArrayList<>();

    public List<String> getPaSize() {
        return paSize;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show here.
     */
    public void setPaSize(List<String> paSize) {
        this.paSize = paSize;
    }

    public List<String> getPaColor() {
        return paColor;
    }

    public void setPaColor(List<String> paColor) {
        this.paColor = paColor;
    }

}
