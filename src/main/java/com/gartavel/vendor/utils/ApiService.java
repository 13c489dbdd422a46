/*
 * Declares the Retrofit calls to the shop's server, covering sign-in and token requests, order
 * queries and status changes, and product listing, trashing, unpublishing, adding and updating. It
 * also has profile, category-attribute and view lookups. Request bodies and replies go through the
 * Gson converter AppController installs. Every call passes through AppController's interceptor,
 * which adds the stored bearer token when there is one.
 */
package com.gartavel.vendor.utils;

import com.gartavel.vendor.pojoRow.AddProducts;
import com.gartavel.vendor.pojoRow.AddProductsResponse;
import com.gartavel.vendor.pojoRow.ApproveOrder;
import com.gartavel.vendor.pojoRow.DeleteProduct;
import com.gartavel.vendor.pojoRow.GetCategoryAttributes;
import com.gartavel.vendor.pojoRow.GetProfile;
import com.gartavel.vendor.pojoRow.GetToken;
import com.gartavel.vendor.pojoRow.GetView;
import com.gartavel.vendor.pojoRow.ShippingOrder;
import com.gartavel.vendor.pojoRow.UpdateOrder;
import com.gartavel.vendor.pojoRow.VendorLogin;
import com.gartavel.vendor.pojoRow.getOrder.GetOrderResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The shop's server. AppController builds it twice: apiToken on BuildConfig.Token_URL for the
 * token call, apiService on BuildConfig.WC_Base_URL for the rest.
 */
public interface ApiService {

    /**
     * The username and password are sent as URL-encoded form fields in the POST body, not as JSON.
     */
    @FormUrlEncoded
    @POST("token")
    Call<GetToken> token(@Field("username") String user, @Field("password") String pass);

    @FormUrlEncoded
    @POST("login")
    Call<VendorLogin> signIn(@Field("username") String user, @Field("password") String pass);

    /** status is one status or a comma separated list, e.g. "ready-to-shipped, processing, approve". */
    @GET("orders")
    Call<GetOrderResponse> orders(@Query("user_id") String userId, @Query("status") String status);

    /**
     * UpdateOrder is serialised to a JSON body by the Gson converter.
     */
    @POST("approve_order")
    Call<ApproveOrder> approve(@Body UpdateOrder order);

    @POST("ready_to_ship")
    Call<ShippingOrder> readyToShip(@Body UpdateOrder order);

    /**
     * Returns the raw body, which the caller must read and parse itself; a null userId leaves
     * user_id out of the URL, as Retrofit skips null query values.
     */
    @GET("products")
    Call<ResponseBody> products(@Query("user_id") String userId);

    /**
     * Retrofit rejects a null path value with an exception before anything is sent, so the id must
     * be set.
     */
    @POST("trash_product/{id}")
    Call<DeleteProduct> moveToTrash(@Path("id") Integer id);

    @POST("unpublish_product/{id}")
    Call<DeleteProduct> unpublished_product(@Path("id") Integer id);

    @GET("profile")
    Call<GetProfile> get_profiles();

    @GET("category_attributes")
    Call<GetCategoryAttributes> getCategoryAttributes();

    /**
     * The slug is URL-encoded into the path, and a null slug is rejected as with any path value.
     */
    @GET("view/{slug}")
    Call<GetView> getView(@Path("slug") String slug);

    /**
     * Takes the same body and reply types as addProducts; only the endpoint path differs.
     */
    @POST("update_product")
    Call<AddProductsResponse> updateProducts(@Body AddProducts product);

    @POST("add_product")
    Call<AddProductsResponse> addProducts(@Body AddProducts product);
}
