package com.gartavel.vendor.pojoRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the view/{slug} response: the specification fields ViewMaker builds a form from.
 */
public class GetView {

    /**
     * Null if the server omits the key; an empty array gives an empty list.
     */
    @SerializedName("specification")
    @Expose
    private List<Specification> specification;

    /**
     * Specification is static, so Gson can create it without an enclosing GetView.
     */
    public List<Specification> getSpecification() {
        return specification;
    }

    /**
     * One field: type is "single" or "multiple", orientation "VERTICAL" or other, data the choices.
     */
    public static class Specification {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("orientation")
        @Expose
        private String orientation;
        /**
         * The choices as plain strings, in the order the server sent them.
         */
        @SerializedName("data")
        @Expose
        private List<String> data;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getOrientation() {
            return orientation;
        }

        public List<String> getData() {
            return data;
        }

    }

}
