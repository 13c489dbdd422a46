/*
 * Shows one vendor product passed in through the launching intent, with an image pager, name,
 * category, size and color lists, prices and an HTML description. The product is read once in
 * onCreate into the item field, which the share, edit and popup-menu handlers and the two server
 * calls all read later. Share sends the product's link as plain text, and edit reopens the same
 * product in UpdateProducts. The popup menu asks for confirmation, then trashes or unpublishes the
 * product through APIHandler; when the server reports success, confirming the result dialog
 * finishes this activity.
 */
package com.gartavel.vendor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.DeleteProduct;
import com.gartavel.vendor.pojoRow.Variation;
import com.gartavel.vendor.pojoRow.VendorProduct;
import com.gartavel.vendor.ui.adapter.ProductDetailsColorAdapter;
import com.gartavel.vendor.ui.adapter.ProductDetailsSizeAdapter;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Detail screen that only reads the product; changes to it happen on the server or in
 * UpdateProducts.
 */
public class ProductDetails extends AppCompatActivity {
    /**
     * Set in onCreate before any listener is attached. The edit button forwards it, and
     * moveToTrash and unpublished use its id.
     */
    VendorProduct item;
    RecyclerView recyclerviewSize,recyclerviewColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The caller must put a Bundle under the "products" extra, with the VendorProduct stored
        // under "products" inside it. The edit button builds the same two-level shape for
        // UpdateProducts.
        Bundle bundle = getIntent().getBundleExtra("products");
        item=(VendorProduct)bundle.getSerializable("products");
        // The main image is inserted at index 0 of a copy so it is the first page of the gallery
        // pager; the received product's own gallery list is left as it came.
        List<String> gallery = new ArrayList<>(item.getGallery());
        gallery.add(0,item.getImgSrc());
        CollapsingToolbarLayout appBarLayout = findViewById(R.id.toolbar_layout);
        appBarLayout.setTitle(getTitle());
        ViewPager viewPager = findViewById(R.id.photos_viewpager);
        // The status comparison is case-insensitive in any device language, so "Pending" and
        // "PENDING" also take the meta-data image path.
        if (item.getStatus().toLowerCase(Locale.ROOT).equals("pending")){
            // Pending products keep their images as a bracketed, comma-separated list in the "_image" meta entry
            for(int i=0;i<item.getMeta_data().size();i++){
                // If several "_image" entries match, each one replaces the pager adapter, so the
                // last one is shown. If none match, no adapter is set and the pager and tab dots
                // stay empty.
                if(item.getMeta_data().get(i).getKey().toLowerCase().equals("_image") && item.getMeta_data().get(i).getValue()!=null) {
                    // The value is List.toString() text, flattened by stripping brackets and
                    // splitting on ", ", so "[a.jpg, b.jpg]" gives the two URLs.
                    String images = item.getMeta_data().get(i).getValue().toString().replace("[", "").replace("]", "");
                    // An empty list text "[]" becomes "", which splits into one empty entry, so
                    // the pager shows one page whose image is the error placeholder.
                    ArrayList<String> imageList = new ArrayList<String>(Arrays.asList(images.split(", ")));
                    viewPager.setAdapter(new ImageAdapter(getApplicationContext(), imageList));
                }
            }
        }else{
            viewPager.setAdapter(new ImageAdapter(getApplicationContext(),gallery));
        }
         TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Passing true makes the tabs rebuild when the adapter changes, giving one dot per gallery
        // page.
        tabLayout.setupWithViewPager(viewPager, true);
        TextView market_price=findViewById(R.id.market_price);
        TextView price=findViewById(R.id.price);
        TextView txt_title=findViewById(R.id.txt_title);
        TextView txt_cat=findViewById(R.id.txt_cat);
        TextView txt_specification=findViewById(R.id.txt_specification);
        recyclerviewSize = findViewById(R.id.recyclerviewSize);
        recyclerviewColor = findViewById(R.id.recyclerviewColor);
        View linSize=findViewById(R.id.linSize);
        View linColor=findViewById(R.id.linColor);
        ImageButton btn_share=findViewById(R.id.btn_share);
        ImageButton btn_more=findViewById(R.id.btn_more);
        ImageButton btn_edit=findViewById(R.id.btn_edit);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The product's share link goes after a fixed promotional line and a blank line.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, Check out this awesome product with great offer on DemoStore\n\n"+item.getShare_link());
                startActivity(sendIntent);
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("products",item );
                // The same product object is handed to the editor, wrapped the way onCreate
                // expects to receive it.
                Intent intent = new Intent(ProductDetails.this, UpdateProducts.class);
                intent.putExtra("products", bundle);
                startActivity(intent);
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped more button and filled from
                // menu_product_details.
                PopupMenu popup = new PopupMenu(ProductDetails.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_product_details, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // This parameter shadows the item field, so inside this listener item means
                    // the tapped menu entry, not the product.
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_trash:
                                // moveToTrash runs only when the user confirms; No closes the
                                // dialog without any request.
                                Utils.showDialogUpdate(ProductDetails.this, "Alert", "Do you want to move this product to trash?", "Yes", "No", true, new Utils.OnDialogClick() {
                                    @Override
                                    public void onOk() {
                                        moveToTrash();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                break;
                            case R.id.action_unpublished:
                                Utils.showDialogUpdate(ProductDetails.this, "Alert", "Do you want to unpublished this product?", "Yes", "No", true, new Utils.OnDialogClick() {
                                    @Override
                                    public void onOk() {
                                        unpublished();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                break;
                        }
                        // True is returned for every menu id, so the click counts as handled even
                        // for ids the switch doesn't match.
                        return true;
                    }
                });
                popup.show();
            }
        });

