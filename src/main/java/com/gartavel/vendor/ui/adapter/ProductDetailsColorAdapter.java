/*
 * Displays a list of plain strings, such as a product's colour or size values, one per white card
 * using the colour layout. With a listener, each card reports its string when tapped. With a null
 * listener, each card's click handling is cleared and the card is made unclickable.
 */
package com.gartavel.vendor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;

import java.util.List;

/**
 * Shows a product's colours (and, through ProductDetailsSizeAdapter, its sizes), one value per
 * card. With a null listener the rows are display only.
 */
public class ProductDetailsColorAdapter extends
        RecyclerView.Adapter<ProductDetailsColorAdapter.OpenPostView> {
    OnItemClick onItemClick;
    private List<String> colors;
    Activity activity;

    public ProductDetailsColorAdapter(List<String> colors, Activity activity
            , OnItemClick onItemClick) {
        this.colors = colors;
        this.activity = activity;
        this.onItemClick = onItemClick;
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        final String color = colors.get(position);
        holder.txt_color.setText(color);
        // Always white because, unlike ColorAdapter, these rows carry no selected state.
        holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.white, null));
        // setOnClickListener marks a view clickable even when given null, so clickable is switched
        // off explicitly afterwards; returning early also leaves the tag unset.
        if (onItemClick == null) {
            holder.mView.setOnClickListener(null);
            holder.mView.setClickable(false);
            return;
        }
        // The click handler reads the value back from this tag.
        holder.mView.setTag(color);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onClick((String) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return colors == null ? 0 : colors.size();
    }

    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public TextView txt_color;
        public CardView card;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            txt_color = view.findViewById(R.id.txt_color);
            card = view.findViewById(R.id.card);
        }
    }

    /**
     * Receives the tapped string value.
     */
    public interface OnItemClick {
        public void onClick(String item);
    }
}
