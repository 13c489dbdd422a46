/*
 * Mirrors one product record field by field: scalar values, nested DateCreated and DateModified
 * objects, and lists of gallery strings, CategoriesName, Variation and MetaDatum, plus one
 * Attributes object. Most scalars are Strings even where they hold numbers (prices, stock,
 * dimensions, rating), so callers parse them. Ids and counts are boxed Integers and may be null.
 * Many fields have only setters; only fields with getters can be read back by other code. Java
 * serialization of a product throws NotSerializableException if any non-null field holds a type
 * that is not Serializable, Attributes included.
 */
package com.gartavel.vendor.pojoRow;

import com.gartavel.vendor.pojoRow.getOrder.MetaDatum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One vendor product, filled by hand from the products array in ProductsTabFragment.
 */
public class VendorProduct implements Serializable {

    /**
     * Boxed, so it stays null until setId is called or Gson finds an "id" key.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("date_created")
    @Expose
    private DateCreated dateCreated;
    @SerializedName("date_modified")
    @Expose
    private DateModified dateModified;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("featured")
    @Expose
    private Boolean featured;
    @SerializedName("catalog_visibility")
    @Expose
    private String catalogVisibility;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    /**
     * The current price as text; regularPrice and salePrice are stored separately, and nothing
     * here keeps the three in step.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("regular_price")
    @Expose
    private String regularPrice;
    @SerializedName("sale_price")
    @Expose
    private String salePrice;
    @SerializedName("date_on_sale_from")
    @Expose
    private String dateOnSaleFrom;
    @SerializedName("date_on_sale_to")
    @Expose
    private String dateOnSaleTo;
    @SerializedName("tax_status")
    @Expose
    private String taxStatus;
    @SerializedName("tax_class")
    @Expose
    private String taxClass;
    /**
     * Text, not a number, and null when never set, so parse it with care.
     */
    @SerializedName("stock_quantity")
    @Expose
    private String stockQuantity;
    @SerializedName("stock_status")
    @Expose
    private String stockStatus;
    @SerializedName("backorders")
    @Expose
    private String backorders;
    @SerializedName("low_stock_amount")
    @Expose
    private String lowStockAmount;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("length")
    @Expose
    private String length;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("purchase_note")
    @Expose
    private String purchaseNote;
    @SerializedName("post_password")
    @Expose
    private String postPassword;
    @SerializedName("average_rating")
    @Expose
    private String averageRating;
    /**
     * reviewCount and the Integer fields after it are boxed; unboxing any of them while null
     * throws NullPointerException.
     */
    @SerializedName("review_count")
    @Expose
    private Integer reviewCount;
    @SerializedName("shipping_class_id")
    @Expose
    private Integer shippingClassId;
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("menu_order")
    @Expose
    private Integer menuOrder;
    @SerializedName("total_sales")
    @Expose
    private Integer totalSales;
    /**
     * A Boolean, so null means "not set"; using it directly in an if statement unboxes it and
     * throws on null.
     */
    @SerializedName("manage_stock")
    @Expose
    private Boolean manageStock;
    @SerializedName("sold_individually")
    @Expose
    private Boolean soldIndividually;
    /**
     * The field keeps the underscore of its JSON key, and its getter and setter names follow the
     * field.
     */
    @SerializedName("share_link")
    @Expose
    private String share_link;
    @SerializedName("img_src")
    @Expose
    private String imgSrc;
    @SerializedName("is_type")
    @Expose
    private String is_type;
    @SerializedName("gallery")
    @Expose
    private List<String> gallery;
    @SerializedName("categories_name")
    @Expose
    private List<CategoriesName> categoriesName;
    /**
     * A single object of this package's Attributes type, not the attrib.Attribute list used in
     * AddProducts requests.
     */
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;
    /**
     * Elements are this package's Variation with String prices, not attrib.Variation with doubles.
     */
    @SerializedName("variation")
    @Expose
    private List<Variation> variation;
    /**
     * Each entry is a getOrder.MetaDatum whose value may be any JSON type.
     */
    @SerializedName("meta_data")
    @Expose
    private List<MetaDatum> meta_data;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Stores the given object itself, so the product and the caller share one DateCreated.
     */
    public void setDateCreated(DateCreated dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(DateModified dateModified) {
        this.dateModified = dateModified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public void setCatalogVisibility(String catalogVisibility) {
        this.catalogVisibility = catalogVisibility;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public void setRegularPrice(String regularPrice) {
        this.regularPrice = regularPrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setDateOnSaleFrom(String dateOnSaleFrom) {
        this.dateOnSaleFrom = dateOnSaleFrom;
    }

    public void setDateOnSaleTo(String dateOnSaleTo) {
        this.dateOnSaleTo = dateOnSaleTo;
    }

    public void setTaxStatus(String taxStatus) {
        this.taxStatus = taxStatus;
    }

    public void setTaxClass(String taxClass) {
        this.taxClass = taxClass;
    }

    public void setStockQuantity(String stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setBackorders(String backorders) {
        this.backorders = backorders;
    }

    public void setLowStockAmount(String lowStockAmount) {
        this.lowStockAmount = lowStockAmount;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPurchaseNote(String purchaseNote) {
        this.purchaseNote = purchaseNote;
    }

    public void setPostPassword(String postPassword) {
        this.postPassword = postPassword;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setShippingClassId(Integer shippingClassId) {
        this.shippingClassId = shippingClassId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setMenuOrder(Integer menuOrder) {
        this.menuOrder = menuOrder;
    }

    public void setTotalSales(Integer totalSales) {
        this.totalSales = totalSales;
    }

    public void setManageStock(Boolean manageStock) {
        this.manageStock = manageStock;
    }

    public void setSoldIndividually(Boolean soldIndividually) {
        this.soldIndividually = soldIndividually;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getIs_type() {
        return is_type;
    }

    public void setIs_type(String is_type) {
        this.is_type = is_type;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this product's
     * gallery.
     */
    public List<String> getGallery() {
        return gallery;
    }

    public void setGallery(List<String> gallery) {
        this.gallery = gallery;
    }

    public List<CategoriesName> getCategoriesName() {
        return categoriesName;
    }

    public void setCategoriesName(List<CategoriesName> categoriesName) {
        this.categoriesName = categoriesName;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public List<Variation> getVariation() {
        return variation;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setVariation(List<Variation> variation) {
        this.variation = variation;
    }

    public List<MetaDatum> getMeta_data() {
        return meta_data;
    }

    public void setMeta_data(List<MetaDatum> meta_data) {
        this.meta_data = meta_data;
    }

}
