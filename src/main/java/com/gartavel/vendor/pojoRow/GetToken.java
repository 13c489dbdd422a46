package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the token response; on a refused login success is false and data is null.
 */
public class GetToken {

    /**
     * Boxed, so it is null when absent and unboxing it directly throws.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an enclosing GetToken.
     */
    public static class Data {

        @SerializedName("token")
        @Expose
        private String token;

        public String getToken() {
            return token;
        }

    }

}
