/*
 * Wraps Retrofit calls so that each screen gets a connectivity check, a progress dialog and a
 * small listener with onSuccess, onFailed and onAbort. When Utils.isNetworkConnected reports
 * offline, the method shows the no-internet dialog and neither enqueues the call nor touches the
 * listener. Otherwise it shows a progress dialog (OnAddProducts excepted), enqueues the call,
 * cancels the dialog when Retrofit answers and routes the result to the listener. Transport
 * failures, and in most methods responses without a body, reach onFailed with null. Retrofit on
 * Android runs these callbacks on the main thread, so listeners can update views directly.
 */
package com.gartavel.vendor.utils;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.gartavel.vendor.pojoRow.AddProductsResponse;
import com.gartavel.vendor.pojoRow.ApproveOrder;
import com.gartavel.vendor.pojoRow.DeleteProduct;
import com.gartavel.vendor.pojoRow.GetCategoryAttributes;
import com.gartavel.vendor.pojoRow.GetProfile;
import com.gartavel.vendor.pojoRow.GetToken;
import com.gartavel.vendor.pojoRow.GetView;
import com.gartavel.vendor.pojoRow.ShippingOrder;
import com.gartavel.vendor.pojoRow.VendorLogin;
import com.gartavel.vendor.pojoRow.VendorProduct;
import com.gartavel.vendor.pojoRow.getOrder.GetOrderResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call your Api
 */
public class APIHandler {


    // DashBoard Dialog
    Dialog dialogDashboard = null;


    /**
     * Each method builds its own dialog and callback locally, so one instance can run several
     * requests at once.
     */
    public APIHandler() {

    }

    /**
     * Token
     * After Api Response
     */
    public interface OnTokenGet {
        void onSuccess(Response<GetToken> response);

        void onFailed(Response<GetToken> response);

        /**
         * Declared in every listener here, but no method in this class calls it, so
         * implementations may leave it empty.
         */
        void onAbort(Throwable t);
    }

