/*
 * A key and value pair with a numeric id, read and written through plain accessors; Gson fills
 * value with whatever JSON type the key holds.
 */
package com.gartavel.vendor.pojoRow.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One meta_data entry of an order or a product; value is whatever JSON the server sent.
 */
public class MetaDatum implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("key")
    @Expose
    private String key;
    /**
     * By default Gson turns a JSON object into a map, an array into a list, a number into a Double
     * and a string into a String, so check the type before casting.
     */
    @SerializedName("value")
    @Expose
    private Object value;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts any object, but serializing the order or product that holds this entry requires the
     * value to be Serializable.
     */
    public void setValue(Object value) {
        this.value = value;
    }

}
