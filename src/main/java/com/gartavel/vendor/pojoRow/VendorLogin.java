/*
 * Read-only login result: Gson fills the top-level ID and roles and a nested Data object holding
 * the names; the getters return the fields unchanged.
 */
package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the login response: the user's id, roles and login and display names.
 */
public class VendorLogin {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("roles")
    @Expose
    private List<String> roles;
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getID() {
        return iD;
    }

    /**
     * Returns the list itself, or null when the response had no roles key.
     */
    public List<String> getRoles() {
        return roles;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("user_login")
        @Expose
        private String userLogin;
        @SerializedName("display_name")
        @Expose
        private String displayName;

        public String getUserLogin() {
            return userLogin;
        }

        public String getDisplayName() {
            return displayName;
        }

    }

}
