/*
 * Lists uploads in progress in a RecyclerView, one row per UploadModel with a thumbnail, a title,
 * a status label and a progress bar. Binding reads every value from the model at that position.
 * Refreshing a row therefore means updating its model and then notifying the adapter. The whole
 * list can be replaced through setUploadList, which keeps the reference it is given.
 */
package com.gartavel.vendor.ui.fragment.products.addProducts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartavel.vendor.R;

import java.util.ArrayList;
import java.util.Locale;

public class UploadImageAdapter extends RecyclerView.Adapter<UploadImageAdapter.ViewHolder> {

    Context context;// Context ref
    /**
     * This is the caller's list reference. Progress changes made to its models show on the next
     * bind of the row.
     */
    ArrayList<UploadModel> uploadList;// Uploads in progress

    public OnClick onClick;


    public interface OnClick {
        void onCancel(ImageModel image);
    }


    /**
     * Only the reference is replaced. The caller must notify the adapter afterwards, or
     * getItemCount and the drawn rows fall out of step.
     */
    public void setUploadList(ArrayList<UploadModel> uploadList) {
        this.uploadList = uploadList;
    }

    public UploadImageAdapter(Context context, ArrayList<UploadModel> uploadList, OnClick onClick) {
        this.context = context;
        this.uploadList = uploadList;
        this.onClick = onClick;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate Row layout
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_products_upload, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Shows a light grey placeholder until Glide has the upload's image, then centre-crops it
        // into the thumbnail.
        Glide.with(context).load(uploadList.get(position).getImage())
                .placeholder(R.color.light_grey)
                .centerCrop()
                .into(holder.img);

        holder.txt_title.setText(uploadList.get(position).getTitle());
        // Exactly 100 counts as finished and shows "Uploaded". Any other value prints as a number
        // followed by a percent sign, so 42 becomes "42 %", because the doubled %% in the format
        // is a literal percent.
        if (uploadList.get(position).getProgress() == 100) {
            holder.txt_progress.setText(String.format("%s", "Uploaded"));
        } else {
            holder.txt_progress.setText(String.format(Locale.getDefault(), "%d %%", uploadList.get(position).getProgress()));
        }

        // The bar receives the same raw value as the label, so label and bar always agree for a
        // given bind.
        holder.progress.setProgress(uploadList.get(position).getProgress());

    }

    @Override
    public int getItemCount() {
        return uploadList.size();
    }


    // Refs
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;
        TextView txt_progress;
        ProgressBar progress;
        ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txt_progress = itemView.findViewById(R.id.txt_progress);
            progress = itemView.findViewById(R.id.progress);
            img = itemView.findViewById(R.id.img);

        }
    }

}
