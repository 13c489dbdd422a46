/*
 * Read-only order record filled by Gson: scalar fields, a DateCreated, a Billing block, a FeeLines
 * object, and lists of LineItem and MetaDatum. All money amounts (discount, shipping, tax, fee and
 * grand total) stay strings, so any sum or numeric formatting must parse them first. The getters
 * return the stored objects and lists themselves, with null for any key the server left out.
 */
package com.gartavel.vendor.pojoRow.getOrder;

import com.gartavel.vendor.pojoRow.DateCreated;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One order; Serializable with everything it holds, since it travels to OrderView in a Bundle.
 */
public class OrderDetails implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    /**
     * The same DateCreated type that products use, with its date kept as an unparsed string.
     */
    @SerializedName("date_created")
    @Expose
    private DateCreated dateCreated;
    @SerializedName("customer_note")
    @Expose
    private String customerNote;
    /**
     * Null when the key is absent, so check before iterating.
     */
    @SerializedName("line_items")
    @Expose
    private List<LineItem> lineItems;
    @SerializedName("discount_total")
    @Expose
    private String discountTotal;
    @SerializedName("shipping_total")
    @Expose
    private String shippingTotal;
    @SerializedName("total_tax")
    @Expose
    private String totalTax;
    /**
     * One object, not a list.
     */
    @SerializedName("fee_lines")
    @Expose
    private FeeLines feeLines;
    /**
     * The grand total as text; nothing here checks that it matches the line items, fees, shipping
     * and tax minus the discount.
     */
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("billing")
    @Expose
    private Billing billing;
    @SerializedName("meta_data")
    @Expose
    private List<MetaDatum> meta_data;

    /**
     * Returns a boxed Integer that may be null; unboxing it into an int would throw.
     */
    public Integer getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public DateCreated getDateCreated() {
        return dateCreated;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public String getDiscountTotal() {
        return discountTotal;
    }

    public String getShippingTotal() {
        return shippingTotal;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public FeeLines getFeeLines() {
        return feeLines;
    }

    public String getTotal() {
        return total;
    }

    public Billing getBilling() {
        return billing;
    }

    public List<MetaDatum> getMeta_data() {
        return meta_data;
    }

}
