package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the category_attributes response: the categories and the size and color choices.
 */
public class GetCategoryAttributes {

    /**
     * Null when the key is missing.
     */
    @SerializedName("categories")
    @Expose
    private List<Category> categories;
    /**
     * Every entry's selected flag starts false.
     */
    @SerializedName("size")
    @Expose
    private List<Size> size;
    /**
     * Every entry's selected flag starts false.
     */
    @SerializedName("color")
    @Expose
    private List<Color> color;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Size> getSize() {
        return size;
    }

    public List<Color> getColor() {
        return color;
    }

}
