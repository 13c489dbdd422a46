/*
 * Read-only record of one subcategory, built by Gson through the no-argument constructor or by
 * hand through the four-value one. Because it is Serializable, a Category holding a list of these
 * can be serialized.
 */
package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A subcategory of a Category; its id is the one a product is filed under.
 */
public class SubCategory implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("count")
    @Expose
    private Integer count;

    public SubCategory() {
    }

    /**
     * Parameters come in the order name, id, slug, count, not in field order; all are boxed, so
     * any of them may be null.
     */
    public SubCategory(String name, Integer id, String slug, Integer count) {
        this.name = name;
        this.id = id;
        this.slug = slug;
        this.count = count;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Null when the key was absent; unbox only after a null check.
     */
    public Integer getCount() {
        return count;
    }

}
