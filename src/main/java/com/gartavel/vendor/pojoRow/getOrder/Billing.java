/*
 * Read-only billing block of an order, filled by Gson. Each getter returns its field unchanged, so
 * a key the server leaves out gives null rather than an empty string.
 */
package com.gartavel.vendor.pojoRow.getOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order's billing name and address, as plain strings ("" for an empty part).
 */
public class Billing implements Serializable {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * The two address lines are kept as separate strings; a caller that joins them for display
     * must handle a blank or null second line.
     */
    @SerializedName("address_1")
    @Expose
    private String address1;
    @SerializedName("address_2")
    @Expose
    private String address2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * A String, so leading zeros and letters are kept exactly as sent.
     */
    @SerializedName("postcode")
    @Expose
    private String postcode;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostcode() {
        return postcode;
    }

}
