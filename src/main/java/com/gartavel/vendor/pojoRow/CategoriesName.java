/*
 * Holds one category reference of a product, filled either by Gson or through the constructor; the
 * getters only read it back.
 */
package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a product's "categories_name" list: the category's name, id and slug.
 */
public class CategoriesName implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("slug")
    @Expose
    private String slug;

    /**
     * The int id is boxed into the Integer field, so an object built here never has a null id,
     * unlike one Gson filled from JSON with no "id" key.
     */
    public CategoriesName(String name, int id, String slug) {
        this.name = name;
        this.id = id;
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

}