        txt_title.setText(Html.fromHtml(item.getName()));
        // Only the first category is shown, so at least one category is required; an empty list
        // throws here.
        txt_cat.setText(Html.fromHtml(item.getCategoriesName().get(0).getName()));
        // The size list is set up only when the attributes exist and hold at least one size;
        // otherwise the whole size row is hidden, not just emptied.
        if (item.getAttributes()!=null&&item.getAttributes().getPaSize()!=null&&item.getAttributes().getPaSize().size()>0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerviewSize.setLayoutManager(layoutManager);
            ProductDetailsSizeAdapter adapter = new ProductDetailsSizeAdapter(item.getAttributes().getPaSize(), this, null);
            recyclerviewSize.setAdapter(adapter);
        }else linSize.setVisibility(View.GONE);
        // Same rule as sizes: with no colors the whole color row is hidden.
        if (item.getAttributes()!=null&&item.getAttributes().getPaColor()!=null&&item.getAttributes().getPaColor().size()>0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerviewColor.setLayoutManager(layoutManager);
            ProductDetailsColorAdapter adapter = new ProductDetailsColorAdapter(item.getAttributes().getPaColor(), this, null);
            recyclerviewColor.setAdapter(adapter);
        }else linColor.setVisibility(View.GONE);

        // Variable products take their prices from the first variation only. If there are no
        // variations, both price views keep their layout defaults. For example, a regular price of
        // "500" and a price of "450" show a struck-through "₹. 500" and "₹. 450".
        if(item.getIs_type().equals("variable")){
            if(item.getVariation().size()>0){
                Variation variation=item.getVariation().get(0);
                if(!variation.getRegular_price().isEmpty()){
                    // OR-ing in the strike-through flag keeps the view's other paint flags.
                    market_price.setPaintFlags(market_price.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
                    market_price.setText(String.format("\u20B9. %s", variation.getRegular_price()));
                    market_price.setVisibility(View.VISIBLE);
                }else{
                    market_price.setVisibility(View.GONE);
                }
                // An empty price string leaves the price view untouched rather than blanking it.
                if(!variation.getPrice().isEmpty()) {
                    price.setText(String.format("\u20B9. %s", variation.getPrice()));
                }
            }
        }else {
            // Simple products read the same two fields from the product itself, with the same
            // empty-string rules.
            if (!item.getRegularPrice().isEmpty()) {
                market_price.setPaintFlags(market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                market_price.setText(String.format("\u20B9. %s", item.getRegularPrice()));
                market_price.setVisibility(View.VISIBLE);
            } else {
                market_price.setVisibility(View.GONE);
            }
            if (!item.getPrice().isEmpty()) {
                price.setText(String.format("\u20B9. %s", item.getPrice()));
            }
        }
        // The description is rendered as HTML, so tags in it become formatting.
        txt_specification.setText(Html.fromHtml(item.getDescription()));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter with one page per image URL string, in list order. Each page is inflated from
     * adapter_image_slider, whose root must be a RelativeLayout because isViewFromObject and
     * destroyItem cast to it.
     */
    public class ImageAdapter extends PagerAdapter {
        Context context;
        LayoutInflater mLayoutInflater;
        List<String> galleries;
        ImageAdapter(Context context,List<String> galleries){
            this.context=context;
            this.galleries=galleries;
            // The inflater comes from the application context that onCreate passes in.
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount(){
            return galleries.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object){
            // The key object is the page view returned by instantiateItem, so it is matched by
            // identity.
            return view == ((RelativeLayout) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position){
            View itemView = mLayoutInflater.inflate(R.layout.adapter_image_slider, container, false);
            ImageView img = itemView.findViewById(R.id.img);
            // The same launcher icon is shown while loading and when a URL fails to load.
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.ic_launcher_round)
                    .error(R.mipmap.ic_launcher_round);
            // Glide loads each page's URL into that page's ImageView.
            Glide.with(context).load(galleries.get(position)).apply(requestOptions).into(img);
            // The page is inflated without attaching it, then added here, because PagerAdapter
            // leaves adding the page to instantiateItem.
            container.addView(itemView);
            return itemView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            // Removes a page the pager no longer keeps, which undoes the addView in
            // instantiateItem.
            container.removeView((RelativeLayout) object);
        }
    }
    /**
     * Sends the product id to the trash endpoint through APIHandler. Only a body result exactly
     * equal to "success" counts; any other result shows a toast. On success, confirming the dialog
     * finishes this screen. onFailed shows a dialog that does nothing when closed, and onAbort
     * ignores the error.
     */
    private void moveToTrash(){
        try {
            APIHandler api = new APIHandler();
            api.OnDeleteProduct(ProductDetails.this, AppController.apiService.moveToTrash(item.getId()), new APIHandler.OnProductDelete() {
                @Override
                public void onSuccess(Response<DeleteProduct> deleteProductResponse) {
                    // The comparison is case-sensitive, so "Success" takes the toast branch.
                    if (deleteProductResponse.body().getResult().equals("success")) {
                        Utils.showDialog(ProductDetails.this, "Success", "Product moved to trash", false, new Utils.OnDialogClick() {
                            @Override
                            public void onOk() {
                                ProductDetails.this.finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        Toast.makeText(ProductDetails.this, "Something went wrong, Try Again!", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailed(Response<DeleteProduct> deleteTypeResponse) {
                    Utils.showDialog(ProductDetails.this, "Failed", "Something went wrong, Try Again!", false, new Utils.OnDialogClick() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {

                        }
                    });
                }
                @Override
                public void onAbort(Throwable t) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are only logged; the user
            // sees nothing.
            Log.w(getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }
    /**
     * Follows the same flow as moveToTrash, but calls the unpublish endpoint and shows its own
     * success message. It reuses the delete callback type because both endpoints return a
     * DeleteProduct body.
     */
    private void unpublished(){
        try {
            APIHandler api = new APIHandler();
            api.OnDeleteProduct(ProductDetails.this, AppController.apiService.unpublished_product(item.getId()), new APIHandler.OnProductDelete() {
                @Override
                public void onSuccess(Response<DeleteProduct> deleteProductResponse) {
                    if (deleteProductResponse.body().getResult().equals("success")) {
                        Utils.showDialog(ProductDetails.this, "Success", "Product unpublished", false, new Utils.OnDialogClick() {
                            @Override
                            public void onOk() {
                                // Finishing returns to whichever screen opened the details.
                                ProductDetails.this.finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        Toast.makeText(ProductDetails.this, "Something went wrong, Try Again!", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailed(Response<DeleteProduct> deleteTypeResponse) {
                    Utils.showDialog(ProductDetails.this, "Failed", "Something went wrong, Try Again!", false, new Utils.OnDialogClick() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {

                        }
                    });
                }
                @Override
                public void onAbort(Throwable t) {

                }
            });
        } catch (Exception e) {
            // As in moveToTrash, a failure to start the request is only written to the log.
            Log.w(getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }
}
