/*
 * Lists the line items of one order, showing name, quantity and total on every row. Size and
 * colour lines appear only when the item's variations carry those values. bindOptional shows or
 * hides those two lines, and a tap anywhere on the row passes its LineItem to OnItemClick.
 */
package com.gartavel.vendor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.getOrder.LineItem;
import com.gartavel.vendor.pojoRow.getOrder.Variations;

import java.util.List;
import java.util.Locale;

/**
 * Lists an order's items with name, quantity, total and, when the item has them, its size and
 * colour.
 */
public class OrdersDetailsAdapter extends
        RecyclerView.Adapter<OrdersDetailsAdapter.OpenPostView> {
    /**
     * May be null, in which case row taps are ignored.
     */
    OnItemClick onItemClick;
    private List<LineItem> items;
    Activity activity;

    public OrdersDetailsAdapter(List<LineItem> items, Activity activity
            , OnItemClick onItemClick) {
        this.items = items;
        this.activity = activity;
        this.onItemClick = onItemClick;
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_items,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        final LineItem item = items.get(position);
        holder.txt_name.setText(item.getName());
        // A quantity of 3 reads 'Qty: 3'.
        holder.txt_quantity.setText(String.format(Locale.getDefault(), "Qty: %d", item.getQuantity()));
        holder.txt_total.setText(String.format(Locale.getDefault(), "₹ %s", item.getTotal()));
        // An item with no variations object hides both the size line and the colour line.
        Variations variations = item.getVariations();
        // Visibility is set in both cases because holders are reused.
        bindOptional(holder.txt_size, "Size: %s", variations == null ? null : variations.getAttributePaSize());
        bindOptional(holder.txt_color, "Color: %s", variations == null ? null : variations.getAttributePaColor());
        // The click handler reads the line item back from this tag.
        holder.mView.setTag(item);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null)
                    onItemClick.onClick((LineItem) view.getTag());
            }
        });
    }

    /**
     * Hides the view when value is null or empty; otherwise it shows the view and fills the format
     * with value, so 'Size: %s' with 'M' gives 'Size: M'. GONE rather than INVISIBLE means a
     * hidden line takes no space in the row.
     */
    private static void bindOptional(TextView view, String format, String value) {
        if (value == null || value.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(String.format(Locale.getDefault(), format, value));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public TextView txt_name;
        public TextView txt_quantity;
        public TextView txt_total;
        public TextView txt_size;
        public TextView txt_color;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            txt_name = view.findViewById(R.id.txt_name);
            txt_quantity = view.findViewById(R.id.txt_quantity);
            txt_total = view.findViewById(R.id.txt_total);
            txt_size = view.findViewById(R.id.txt_size);
            txt_color = view.findViewById(R.id.txt_color);
        }
    }

    /**
     * Receives the tapped line item.
     */
    public interface OnItemClick {
        public void onClick(LineItem item);
    }
}
