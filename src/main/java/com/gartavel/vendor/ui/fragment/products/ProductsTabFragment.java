/*
 * Hosts the vendor's product screen: four tabs (Published, Pending, Rejected, Trashed) over a
 * ViewPager, filled from one server request for the signed-in user's products. getProducts asks
 * the API for the list keyed by the stored "user_id" and parses each JSON product into a
 * VendorProduct by hand. It then builds a fresh ProductsPagerAdapter over the whole list, which
 * hands the same list to every page. A page that finishes a trash request calls back through the
 * pager adapter into getProducts(false), so everything reloads without a progress indicator and
 * the current tab is kept. The view is built in onCreateView, the first fetch starts in
 * onViewCreated, and later resumes fetch again.
 */
package com.gartavel.vendor.ui.fragment.products;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.Attributes;
import com.gartavel.vendor.pojoRow.CategoriesName;
import com.gartavel.vendor.pojoRow.DateCreated;
import com.gartavel.vendor.pojoRow.DateModified;
import com.gartavel.vendor.pojoRow.Variation;
import com.gartavel.vendor.pojoRow.VendorProduct;
import com.gartavel.vendor.pojoRow.attrib.VariationAttributes;
import com.gartavel.vendor.pojoRow.getOrder.MetaDatum;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ProductsTabFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Replaced on every successful load. Being non-null shows the pager already has pages, which
     * is how a reload knows to keep the current tab.
     */
    ProductsPagerAdapter adapter;
    protected FragmentActivity mActivity;
    /**
     * Stays false until the first successful response, so a resume before then does not start a
     * second request alongside the one from onViewCreated.
     */
    boolean isResume = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes true for showProgress; reloads after trashing or on resume pass
        // false.
        getProducts(true);
    }

    /**
     * Connect To Server
     */
    private void getProducts(boolean showProgress) {
        try {
            APIHandler apiHandler = new APIHandler();
            // The request is keyed by the "user_id" saved in the app preferences for the current
            // activity.
            Call<ResponseBody> call = AppController.apiService.products(AppController.Pref().getstr(getActivity(), "user_id"));
            apiHandler.OnProductsGet(getActivity(), call, showProgress, new APIHandler.OnProductsGet() {
                @Override
                public void onSuccess(JSONArray response, VendorProduct userObject) {
                    // Set before the null check, so even a null response enables quiet reloads on
                    // every later resume.
                    isResume = true;
                    // A null array gets a toast instead of pages, and any pager already shown is
                    // left as it was.
                    if (response != null) {
                        try {
                            List<VendorProduct> vendorProductList = new ArrayList<>();
                            // Each element is copied field by field. getString, getInt and
                            // getBoolean throw JSONException on a missing key, which ends the
                            // whole loop in the catch below. One malformed product therefore
                            // leaves the pager unchanged for this response.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                VendorProduct vendorProduct = new VendorProduct();
                                vendorProduct.setId(jsonObject.getInt("id"));
                                vendorProduct.setName(jsonObject.getString("name"));
                                vendorProduct.setSlug(jsonObject.getString("slug"));
                                // isNull is true for both a missing key and a JSON null, so
                                // products without a creation date simply leave dateCreated unset;
                                // the same holds for date_modified below.
                                if (!jsonObject.isNull("date_created")) {
                                    JSONObject date_created = jsonObject.getJSONObject("date_created");
                                    DateCreated dateCreated = new DateCreated(date_created.getString(
                                            "date"), date_created.getInt("timezone_type"), date_created.getString("timezone"));
                                    vendorProduct.setDateCreated(dateCreated);
                                }
                                if (!jsonObject.isNull("date_modified")) {
                                    JSONObject date_modified = jsonObject.getJSONObject("date_modified");
                                    if (date_modified != null) {
                                        DateModified dateModified = new DateModified(date_modified.getString("date"),
                                                date_modified.getInt("timezone_type"), date_modified.getString("timezone"));
                                        vendorProduct.setDateModified(dateModified);
                                    }
                                }
                                // Status is the field ProductFragment filters on to pick the
                                // product's tab.
                                vendorProduct.setStatus(jsonObject.getString("status"));
                                vendorProduct.setFeatured(jsonObject.getBoolean("featured"));
                                vendorProduct.setCatalogVisibility(jsonObject.getString("catalog_visibility"));
                                vendorProduct.setDescription(jsonObject.getString("description"));
                                vendorProduct.setShortDescription(jsonObject.getString("short_description"));
                                vendorProduct.setPrice(jsonObject.getString("price"));
                                vendorProduct.setRegularPrice(jsonObject.getString("regular_price"));
                                vendorProduct.setSalePrice(jsonObject.getString("sale_price"));
                                vendorProduct.setDateOnSaleFrom(jsonObject.getString("date_on_sale_from"));
                                vendorProduct.setDateOnSaleTo(jsonObject.getString("date_on_sale_to"));
                                vendorProduct.setTaxStatus(jsonObject.getString("tax_status"));
                                vendorProduct.setTaxClass(jsonObject.getString("tax_class"));
                                vendorProduct.setStockQuantity(jsonObject.getString("stock_quantity"));
                                vendorProduct.setStockStatus(jsonObject.getString("stock_status"));
                                vendorProduct.setBackorders(jsonObject.getString("backorders"));
                                vendorProduct.setLowStockAmount(jsonObject.getString("low_stock_amount"));
                                vendorProduct.setWeight(jsonObject.getString("weight"));
                                vendorProduct.setLength(jsonObject.getString("length"));
                                vendorProduct.setWidth(jsonObject.getString("width"));
                                vendorProduct.setHeight(jsonObject.getString("height"));
                                vendorProduct.setPurchaseNote(jsonObject.getString("purchase_note"));
                                vendorProduct.setPostPassword(jsonObject.getString("post_password"));
                                vendorProduct.setAverageRating(jsonObject.getString("average_rating"));
                                vendorProduct.setReviewCount(jsonObject.getInt("review_count"));
                                vendorProduct.setShippingClassId(jsonObject.getInt("shipping_class_id"));
                                vendorProduct.setParentId(jsonObject.getInt("parent_id"));
                                vendorProduct.setMenuOrder(jsonObject.getInt("menu_order"));
                                vendorProduct.setTotalSales(jsonObject.getInt("total_sales"));
                                vendorProduct.setManageStock(jsonObject.getBoolean("manage_stock"));
                                vendorProduct.setSoldIndividually(jsonObject.getBoolean("sold_individually"));
                                vendorProduct.setShare_link(jsonObject.getString("share_link"));
                                vendorProduct.setImgSrc(jsonObject.getString("img_src"));
                                vendorProduct.setIs_type(jsonObject.getString("is_type"));
                                // Missing, null or empty arrays all give an empty list here, so
                                // setGallery, setCategoriesName and setVariation always receive a
                                // list, never null.
                                List<String> gallery = new ArrayList<>();
                                if (!jsonObject.isNull("gallery")) {
                                    if (jsonObject.getJSONArray("gallery").length() > 0) {
                                        for (int j = 0; j < jsonObject.getJSONArray("gallery").length(); j++) {
                                            gallery.add(jsonObject.getJSONArray("gallery")
                                                    .getString(j));
                                        }
                                    }
                                }
                                vendorProduct.setGallery(gallery);
                                List<CategoriesName> categoriesNames = new ArrayList<>();
                                if (!jsonObject.isNull("categories_name")) {
                                    if (jsonObject.getJSONArray("categories_name").length() > 0) {
                                        for (int j = 0; j < jsonObject.getJSONArray("categories_name").length(); j++) {
                                            // Every category entry must carry name, id and slug,
                                            // since getString and getInt throw when one is absent.
                                            JSONObject jsonObjectCategory = jsonObject.getJSONArray("categories_name").getJSONObject(j);
                                            categoriesNames.add(new CategoriesName(jsonObjectCategory
                                                    .getString("name"), jsonObjectCategory.getInt("id"),
                                                    jsonObjectCategory.getString("slug")));
                                        }
                                    }
                                }
                                vendorProduct.setCategoriesName(categoriesNames);
                                // attributes is always set on the product. Its size and colour
                                // lists are only filled when the "attributes" object is present
                                // and non-empty; otherwise the fresh Attributes keeps its
                                // defaults.
                                Attributes attributes = new Attributes();

                                if (!jsonObject.isNull("attributes")) {
                                    if (jsonObject.getJSONObject("attributes").length() > 0) {
                                        JSONObject attributesJSONObject = jsonObject.getJSONObject("attributes");
                                        // pa_size and pa_color are read the same way: each array
                                        // element becomes one string, so ["s","m"] gives a list of
                                        // two entries.
                                        List<String> pa_size = new ArrayList<>();
                                        if (!attributesJSONObject.isNull("pa_size")) {
                                            if (attributesJSONObject.getJSONArray("pa_size").length() > 0) {
                                                for (int j = 0; j < attributesJSONObject.getJSONArray("pa_size").length(); j++) {
                                                    pa_size.add(attributesJSONObject.getJSONArray("pa_size")
                                                            .getString(j));
                                                }
                                            }
                                        }
                                        List<String> pa_color = new ArrayList<>();
                                        if (!attributesJSONObject.isNull("pa_color")) {
                                            if (attributesJSONObject.getJSONArray("pa_color").length() > 0) {
                                                for (int j = 0; j < attributesJSONObject.getJSONArray("pa_color").length(); j++) {
                                                    pa_color.add(attributesJSONObject.getJSONArray("pa_color")
                                                            .getString(j));
                                                }
                                            }
                                        }
                                        attributes.setPaSize(pa_size);
                                        attributes.setPaColor(pa_color);
                                    }
                                }
                                vendorProduct.setAttributes(attributes);

                                List<Variation> variations = new ArrayList<>();

                                if (!jsonObject.isNull("variation")) {
                                    if (jsonObject.getJSONArray("variation").length() > 0) {
                                        for (int j = 0; j < jsonObject.getJSONArray("variation").length(); j++) {
                                            JSONObject jsonObjectVariation = jsonObject.getJSONArray("variation").getJSONObject(j);
                                            Variation variation = new Variation();

                                            // Every variation must have a "variation_attributes"
                                            // object, since getJSONObject throws without it. A
                                            // missing or null colour or size inside it becomes an
                                            // empty string, so these two fields are never left
                                            // null.
                                            JSONObject variationAttributesJSONObject = jsonObjectVariation
                                                    .getJSONObject("variation_attributes");
                                            VariationAttributes variationAttributes = new VariationAttributes();
                                            if (!variationAttributesJSONObject.isNull("pa_color")) {
                                                variationAttributes.setPaColor(variationAttributesJSONObject
                                                        .getString("pa_color"));
                                            } else {
                                                variationAttributes.setPaColor("");
                                            }
                                            if (!variationAttributesJSONObject.isNull("pa_size")) {
                                                variationAttributes.setPaSize(variationAttributesJSONObject
                                                        .getString("pa_size"));
                                            } else {
                                                variationAttributes.setPaSize("");
                                            }
                                            variation.setAttributes(variationAttributes);
                                            variation.setId(jsonObjectVariation.getInt("id"));
                                            variation.setPrice(jsonObjectVariation.getString("price"));
                                            variation.setRegular_price(jsonObjectVariation.getString("regular_price"));
                                            // id, price, regular_price and attribute_summary are
                                            // required on each variation; any one missing aborts
                                            // the whole parse.
                                            variation.setAttributeSummary(jsonObjectVariation.getString("attribute_summary"));
                                            variations.add(variation);
                                        }
                                    }
                                }
                                vendorProduct.setVariation(variations);

                                List<MetaDatum> metaData = new ArrayList<>();
                                if (!jsonObject.isNull("meta_data")) {
                                    if (jsonObject.getJSONArray("meta_data").length() > 0) {
                                        for (int j = 0; j < jsonObject.getJSONArray("meta_data").length(); j++) {
                                            JSONObject jsonObjectMeta = jsonObject.getJSONArray("meta_data").getJSONObject(j);
                                            // Only entries whose key, lower-cased, is "_image" are
                                            // kept, and only when their value is an array.
                                            // optJSONArray returns null for any other value type,
                                            // so such an entry is dropped.
                                            if (jsonObjectMeta.getString("key").toLowerCase().equals("_image")) {
                                                MetaDatum metaDatum = new MetaDatum();
                                                metaDatum.setId(jsonObjectMeta.getInt("id"));
                                                metaDatum.setKey(jsonObjectMeta.getString("key"));
                                                JSONArray valueArray = jsonObjectMeta.optJSONArray("value");
                                                if (valueArray != null) {
                                                    List<String> values = new ArrayList<>();
                                                    for (int k = 0; k < valueArray.length(); k++) {
                                                        values.add(valueArray.getString(k));
                                                    }
                                                    // The values are stored as the list's toString form,
                                                    // so the array ["12","15"] becomes the single string
                                                    // "[12, 15]".
                                                    metaDatum.setValue(values.toString());
                                                    metaData.add(metaDatum);
                                                }
                                            }
                                        }
                                    }
                                }
                                vendorProduct.setMeta_data(metaData);
                                vendorProductList.add(vendorProduct);
                            }
                            // An empty product is appended after the parsed ones. Its null status
                            // means none of the four status filters in ProductFragment ever shows
                            // it.
                            vendorProductList.add(new VendorProduct()); // Trash Product Add
                            // The pages are this fragment's children, so they go and come back
                            // with it; a fragment that has gone since the call was made has none
                            // to fill.
                            FragmentManager fragmentmanager = isAdded() ? getChildFragmentManager() : null;
                            // An existing adapter means the pager already shows pages, so its
                            // current tab is remembered and restored after the new adapter is set;
                            // on the first load the pager starts at tab 0.
                            if (fragmentmanager != null) {
                                int currentItem = 0;
                                if (adapter != null)
                                    currentItem = viewPager.getCurrentItem();
                                // The page count follows the tabs added in onCreateView, and each
                                // page gets the full list including the extra empty product.
                                adapter = new ProductsPagerAdapter(fragmentmanager, tabLayout.getTabCount(), vendorProductList);
                                // A trash completed on any page ends here and reloads without a
                                // progress indicator. Each reload builds a new adapter with its
                                // own callback, so the chain keeps working after every reload.
                                adapter.setOnProcessComplete(new ProductsPagerAdapter.OnProcessComplete() {
                                    @Override
                                    public void onComplete() {
                                        getProducts(false);
                                    }
                                });
                                // Setting a new adapter rebuilds the pages from the fresh list and
                                // resets the position, which is why the saved item is set again
                                // right after.
                                viewPager.setAdapter(adapter);
                                viewPager.setCurrentItem(currentItem);
                            }
                        } catch (JSONException e) {
                            // A parse error is only printed; the user sees neither a toast nor a
                            // dialog, and the old pages stay.
                            e.printStackTrace();
                        }
                    } else
                        Toast.makeText(getActivity(), "No Products Available Try Again", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailed(Response<VendorProduct> response) {
                    // Both dialog callbacks are empty, so the dialog only informs; no retry is
                    // started.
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

                // An aborted call is ignored. If no earlier call succeeded, isResume stays false
                // and later resumes do not reload either.
                @Override
                public void onAbort(Throwable t) {
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while starting the request are logged as warnings only.
            Log.w(getActivity().getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }

    /**
     * Keeps the host as a FragmentActivity when the attached context is an Activity.
     */
    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            mActivity = (FragmentActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tabs are added in code each time the view is created, so the layout's tab_layout starts
        // without tabs of its own.
        View view = inflater.inflate(R.layout.fragment_tab_products, container, false);
        tabLayout = view.findViewById(R.id.tab_layout);
        // The order of the tabs must match the section numbers ProductFragment switches on:
        // Published 0, Pending 1, Rejected 2, Trashed 3.
        tabLayout.addTab(tabLayout.newTab().setText("Published"));
        tabLayout.addTab(tabLayout.newTab().setText("Pending"));
        tabLayout.addTab(tabLayout.newTab().setText("Rejected"));
        tabLayout.addTab(tabLayout.newTab().setText("Trashed"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = view.findViewById(R.id.pager);
        // Swipes move the selected tab, and the tab listener below moves the pager on taps, so the
        // two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout
                .TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    /**
     * Reloads quietly each time the screen comes back once a first response has arrived, so the
     * tabs follow the server's current list after the user returns from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isResume)
            getProducts(false);
    }
}
