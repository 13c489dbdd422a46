/*
 * Renders one row per order with its number, creation date, total and status. Each row also gets a
 * button whose text is the label given to the constructor, so one layout serves different order
 * lists. Only the button, not the whole row, passes that row's OrderDetails to OnItemClick, and
 * the caller decides what the action does.
 */
package com.gartavel.vendor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.getOrder.OrderDetails;
import com.gartavel.vendor.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Lists orders with number, date, total and status; the row's button, labelled by the caller,
 * hands the order back.
 */
public class OrdersAdapter extends
        RecyclerView.Adapter<OrdersAdapter.OpenPostView> {
    /**
     * May be null, in which case button taps are ignored.
     */
    OnItemClick onItemClick;
    private List<OrderDetails> orders;
    Activity activity;
    /**
     * The same text appears on every row's button.
     */
    String buttonLabel;

    public OrdersAdapter(List<OrderDetails> orders, Activity activity
            , OnItemClick onItemClick, String buttonLabel) {
        this.orders = orders;
        this.activity = activity;
        this.onItemClick = onItemClick;
        this.buttonLabel = buttonLabel;
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orders,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        final OrderDetails order = orders.get(position);
        // Shown as '#' followed by the id, so id 1024 reads '#1024'; %d is formatted with the
        // default locale, so the digits follow the device's language.
        holder.txt_order_id.setText(String.format(Locale.getDefault(), "#%d", order.getId()));
        // An order with no creation date shows an empty date instead of calling the formatter with
        // null.
        String date = order.getDateCreated() == null ? "" :
                Utils.getFormatedDate(order.getDateCreated().getDate(), "yyyy-MM-dd HH:mm:ss.SSSSSS");
        holder.txt_order_date.setText(date);
        // The total string is inserted as received, so '499.00' shows as '₹ 499.00'; no rounding
        // or currency formatting is applied.
        holder.txt_order_total.setText(String.format(Locale.getDefault(), "₹ %s", order.getTotal()));
        holder.txt_order_status.setText(order.getStatus());
        holder.btn_view.setText(buttonLabel);
        // The order is tagged so the click reports the item currently bound to this row.
        holder.btn_view.setTag(order);
        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null)
                    onItemClick.onClick((OrderDetails) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return orders == null ? 0 : orders.size();
    }

    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public TextView txt_order_id;
        public TextView txt_order_date;
        public TextView txt_order_total;
        public TextView txt_order_status;
        public Button btn_view;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            txt_order_id = view.findViewById(R.id.txt_order_id);
            txt_order_date = view.findViewById(R.id.txt_order_date);
            txt_order_total = view.findViewById(R.id.txt_order_total);
            txt_order_status = view.findViewById(R.id.txt_order_status);
            btn_view = view.findViewById(R.id.btn_view);
        }
    }

    /**
     * Receives the order whose button was pressed.
     */
    public interface OnItemClick {
        public void onClick(OrderDetails item);
    }
}
