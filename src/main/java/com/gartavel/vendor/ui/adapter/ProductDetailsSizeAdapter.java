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
 * Shows a product's sizes, one value per card. With a null listener the rows are display only.
 */
public class ProductDetailsSizeAdapter extends
        RecyclerView.Adapter<ProductDetailsSizeAdapter.OpenPostView> {
    OnItemClick onItemClick;
    private List<String> sizes;
    Activity activity;

    public ProductDetailsSizeAdapter(List<String> sizes, Activity activity
            , OnItemClick onItemClick) {
        this.sizes = sizes;
        this.activity = activity;
        this.onItemClick = onItemClick;
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The colour row's wrap-width cell: adapter_size fills a grid cell, which in this
        // horizontal row would be the whole width, one size per screen.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        final String size = sizes.get(position);
        holder.size.setText(size);
        holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.white, null));
        if (onItemClick == null) {
            holder.mView.setOnClickListener(null);
            holder.mView.setClickable(false);
            return;
        }
        holder.mView.setTag(size);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onClick((String) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return sizes == null ? 0 : sizes.size();
    }

    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public TextView size;
        public CardView card;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            size = view.findViewById(R.id.txt_color);
            card = view.findViewById(R.id.card);
        }
    }

    public interface OnItemClick {
        public void onClick(String item);
    }
}
