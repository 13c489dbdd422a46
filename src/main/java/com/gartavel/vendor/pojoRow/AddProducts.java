/*
 * Write-only request body: the caller fills it through setters, and Gson turns the fields into
 * JSON under their @SerializedName keys, with Attribute and attrib Variation objects nested in the
 * lists. Unlike id, the primitive fields salePrice, regularPrice and sellerId are always written,
 * as 0 when never set. With Gson's default settings, reference fields left null are omitted. A
 * list that should go out empty must therefore be set to an empty list, not left null.
 */
package com.gartavel.vendor.pojoRow;

import com.gartavel.vendor.pojoRow.attrib.Attribute;
import com.gartavel.vendor.pojoRow.attrib.Variation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of add_product and update_product; an id makes it an update, images an add.
 */
public class AddProducts {

    /**
     * Boxed Integer, so an unset id is left out of the JSON instead of being sent as 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("sale_price")
    @Expose
    private double salePrice;
    @SerializedName("regular_price")
    @Expose
    private double regularPrice;
    @SerializedName("seller_id")
    @Expose
    private int sellerId;
    @SerializedName("current_user")
    @Expose
    private String currentUser;
    @SerializedName("cat")
    @Expose
    private List<Integer> cat;
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes;
    @SerializedName("variations")
    @Expose
    private List<Variation> variations;
    @SerializedName("images")
    @Expose
    private List<String> images;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setRegularPrice(double regularPrice) {
        this.regularPrice = regularPrice;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made to that list before
     * serialization show up in the JSON.
     */
    public void setCat(List<Integer> cat) {
        this.cat = cat;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setVariations(List<Variation> variations) {
        this.variations = variations;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

}
