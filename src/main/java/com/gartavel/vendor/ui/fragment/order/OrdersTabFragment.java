/*
 * Hosts the three order tabs and loads the vendor's orders from the API. onCreateView builds the
 * tabs and keeps them in step with the ViewPager. onViewCreated makes the first request with a
 * progress dialog, and later onResume calls refresh without one. Each successful response puts a
 * new OrderPagerAdapter on the pager while keeping the selected tab. The tab order has to match
 * the status indexes OrderFragment filters on.
 */
package com.gartavel.vendor.ui.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.getOrder.GetOrderResponse;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class OrdersTabFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    OrderPagerAdapter adapter;
    /**
     * Stays false until the first successful load, so the onResume that follows the first
     * onViewCreated does not start a second request.
     */
    boolean isResume = false;
    protected FragmentActivity mActivity;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_order, container, false);
        tabLayout = root.findViewById(R.id.tab_layout);
        // Positions 0, 1 and 2 here are the indexes OrderFragment maps to processing, approve and
        // ready-to-shipped.
        tabLayout.addTab(tabLayout.newTab().setText("New Order"));
        tabLayout.addTab(tabLayout.newTab().setText("Approved"));
        tabLayout.addTab(tabLayout.newTab().setText("Ready to Shipped"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = root.findViewById(R.id.pager);
        // A swipe moves the tab indicator, and a tap on a tab, below, moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load shows the progress dialog; reloads from onResume do not.
        getOrders(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResume) {
            getOrders(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (FragmentActivity) context;
        }
    }

    private void getOrders(boolean dialog) {
        try {
            APIHandler apiHandler = new APIHandler();
            // The user id comes from saved preferences, and the comma-separated statuses cover the
            // three tabs.
            Call<GetOrderResponse> call = AppController.apiService.orders
                    (AppController.Pref().getstr(getActivity(), "user_id"), "ready-to-shipped, processing, approve");
            apiHandler.OnOrderGet(getActivity(), call, dialog, new APIHandler.OnOrderGet() {
                @Override
                public void onSuccess(Response<GetOrderResponse> response) {
                    // Set before the isAdded check, so later resumes reload even when this
                    // response was dropped.
                    isResume = true;
                    // A fragment that has gone since the call was made has no pages to fill.
                    if (!isAdded())
                        return;
                    // Keep the selected tab when the pager is rebuilt after a refresh
                    int currentItem = 0;
                    // A null adapter means this is the first load, so the pager opens on the first
                    // tab.
                    if (adapter != null) {
                        currentItem = viewPager.getCurrentItem();
                    }
                    // A new adapter is built on each refresh because the old one cannot update
                    // fragments it has already created; the pages are this fragment's children.
                    adapter = new OrderPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount()
                            , response.body().getOrderDetails());
                    // Putting the new adapter on the pager creates pages that carry the new list.
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(currentItem);
                }

                @Override
                public void onFailed(Response<GetOrderResponse> response) {
                    // The dialog's buttons do nothing, and the old pages stay until a later load
                    // succeeds.
                    Utils.showDialog(getActivity(), "Failed", "Something went wrong, Try Again...", false, new Utils.OnDialogClick() {
                        @Override
                        public void onOk() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                // An aborted call leaves the screen as it was, with no message.
                @Override
                public void onAbort(Throwable t) {
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is only logged.
            Log.w(getActivity().getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }
}
