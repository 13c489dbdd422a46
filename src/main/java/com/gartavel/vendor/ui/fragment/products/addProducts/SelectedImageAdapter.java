/*
 * Shows the chosen images in a RecyclerView and reports a tap on a row's close button back to the
 * owner. Each row inflates adapter_select_image_list, and Glide loads the ImageModel's image into
 * it. The close button carries the bound model as its tag, so the OnClick listener receives that
 * exact object. The adapter never edits the list, so removing the item and notifying the adapter
 * is left to the listener.
 */
package com.gartavel.vendor.ui.fragment.products.addProducts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartavel.vendor.R;

import java.util.ArrayList;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {

    Context context;// Context ref
    /**
     * This is the caller's own list object, since the constructor stores the reference. The row
     * count and contents follow it, so the owner's edits appear once the owner notifies the
     * adapter.
     */
    ArrayList<ImageModel> imageList;// Selected images

    public OnClick onClick;


    /**
     * Callback for a row's close button. It receives the model that the tapped row currently
     * shows.
     */
    public interface OnClick {
        void onCancel(ImageModel image);
    }


    public SelectedImageAdapter(Context context, ArrayList<ImageModel> imageList, OnClick onClick) {
        this.context = context;
        this.imageList = imageList;
        this.onClick = onClick;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate Row layout
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_image_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The light grey placeholder shows until Glide finishes loading. centerCrop scales the
        // image to fill the view and trims what overflows.
        Glide.with(context).load(imageList.get(position).getImage())
                .placeholder(R.color.light_grey)
                .centerCrop()
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The model is stored as the button's tag at bind time. A recycled row therefore reports
        // the item it shows now, not one from an earlier bind.
        holder.img_close.setTag(imageList.get(position));
        holder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onCancel((ImageModel) v.getTag());
            }
        });

    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }


    // Refs
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageButton img_close;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            img_close = itemView.findViewById(R.id.img_close);

        }
    }

}
