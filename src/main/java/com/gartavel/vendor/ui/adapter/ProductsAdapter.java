/*
 * Shows a vendor's products as rows with picture, id, status, name and prices, and passes Details
 * and Delete taps back to the host through OnItemClick. onCreateViewHolder inflates a row and
 * OpenPostView looks up its views once. onBindViewHolder then fills those views from the
 * VendorProduct at that position. The picture comes from the product's image source, or for
 * pending products without one, from an "_image" meta entry. Each row's buttons carry their
 * product as a view tag, so a tap reports the product bound at that moment.
 */
package com.gartavel.vendor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.Variation;
import com.gartavel.vendor.pojoRow.VendorProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The list is read on every bind and count, so changes to it appear only after the usual
 * RecyclerView notify calls.
 */
public class ProductsAdapter extends
        RecyclerView.Adapter<ProductsAdapter.OpenPostView> {
    OnItemClick onItemClick;
    /**
     * Backing list, held by reference and read as is.
     */
    private List<VendorProduct> rowDashbord;
    Activity activity;

    public ProductsAdapter(List<VendorProduct> rowDashbord, Activity activity
            , OnItemClick onItemClick) {
        this.rowDashbord = rowDashbord;
        this.activity = activity;
        this.onItemClick = onItemClick;
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_products,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        // The product is read fresh on each bind, because a recycled holder still shows whatever
        // row it held before.
        final VendorProduct product = rowDashbord.get(position);
        // Status is compared case-insensitively in any device language, so "Pending" and
        // "PENDING" take this branch; a null status throws here.
        if (product.getStatus().toLowerCase(Locale.ROOT).equals("pending")) {
            // The literal text "null" counts as no image, the same as a null or empty source.
            if (product.getImgSrc() != null && !product.getImgSrc().isEmpty() &&
                    !product.getImgSrc().equals("null")) {
                // Centre-cropped, with the launcher icon shown while loading and again if the load
                // fails.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.centerCrop();
                requestOptions = requestOptions.placeholder(R.mipmap.ic_launcher_round);
                requestOptions = requestOptions.error(R.mipmap.ic_launcher_round);
                Glide.with(activity)
                        .load(product.getImgSrc())
                        .apply(requestOptions)
                        .into(holder.img);
            } else {
                // A recycled row drops the previous product's picture; a product with no image at
                // all keeps the placeholder.
                Glide.with(activity).clear(holder.img);
                holder.img.setImageResource(R.mipmap.ic_launcher_round);
                // Pending products without a main image fall back to the first "_image" meta entry
                for (int i = 0; i < product.getMeta_data().size(); i++) {
                    // The key is lower-cased before the match, so "_Image" and "_IMAGE" also
                    // count.
                    if (product.getMeta_data().get(i).getKey().toLowerCase().equals("_image")) {
                        if (product.getMeta_data().get(i).getValue() != null) {
                            String images = product.getMeta_data().get(i).getValue().toString();
                            // Brackets are stripped and the rest is split on commas, so a value
                            // printed as "[a.jpg, b.jpg]" gives "a.jpg" and " b.jpg", and only the
                            // first one is loaded.
                            images = images.replace("[", "").replace("]", "");
                            List variableImage =
                                    new ArrayList<String>(
                                            Arrays.asList(images.split(",")));
                            if (variableImage.size() > 0) {
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions = requestOptions.centerCrop();
                                requestOptions = requestOptions.placeholder(R.mipmap.ic_launcher_round);
                                requestOptions = requestOptions.error(R.mipmap.ic_launcher_round);
                                Glide.with(activity)
                                        .load(variableImage.get(0))
                                        .apply(requestOptions)
                                        .into(holder.img);
                            }
                        }
                    }
                }
            }
        } else {
            // Non-pending products load their image source without any check; the same placeholder
            // and error image cover a missing or failing picture.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop();
            requestOptions = requestOptions.placeholder(R.mipmap.ic_launcher_round);
            requestOptions = requestOptions.error(R.mipmap.ic_launcher_round);
            Glide.with(activity)
                    .load(product.getImgSrc())
                    .apply(requestOptions)
                    .into(holder.img);
        }
        // The id is printed as a plain integer with the device locale's digits, so 42 becomes
        // "42".
        holder.txt_product_id.setText(String.format(Locale.getDefault(), "%d", product.getId()));
        holder.txt_status.setText(product.getStatus());
        holder.txt_title.setText(product.getName());
        // For variable products the prices come from the first variation only; a variable product
        // with no variations shows its own prices, as a simple one does.
        if (product.getIs_type().equals("variable") && product.getVariation().size() > 0) {
            Variation baseVar =
                    product.getVariation().get(0);
            // An empty regular price hides the market-price line, and a null one throws here. The
            // text is still set in both cases, so a recycled row never keeps another product's
            // price.
            if (baseVar.getRegular_price().isEmpty()) {
                holder.txt_market_price.setVisibility(View.GONE);
            } else {
                holder.txt_market_price.setVisibility(View.VISIBLE);
            }
            // The prices are shown as the stored strings behind a fixed rupee label, for example
            // "Selling Price ₹. 499".
            holder.txt_market_price.setText(String.format("Market Price ₹. %s", baseVar.getRegular_price()));
            holder.txt_sale_price.setText(String.format("Selling Price ₹. %s", baseVar.getPrice()));
        } else {
            if (product.getRegularPrice().isEmpty()) {
                holder.txt_market_price.setVisibility(View.GONE);
            } else {
                holder.txt_market_price.setVisibility(View.VISIBLE);
            }
            holder.txt_market_price.setText(String.format("Market Price ₹. %s", product.getRegularPrice()));
            holder.txt_sale_price.setText(String.format("Selling Price ₹. %s", product.getPrice()));
        }
        // The tags are read again at click time, so the listeners created below report the product
        // bound last, not one captured earlier.
        holder.btn_details.setTag(product);
        holder.img_delete.setTag(product);
        holder.btn_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VendorProduct item = (VendorProduct) view.getTag();
                onItemClick.onClick(item);
            }
        });
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VendorProduct item = (VendorProduct) view.getTag();
                onItemClick.onDelete(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rowDashbord.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so that binding does no view
     * searches.
     */
    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public ImageView img;

        public TextView txt_product_id;
        public TextView txt_status;
        public TextView txt_title;
        public TextView txt_sale_price;
        public TextView txt_market_price;
        public Button btn_details;
        public ImageButton img_delete;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            img = view.findViewById(R.id.img);
            txt_product_id = view.findViewById(R.id.txt_product_id);
            txt_status = view.findViewById(R.id.txt_status);
            txt_title = view.findViewById(R.id.txt_title);
            txt_market_price = view.findViewById(R.id.txt_market_price);
            txt_sale_price = view.findViewById(R.id.txt_sale_price);
            btn_details = view.findViewById(R.id.btn_details);
            img_delete = view.findViewById(R.id.img_delete);
        }
    }

    /**
     * Host callbacks: onClick is fired by the Details button and onDelete by the delete image
     * button, each with the tapped product.
     */
    public interface OnItemClick {
        public void onClick(VendorProduct item);

        public void onDelete(VendorProduct item);
    }
}