    /**
     * Unlike the methods that check the body, this one passes every HTTP response to onSuccess,
     * including error statuses and responses with a null body. The listener must check
     * response.body() and the status code itself.
     */
    public void OnToken(Activity activity, Call<GetToken> call, OnTokenGet onTokenGet) {

        // When offline, the call is never enqueued and no listener method runs. The caller only
        // sees the no-internet dialog, whose buttons do nothing.
        if (Utils.isNetworkConnected(activity)) {

            // The dialog is shown before the request starts, and both callbacks cancel it, so it
            // closes on every outcome.
            final Dialog dialog = Utils.showProgress(activity);
            call.enqueue(new Callback<GetToken>() {
                @Override
                public void onResponse(@NonNull Call<GetToken> call, @NonNull Response<GetToken> response) {
                    dialog.cancel();
                    // The progress dialog is cancelled before the listener runs, so any dialog the
                    // listener opens is not left under it.
                    onTokenGet.onSuccess(response);
                }

                @Override
                public void onFailure(@NonNull Call<GetToken> call, @NonNull Throwable t) {
                    dialog.cancel();
                    // A transport failure such as a timeout reaches the listener as
                    // onFailed(null), and the Throwable is dropped.
                    onTokenGet.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * Sign In
     * After Api Response
     */
    public interface OnSignIn {
        void onSuccess(Response<VendorLogin> response);

        void onFailed(Response<VendorLogin> response);

        void onAbort(Throwable t);
    }

    /**
     * Follows the same flow as OnToken. Any response, successful or not, goes to onSuccess
     * unfiltered, and only a transport failure reaches onFailed, with null.
     */
    public void OnSignin(Activity activity, Call<VendorLogin> call, OnSignIn onSignIn) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity);
            call.enqueue(new Callback<VendorLogin>() {
                @Override
                public void onResponse(@NonNull Call<VendorLogin> call, @NonNull Response<VendorLogin> response) {
                    dialog.cancel();
                    onSignIn.onSuccess(response);
                }

                @Override
                public void onFailure(@NonNull Call<VendorLogin> call, @NonNull Throwable t) {
                    dialog.cancel();
                    onSignIn.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * View products
     * After Api Response
     */
    public interface OnProductsGet {
        /**
         * From OnProductsGet, array holds the parsed body and response is always null.
         */
        void onSuccess(JSONArray array, VendorProduct response);

        void onFailed(Response<VendorProduct> response);

        void onAbort(Throwable t);
    }

    /**
     * Takes the raw body instead of a mapped object. It parses the text as a JSON array and hands
     * it to onSuccess with a null VendorProduct. isDialogShow is passed to Utils.showProgress, and
     * each callback cancels the dialog only while it is showing.
     */
    public void OnProductsGet(Activity activity, Call<ResponseBody> call, boolean isDialogShow, OnProductsGet onProductsGet) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity, isDialogShow);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (dialog.isShowing())
                        dialog.cancel();
                    try {
                        // Retrofit leaves body() null for non-2xx statuses, so error responses
                        // take the onFailed branch along with empty ones.
                        if (response.body() != null) {

                            // string() reads the whole body stream, which cannot be read again
                            // afterwards.
                            JSONArray obj = new JSONArray(response.body().string());
                            onProductsGet.onSuccess(obj, null);

                        } else
                            onProductsGet.onFailed(null);

                    } catch (JSONException | IOException e) {
                        // A body that is not a JSON array or cannot be read is a failed call.
                        e.printStackTrace();
                        onProductsGet.onFailed(null);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (dialog.isShowing())
                        dialog.cancel();
                    onProductsGet.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * Delete products
     * After Api Response
     */
    public interface OnProductDelete {
        void onSuccess(Response<DeleteProduct> response);

        void onFailed(Response<DeleteProduct> response);

        void onAbort(Throwable t);
    }

    /**
     * Here a response without a body goes to onFailed as itself rather than as null, so the
     * listener can still read its status code or error body. Only a transport failure arrives as
     * null.
     */
    public void OnDeleteProduct(Activity activity, Call<DeleteProduct> call, OnProductDelete onProductDelete) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity);
            call.enqueue(new Callback<DeleteProduct>() {
                @Override
                public void onResponse(@NonNull Call<DeleteProduct> call, @NonNull Response<DeleteProduct> response) {
                    dialog.cancel();
                    if (response.body() != null) {
                        onProductDelete.onSuccess(response);

                    } else
                        onProductDelete.onFailed(response);
                }

                @Override
                public void onFailure(@NonNull Call<DeleteProduct> call, @NonNull Throwable t) {
                    dialog.cancel();
                    onProductDelete.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * Approve order
     * After Api Response
     */
    public interface OnOrderUpdate {
        void onSuccess(Response<ApproveOrder> response);

        void onFailed(Response<ApproveOrder> response);

        void onAbort(Throwable t);
    }

    /**
     * Overloaded with the shipping method below. Java picks the overload by the Call and listener
     * types, so a Call<ApproveOrder> with an OnOrderUpdate always lands here.
     */
    public void OnUpdateOrder(Activity activity, Call<ApproveOrder> call, OnOrderUpdate onOrderUpdate) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity);
            call.enqueue(new Callback<ApproveOrder>() {
                @Override
                public void onResponse(@NonNull Call<ApproveOrder> call, @NonNull Response<ApproveOrder> response) {
                    dialog.cancel();
                    // A null body, which includes any non-2xx status, is reported as
                    // onFailed(null), so the listener cannot tell it apart from a transport
                    // failure.
                    if (response.body() != null) {
                        onOrderUpdate.onSuccess(response);

                    } else
                        onOrderUpdate.onFailed(null);
                }

                @Override
                public void onFailure(@NonNull Call<ApproveOrder> call, @NonNull Throwable t) {
                    dialog.cancel();
                    onOrderUpdate.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }


    /**
     * Shipping order
     * After Api Response
     */
    public interface OnShippingRequest {
        void onSuccess(Response<ShippingOrder> response);

        void onFailed(Response<ShippingOrder> response);

        void onAbort(Throwable t);
    }

    /**
     * Shares its name with the approve overload above and is chosen for a Call<ShippingOrder> with
     * an OnShippingRequest. The dialog and body handling are the same as there.
     */
    public void OnUpdateOrder(Activity activity, Call<ShippingOrder> call, OnShippingRequest onShippingRequest) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity);
            call.enqueue(new Callback<ShippingOrder>() {
                @Override
                public void onResponse(@NonNull Call<ShippingOrder> call, @NonNull Response<ShippingOrder> response) {
                    dialog.cancel();
                    if (response.body() != null) {
                        onShippingRequest.onSuccess(response);

                    } else
                        onShippingRequest.onFailed(null);
                }

                @Override
                public void onFailure(@NonNull Call<ShippingOrder> call, @NonNull Throwable t) {
                    dialog.cancel();
                    onShippingRequest.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * Get orders
     * After Api Response
     */
    public interface OnOrderGet {
        void onSuccess(Response<GetOrderResponse> response);

        void onFailed(Response<GetOrderResponse> response);

        void onAbort(Throwable t);
    }

    /**
     * isDialog is handed to Utils.showProgress, and both callbacks cancel the dialog only if it is
     * showing, the same pattern as OnProductsGet.
     */
    public void OnOrderGet(Activity activity, Call<GetOrderResponse> call, boolean isDialog, OnOrderGet onOrderGet) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity, isDialog);
            call.enqueue(new Callback<GetOrderResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetOrderResponse> call, @NonNull Response<GetOrderResponse> response) {
                    if (dialog.isShowing())
                        dialog.cancel();
                    if (response.body() != null) {
                        onOrderGet.onSuccess(response);

                    } else
                        onOrderGet.onFailed(null);
                }

                @Override
                public void onFailure(@NonNull Call<GetOrderResponse> call, @NonNull Throwable t) {
                    if (dialog.isShowing())
                        dialog.cancel();
                    onOrderGet.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }


    /**
     * Profile
     * After Api Response
     */
    public interface OnGetProfile {
        void onSuccess(Response<GetProfile> response);

        void onFailed(Response<GetProfile> response);

        void onAbort(Throwable t);
    }

    /**
     * ProfileFragment calls this. Because an empty body and a transport failure both reach
     * onFailed(null), its single failure alert covers both.
     */
    public void OnProfileGet(Activity activity, Call<GetProfile> call, OnGetProfile onGetProfile) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity);
            call.enqueue(new Callback<GetProfile>() {
                @Override
                public void onResponse(@NonNull Call<GetProfile> call, @NonNull Response<GetProfile> response) {
                    dialog.cancel();
                    if (response.body() != null) {
                        onGetProfile.onSuccess(response);

                    } else
                        onGetProfile.onFailed(null);
                }

                @Override
                public void onFailure(@NonNull Call<GetProfile> call, @NonNull Throwable t) {
                    dialog.cancel();
                    onGetProfile.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }


    /**
     * Category
     * After Api Response
     */
    public interface OnCategoriesGet {
        void onSuccess(Response<GetCategoryAttributes> response);

        void onFailed(Response<GetCategoryAttributes> response);

        void onAbort(Throwable t);
    }

    /**
     * The listener gets either a parsed GetCategoryAttributes body through onSuccess or a null
     * response through onFailed, never a response without a body.
     */
    public void OnCategoriesGet(Activity activity, Call<GetCategoryAttributes> call, OnCategoriesGet onCategoriesGet) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity);
            call.enqueue(new Callback<GetCategoryAttributes>() {
                @Override
                public void onResponse(@NonNull Call<GetCategoryAttributes> call, @NonNull Response<GetCategoryAttributes> response) {
                    dialog.cancel();
                    if (response.body() != null) {
                        onCategoriesGet.onSuccess(response);

                    } else
                        onCategoriesGet.onFailed(null);
                }

                @Override
                public void onFailure(@NonNull Call<GetCategoryAttributes> call, @NonNull Throwable t) {
                    dialog.cancel();
                    onCategoriesGet.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }


    /**
     * Get View
     * After Api Response
     */
    public interface OnGetView {
        void onSuccess(Response<GetView> response);

        void onFailed(Response<GetView> response);

        void onAbort(Throwable t);
    }

    /**
     * Uses the same body check as the category call. onSuccess always receives a response whose
     * body() is non-null.
     */
    public void OnGetView(Activity activity, Call<GetView> call, OnGetView onGetView) {

        if (Utils.isNetworkConnected(activity)) {

            final Dialog dialog = Utils.showProgress(activity);
            call.enqueue(new Callback<GetView>() {
                @Override
                public void onResponse(@NonNull Call<GetView> call, @NonNull Response<GetView> response) {
                    dialog.cancel();
                    if (response.body() != null) {
                        onGetView.onSuccess(response);

                    } else
                        onGetView.onFailed(null);
                }

                @Override
                public void onFailure(@NonNull Call<GetView> call, @NonNull Throwable t) {
                    dialog.cancel();
                    onGetView.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * Add products
     * After Api Response
     */
    public interface OnAddProducts {
        void onSuccess(Response<AddProductsResponse> response);

        void onFailed(Response<AddProductsResponse> response);

        void onAbort(Throwable t);
    }

    /**
     * No progress dialog is shown for this call, so the screen stays usable while it runs and any
     * progress display is up to the caller. The connectivity check still applies.
     */
    public void OnAddProducts(Activity activity, Call<AddProductsResponse> call, OnAddProducts onAddProducts) {

        if (Utils.isNetworkConnected(activity)) {

            call.enqueue(new Callback<AddProductsResponse>() {
                @Override
                public void onResponse(@NonNull Call<AddProductsResponse> call, @NonNull Response<AddProductsResponse> response) {
                    // With no dialog to close, this callback only routes the result: a parsed body
                    // goes to onSuccess, and anything else goes to onFailed(null).
                    if (response.body() != null) {
                        onAddProducts.onSuccess(response);

                    } else
                        onAddProducts.onFailed(null);
                }

                @Override
                public void onFailure(@NonNull Call<AddProductsResponse> call, @NonNull Throwable t) {
                    onAddProducts.onFailed(null);
                }
            });

        } else
            Utils.showDialogNoInternet(activity, new Utils.OnDialogClick() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }


}
