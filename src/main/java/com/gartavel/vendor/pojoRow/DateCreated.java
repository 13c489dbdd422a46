/*
 * Carries a date as three raw values; the date string is kept as sent, and nothing here parses it
 * or applies the timezone. Gson can use the no-argument constructor, and the other constructor
 * builds one by hand.
 */
package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A creation date as the server sends it (date, timezone_type, timezone); orders and products.
 */
public class DateCreated implements Serializable {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("timezone_type")
    @Expose
    private Integer timezoneType;
    @SerializedName("timezone")
    @Expose
    private String timezone;

    public DateCreated() {
    }

    /**
     * Takes an int, so a hand-built object always has a timezoneType, while one from Gson may hold
     * null there.
     */
    public DateCreated(String date, int timezoneType, String timezone) {
        this.date = date;
        this.timezoneType = timezoneType;
        this.timezone = timezone;
    }

    public String getDate() {
        return date;
    }

    /**
     * Can return null; unboxing the result into an int would then throw NullPointerException.
     */
    public Integer getTimezoneType() {
        return timezoneType;
    }

    public String getTimezone() {
        return timezone;
    }

}
