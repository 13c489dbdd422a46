/*
 * Read-only model of one category entry: Gson fills all four fields and the getters return them
 * unchanged. It is Serializable, and so is SubCategory, the type in its list.
 */
package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A parent category from category_attributes, with its subcategories (the list may be empty).
 */
public class Category implements Serializable {

    @SerializedName("term_id")
    @Expose
    private Integer termId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("sub_categories")
    @Expose
    private List<SubCategory> subCategories;

    public Integer getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Returns the list itself, not a copy, or null when the JSON had no sub_categories key; check
     * for null before iterating.
     */
    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

}
