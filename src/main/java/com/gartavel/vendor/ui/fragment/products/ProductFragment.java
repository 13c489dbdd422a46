/*
 * Shows one status tab of a vendor's product list. It receives the whole list through its
 * arguments, keeps only the products whose status matches the tab's section number, and lists them
 * in a RecyclerView, or shows an empty message when none match. Tapping a row opens ProductDetails
 * with that product. The delete action asks for confirmation and then sends a move-to-trash
 * request. When the server answers "success", the fragment calls the OnProcessComplete callback
 * set on it, which its owner uses to reload all products.
 */
package com.gartavel.vendor.ui.fragment.products;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.DeleteProduct;
import com.gartavel.vendor.pojoRow.VendorProduct;
import com.gartavel.vendor.ui.activity.ProductDetails;
import com.gartavel.vendor.ui.adapter.ProductsAdapter;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no product state beyond its views: the list it shows is rebuilt from the arguments each
 * time the view is created.
 */
public class ProductFragment extends Fragment {

    /**
     * Argument key for the tab index; the product list travels in the same Bundle under
     * "products".
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    RecyclerView products;
    TextView txt_no;
    /**
     * Set from outside through setOnProcessComplete, and called by moveToTrash once the server
     * reports a successful trash.
     */
    OnProcessComplete onProcessComplete;

    public void setOnProcessComplete(OnProcessComplete onProcessComplete) {
        this.onProcessComplete = onProcessComplete;
    }

    /**
     * sectionNumber picks the status filter used in onCreateView: 0 keeps "publish", 1 keeps
     * "pending", 2 keeps "rejected", 3 keeps "trash". Any other number matches no case, so the
     * tab shows the empty message.
     */
    public static ProductFragment newInstance(int sectionNumber, List<VendorProduct> products) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        // The cast needs a Serializable list, or it throws here. Every tab receives the same full
        // list and does its own filtering in onCreateView.
        args.putSerializable("products", (Serializable) products);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_products, container, false);
        products = root.findViewById(R.id.products);
        txt_no = root.findViewById(R.id.txt_no);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        products.setLayoutManager(layoutManager);
        Bundle bundle = getArguments();
        List<VendorProduct> productsList;
        // Reads back the full list stored by newInstance; a null list leaves newProductsList
        // empty, which leads to the empty message below.
        productsList = (List<VendorProduct>) bundle.getSerializable("products");
        List<VendorProduct> newProductsList = new ArrayList<>();
        if (productsList != null) {
            // Each case lower-cases the status with Locale.ROOT before comparing, so "Publish" or
            // "PUBLISH" both land in tab 0. Products with a null status are skipped in every case.
            switch (bundle.getInt(ARG_SECTION_NUMBER)) {
                case 0:
                    for (VendorProduct product : productsList) {
                        if (product.getStatus() != null) {
                            if (product.getStatus().toLowerCase(Locale.ROOT).equals("publish")) {
                                newProductsList.add(product);
                            }
                        }
                    }
                    break;
                case 1:
                    for (VendorProduct product : productsList) {
                        if (product.getStatus() != null) {
                            if (product.getStatus().toLowerCase(Locale.ROOT).equals("pending")) {
                                newProductsList.add(product);
                            }
                        }
                    }
                    break;
                case 2:
                    for (VendorProduct product : productsList) {
                        if (product.getStatus() != null) {
                            if (product.getStatus().toLowerCase(Locale.ROOT).equals("rejected")) {
                                newProductsList.add(product);
                            }
                        }
                    }
                    break;
                case 3:
                    for (VendorProduct product : productsList) {
                        if (product.getStatus() != null) {
                            if (product.getStatus().toLowerCase(Locale.ROOT).equals("trash")) {
                                newProductsList.add(product);
                            }
                        }
                    }
                    break;
            }
        }
        // Only a non-empty filtered list gets an adapter; otherwise the RecyclerView is hidden and
        // the empty message takes its place.
        if (newProductsList.size() > 0) {
            ProductsAdapter adapter = new ProductsAdapter(newProductsList, getActivity(), new ProductsAdapter.OnItemClick() {
                @Override
                public void onClick(VendorProduct item) {
                    Bundle bundle = new Bundle();
                    // The tapped product is wrapped in a Bundle under "products", and that Bundle
                    // goes into the Intent under the same key, so ProductDetails has to unwrap
                    // both levels.
                    bundle.putSerializable("products", item);
                    Intent intent = new Intent(getActivity(), ProductDetails.class);
                    intent.putExtra("products", bundle);
                    startActivity(intent);
                }

                @Override
                public void onDelete(VendorProduct item) {
                    // The trash request is only sent from onOk; onCancel is empty, so declining
                    // changes nothing.
                    Utils.showDialogUpdate(getActivity(), "Alert", "Do you want to move this product to trash?",
                            "Yes", "No", true,
                            new Utils.OnDialogClick() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    // onProcessComplete is not stored in the arguments; the pager's
                                    // adapter sets it again on a fragment re-created by the system.
                                    moveToTrash(item.getId());
                                }
                            });
                }
            });
            products.setAdapter(adapter);
            txt_no.setVisibility(View.GONE);
        } else {
            txt_no.setVisibility(View.VISIBLE);
            products.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * Connect To Server
     */
    private void moveToTrash(Integer id) {
        // Sends the trash request for one product id through APIHandler, whose callbacks decide
        // the outcome. A "success" result triggers the reload callback and a toast, any other
        // result gives a retry toast, a failed response shows a dialog, and an abort does nothing.
        try {
            APIHandler apiHandler = new APIHandler();
            Call<DeleteProduct> call = AppController.apiService.moveToTrash(id);
            apiHandler.OnDeleteProduct(getActivity(), call, new APIHandler.OnProductDelete() {
                @Override
                public void onSuccess(Response<DeleteProduct> response) {
                    // Only the exact string "success" counts. The owner's reload runs before the
                    // toast, so all tabs are refilled from fresh server data.
                    if (response.body().getResult().equals("success")) {
                        onProcessComplete.onComplete();
                        Toast.makeText(getActivity(), "Product moved to trash", Toast.LENGTH_LONG).show();
                    } else Toast.makeText(getActivity(), "Something went wrong, Try Again!", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailed(Response<DeleteProduct> response) {
                    // The dialog's callbacks are both empty, so it only informs the user.
                    Utils.showDialog(getActivity(), "Failed", "Something went wrong, Try Again!",
                            false, new Utils.OnDialogClick() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {

                                }
                            });
                }

                @Override
                public void onAbort(Throwable t) {
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while building or starting the call are only logged as a warning,
            // with no message shown to the user.
            Log.w(getActivity().getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }

    /**
     * ProductsPagerAdapter implements this in both getItem and instantiateItem, forwarding to its
     * own callback.
     */
    public interface OnProcessComplete {
        void onComplete();
    }
}
