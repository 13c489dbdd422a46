package com.gartavel.vendor.ui.fragment.products.addProducts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartavel.vendor.R;

import java.util.ArrayList;

/**
 * The gallery grid: one thumbnail per image with a check mark on the selected ones. Taps are
 * reported by position; selecting is left to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    Context context;// Context ref
    ArrayList<ImageModel> imageList;// Gallery images

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * imageList is held, not copied, so the caller changes it and notifies the adapter. A null
     * list shows an empty grid.
     */
    public ImageAdapter(Context context, ArrayList<ImageModel> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    /**
     * The listener can be set or replaced at any time, because taps read the field when they
     * happen. Null ignores taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate Row layout
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_image_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageModel item = imageList.get(position);
        // The image string is loaded as given. The light grey placeholder shows while it loads,
        // and centerCrop fills the cell, cropping the overflow.
        Glide.with(context).load(item.getImage())
                .placeholder(R.color.light_grey)
                .centerCrop()
                .into(holder.image);
        // Set in both cases because holders are reused.
        holder.img_selected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    // Refs
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView img_selected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            img_selected = itemView.findViewById(R.id.img_selected);

            // The position is read at tap time, so it matches the row as currently laid out.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row was removed or is waiting for layout, so that tap
                    // is dropped.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION)
                        onItemClickListener.onItemClick(position, v);
                }
            });
        }
    }

}
