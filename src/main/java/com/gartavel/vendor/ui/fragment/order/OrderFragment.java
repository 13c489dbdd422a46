/*
 * One tab page of the orders screen. It receives the full order list plus a tab index, keeps only
 * the orders whose status belongs to that tab, and shows them through OrdersAdapter, or shows a
 * "no orders" text when none match. Tapping an order opens OrderView with that order. Both the
 * data and the index travel in the fragment arguments, so the page is rebuilt the same way when
 * the system recreates it.
 */
package com.gartavel.vendor.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.getOrder.OrderDetails;
import com.gartavel.vendor.ui.activity.OrderView;
import com.gartavel.vendor.ui.adapter.OrdersAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The RecyclerView and the empty text are found again in each onCreateView and belong to the
 * current view only.
 */
public class OrderFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    RecyclerView order;
    TextView txt_no;

    /**
     * The list is stored as a Serializable, so the list passed here must really be Serializable at
     * runtime or the cast throws.
     */
    public static OrderFragment newInstance(int index, List<OrderDetails> orderDetails) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putSerializable("order", (Serializable) orderDetails);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order, container, false);
        order = root.findViewById(R.id.order);
        txt_no = root.findViewById(R.id.txt_no);
        LinearLayoutManager lay = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        order.setLayoutManager(lay);
        Bundle args = getArguments();
        // A missing list leaves filteredorder empty, which ends on the empty-state text.
        List<OrderDetails> allorder = (List<OrderDetails>) getArguments().getSerializable("order");
        List<OrderDetails> filteredorder = new ArrayList<>();
        // Label passed to OrdersAdapter for the rows' action. It is set inside the loops, so it
        // stays "" only when there are no orders at all, and then no adapter is built.
        String status = "";
        if (allorder != null) {
            int pageViewIndex = args.getInt(ARG_SECTION_NUMBER);
            // Tab index maps to status: 0 is "processing", 1 is "approve", 2 is
            // "ready-to-shipped". The comparison is case-insensitive, orders with a null status
            // are skipped, and any other index matches nothing.
            if (pageViewIndex == 0) {
                for (OrderDetails orderDetails : allorder) {
                    if (orderDetails.getStatus() != null && orderDetails.getStatus().toLowerCase().equals("processing")) {
                        filteredorder.add(orderDetails);
                    }
                    status = "View Details";
                }
            } else if (pageViewIndex == 1) {
                for (OrderDetails orderDetails : allorder) {
                    if (orderDetails.getStatus() != null && orderDetails.getStatus().toLowerCase().equals("approve")) {
                        filteredorder.add(orderDetails);
                    }
                    status = "Ready to Shipped";
                }
            } else if (pageViewIndex == 2) {
                for (OrderDetails orderDetails : allorder) {
                    if (orderDetails.getStatus() != null && orderDetails.getStatus().toLowerCase().equals("ready-to-shipped")) {
                        filteredorder.add(orderDetails);
                    }
                    status = "Print Waybill";
                }
            }
        }
        // Only one of the list and the empty text is visible at a time.
        if (filteredorder.size() > 0) {
            OrdersAdapter ordersAdapter =
                    new OrdersAdapter(filteredorder, getActivity(), orderDetails -> {
                        // The tapped order is wrapped in a Bundle under "order_item", and that
                        // Bundle is put in the Intent extra "order", which is where OrderView has
                        // to look for it.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order_item", orderDetails);
                        Intent intent = new Intent(getActivity(), OrderView.class);
                        intent.putExtra("order", bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }, status);
            order.setAdapter(ordersAdapter);
            txt_no.setVisibility(View.GONE);
            order.setVisibility(View.VISIBLE);
        } else {
            txt_no.setVisibility(View.VISIBLE);
            order.setVisibility(View.GONE);
        }
        return root;
    }
}
