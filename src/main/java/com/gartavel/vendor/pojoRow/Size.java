package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One size choice from category_attributes; selected is set by the app, not sent by the server.
 */
public class Size {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Every instance starts with selected false.
     */
    public boolean selected;

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
