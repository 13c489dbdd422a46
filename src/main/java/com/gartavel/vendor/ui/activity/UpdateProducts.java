/*
 * Runs a step-by-step form that adds a new product or updates an existing one, with the current
 * step being whichever step view is visible. onCreate reads an optional serialized product from
 * the intent. Without one, the form opens on a camera and gallery image picker; with one, it fills
 * in title and prices and opens on the category step. getCategoriesAttributes loads the category
 * tree and the size and color grids, and marks the product's current category and attributes as
 * chosen; leaving the color step calls getView, which builds the specification fields for the
 * picked subcategory. Next moves forward through images, categories, variation, color, title and
 * price, and back moves through them in reverse. At the price step a new product first goes
 * through uploadFiles, whose finish callback stores the image addresses in uploadedImages and
 * calls submitProducts again.
 */
package com.gartavel.vendor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.extensions.HdrImageCaptureExtender;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.common.util.concurrent.ListenableFuture;
import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.AddProductsResponse;
import com.gartavel.vendor.pojoRow.Attributes;
import com.gartavel.vendor.pojoRow.Category;
import com.gartavel.vendor.pojoRow.Color;
import com.gartavel.vendor.pojoRow.GetCategoryAttributes;
import com.gartavel.vendor.pojoRow.GetView;
import com.gartavel.vendor.pojoRow.Size;
import com.gartavel.vendor.pojoRow.SubCategory;
import com.gartavel.vendor.pojoRow.VendorProduct;
import com.gartavel.vendor.pojoRow.attrib.Attribute;
import com.gartavel.vendor.pojoRow.attrib.Attribute_;
import com.gartavel.vendor.pojoRow.attrib.Variation;
import com.gartavel.vendor.prodTamplates.ViewMaker;
import com.gartavel.vendor.ui.adapter.CategoryAdapter;
import com.gartavel.vendor.ui.adapter.ColorAdapter;
import com.gartavel.vendor.ui.adapter.ParentCategoriesListAdapter;
import com.gartavel.vendor.ui.adapter.SizeAdapter;
import com.gartavel.vendor.ui.fragment.products.addProducts.ImageAdapter;
import com.gartavel.vendor.ui.fragment.products.addProducts.ImageModel;
import com.gartavel.vendor.ui.fragment.products.addProducts.SelectedImageAdapter;
import com.gartavel.vendor.ui.fragment.products.addProducts.UploadImageAdapter;
import com.gartavel.vendor.ui.fragment.products.addProducts.UploadModel;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.FileUploader;
import com.gartavel.vendor.utils.Utils;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UpdateProducts extends AppCompatActivity {
    /**
     * Camera preview surface; setView sizes it to a square as wide as the screen, and a tap on it
     * takes a photo.
     */
    PreviewView mPreviewView;
    /**
     * Set in bindPreview once the camera provider is ready; captureData uses it, so a photo can
     * only be taken after the camera is bound.
     */
    ImageCapture imageCapture;
    /**
     * Bottom bar holding Next. It is hidden on the image step until a picture is chosen, and on
     * the category step, where picking a row advances instead.
     */
    RelativeLayout rel_button;
    /**
     * The first is the three-column gallery grid; the second is the horizontal strip of picked
     * images.
     */
    RecyclerView imageRecyclerView, selectedImageRecyclerView;
    /**
     * Images picked for upload, newest first, because every pick is inserted at index 0.
     * uploadFiles sends them in this order, and selectImage adds only while fewer than eight are
     * held.
     */
    ArrayList<ImageModel> selectedImageList;
    /**
     * Every gallery image found by getAllImages, newest first. Each entry's selected flag mirrors
     * whether that same object is in selectedImageList.
     */
    ArrayList<ImageModel> imageList;
    ImageAdapter imageAdapter;
    Button btnNext;
    /**
     * Single background thread that receives takePicture callbacks; captureData hands the saved
     * file back to the main thread before touching shared lists.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * One progress row per selected image. showDialog rebuilds it on each call, and
     * onProgressUpdate writes percentages into it.
     */
    ArrayList<UploadModel> uploadList;
    /**
     * Upload progress sheet created by showDialog. submitProducts cancels it on every outcome when
     * it is non-null, which it is only on the add path.
     */
    BottomSheetDialog dialog;
    UploadImageAdapter uploadImageAdapter;
    RecyclerView uploadRecycler;
    TextView txt_error;
    ProgressBar progress;
    SelectedImageAdapter selectedImageAdapter;
    /**
     * Queries only the file-path column, so each gallery entry is stored as a path string.
     */
    String[] projection = new String[]{MediaStore.Images.Media.DATA};
    EditText edt_market_price, edt_selling_price, edt_title, edt_description;

    ExpandableListView parentList;
    /**
     * Maps each of the three group titles to its categories; every successful category response
     * replaces it.
     */
    HashMap<String, List<Category>> expandableListDetail;

    RecyclerView childList;
    RecyclerView sizeList, colorList;
    /**
     * Sizes currently switched on. The click handlers keep each item's selected flag and its
     * membership here in step; submitProducts reads the list for attributes and variations.
     */
    List<Size> selectedSize = new ArrayList<>();
    List<Color> selectedColors = new ArrayList<>();
    /**
     * Wizard steps in order. Next and back both act on the first of these they find visible, so
     * only one should be shown at a time.
     */
    View viewImage, categories, variation, color, title, price;
    SizeAdapter sizeAdapter;
    ColorAdapter colorAdapter;
    /**
     * Subcategory picked on the category step. getView sends its slug and submitProducts sends its
     * id; it stays null until a child row is picked.
     */
    SubCategory subCategory;
    CategoryAdapter childAdapter = null;
    /**
     * Product being edited; null selects the add path throughout: the starting step, the image
     * upload, the endpoint and the dialog wording.
     */
    VendorProduct SelectedItem;
    LinearLayout linSpecification;
    Button btn_add_specification;
    /**
     * Built from the getView response, which runs when leaving the color step; submitProducts asks
     * it for the description text.
     */
    ViewMaker vMaker;
    Color selectedColor;
    /**
     * Addresses of the images the add path has uploaded; null until the upload has finished.
     */
    List<String> uploadedImages;

    /**
     * Binds the views, picks the starting step and starts the category request. That request is
     * asynchronous, so the tree and grids are filled in later by its callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_products);
        setSupportActionBar(findViewById(R.id.toolbar));

        // No product means the add path (AddProducts): the wizard starts at the image step.
        Bundle extra = getIntent().getBundleExtra("products");
        SelectedItem = extra == null ? null : (VendorProduct) extra.getSerializable("products");

        mPreviewView = findViewById(R.id.camera);

        parentList = findViewById(R.id.parentList);
        childList = findViewById(R.id.childList);
        sizeList = findViewById(R.id.sizeList);
        colorList = findViewById(R.id.colorList);
        linSpecification = findViewById(R.id.linSpecification);
        edt_market_price = findViewById(R.id.edt_market_price);
        edt_selling_price = findViewById(R.id.edt_selling_price);
        edt_title = findViewById(R.id.edt_title);
        edt_description = findViewById(R.id.edt_description);

        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        // Vertical list for the subcategory rows of the tapped category.
        childList.setLayoutManager(linearManager);


        // Sizes are laid out five per row and colors four per row.
        GridLayoutManager sizeListLayout = new GridLayoutManager(this, 5);
        sizeList.setLayoutManager(sizeListLayout);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        colorList.setLayoutManager(gridLayoutManager);

        viewImage = findViewById(R.id.image);
        categories = findViewById(R.id.categories);
        variation = findViewById(R.id.variation);
        color = findViewById(R.id.color);
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);

        rel_button = findViewById(R.id.rel_button);
        btnNext = findViewById(R.id.btn_next);
        btn_add_specification = findViewById(R.id.btn_add_specification);
        imageRecyclerView = findViewById(R.id.recyclerview);
        selectedImageRecyclerView = findViewById(R.id.selectedImageRecyclerView);

        // Default start is the category step, which is the edit path's first step; the add branch
        // below switches to images.
        viewImage.setVisibility(View.GONE);
        categories.setVisibility(View.VISIBLE);

        // Requested on both paths so the tree and grids are ready before the user reaches them;
        // the edit path also uses the response to preselect its current values.
        getCategoriesAttributes();

        if (SelectedItem != null) {
            // Only title and the two prices are filled in from the product; category, sizes and
            // colors are preselected later from the category response.
            edt_market_price.setText(SelectedItem.getRegularPrice());
            edt_selling_price.setText(SelectedItem.getPrice());
            edt_title.setText(SelectedItem.getName());
        } else {
            categories.setVisibility(View.GONE);
            viewImage.setVisibility(View.VISIBLE);
            // Next stays hidden until at least one image is picked; selectImage shows it.
            rel_button.setVisibility(View.GONE);
            // When permission is missing, checkPermission asks for it and returns false; setView
            // then runs from onRequestPermissionsResult once both permissions are granted.
            if (checkPermission()) {
                setView();
            }
        }

        mPreviewView.setOnClickListener(v -> captureData());

        btn_add_specification.setOnClickListener(v -> addField());
        // Each press resets the label and shows the bar, then runs the branch for the first
        // visible step. That branch may hide the bar again, as the move into categories does,
        // because that step advances on a row pick.
        btnNext.setOnClickListener(v -> {
            btnNext.setText("Next");
            rel_button.setVisibility(View.VISIBLE);
            if (viewImage.getVisibility() == View.VISIBLE) {
                viewImage.setVisibility(View.GONE);
                categories.setVisibility(View.VISIBLE);
                rel_button.setVisibility(View.GONE);
            } else if (categories.getVisibility() == View.VISIBLE) {
                categories.setVisibility(View.GONE);
                variation.setVisibility(View.VISIBLE);
            } else if (variation.getVisibility() == View.VISIBLE) {
                variation.setVisibility(View.GONE);
                color.setVisibility(View.VISIBLE);
            } else if (color.getVisibility() == View.VISIBLE) {
                color.setVisibility(View.GONE);
                // Requests the specification template for the picked subcategory. Its callback
                // clears linSpecification, so returning to the title step from color rebuilds the
                // fields and drops rows added before.
                getView();
                title.setVisibility(View.VISIBLE);
            } else if (title.getVisibility() == View.VISIBLE) {
                // An empty title keeps the user on the title step and shows the error on the
                // field.
                if (edt_title.getText().toString().isEmpty()) {
                    edt_title.setError("Enter Product Title");
                } else {
                    title.setVisibility(View.GONE);
                    price.setVisibility(View.VISIBLE);
                    // The last step relabels the button; the next press runs the price checks
                    // below.
                    btnNext.setText("Update");
                }
            } else if (price.getVisibility() == View.VISIBLE) {

                // With no selling price, only the market price is checked, e.g. 150 submits and 80
                // shows the minimum message. With both filled, the selling price must be strictly
                // below the market price and at least 100: 120 against 150 submits, while 150
                // against 150 is refused.
                if (edt_selling_price.getText().toString().isEmpty()) {
                    if (!edt_market_price.getText().toString().isEmpty()) {
                        if (Float.parseFloat(edt_market_price.getText().toString()) >= 100) {
                            submitProducts();
                        } else {
                            Snackbar.make(btnNext, "Market price minimum should be ₹.100", Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(btnNext, "Enter Market Price", Snackbar.LENGTH_LONG).show();
                    }
                } else if (!edt_market_price.getText().toString().isEmpty()) {
                    float regularPrice = Float.parseFloat(edt_market_price.getText().toString());
                    float salesPrice = Float.parseFloat(edt_selling_price.getText().toString());
                    if (salesPrice < regularPrice) {
                        if (salesPrice >= 100) {
                            submitProducts();
                        } else {
                            Snackbar.make(btnNext, "Selling price minimum should be ₹.100", Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(btnNext, "Market price should be less than to market price", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(btnNext, "Enter Market Price", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The toolbar's up arrow goes through the same step-back logic as the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Walks the steps backwards and leaves the screen from the first step, which is images for a
     * new product and categories for an edit.
     */
    @Override
    public void onBackPressed() {
        // Undoes the Update label and shows the bar; the branches below hide it again where the
        // step has no Next.
        btnNext.setText("Next");
        rel_button.setVisibility(View.VISIBLE);
        if (viewImage.getVisibility() == View.VISIBLE || (categories.getVisibility() == View.VISIBLE && SelectedItem != null)) {
            super.onBackPressed();
        } else if (categories.getVisibility() == View.VISIBLE) {
            categories.setVisibility(View.GONE);
            // Add path only: from categories back to the image picker, with the bar left visible
            // by the reset above.
            viewImage.setVisibility(View.VISIBLE);
        } else if (variation.getVisibility() == View.VISIBLE) {
            variation.setVisibility(View.GONE);
            categories.setVisibility(View.VISIBLE);
            // The categories step has no Next button; a subcategory pick advances instead.
            rel_button.setVisibility(View.GONE);
        } else if (color.getVisibility() == View.VISIBLE) {
            color.setVisibility(View.GONE);
            variation.setVisibility(View.VISIBLE);
        } else if (title.getVisibility() == View.VISIBLE) {
            title.setVisibility(View.GONE);
            color.setVisibility(View.VISIBLE);
        } else if (price.getVisibility() == View.VISIBLE) {
            price.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches categories, sizes and colors in one call and fills the category tree, the
     * subcategory list and both grids. On the edit path it also opens the product's group, lists
     * its subcategories and marks its sizes and colors. The sort order used for group positions
     * must match the order the adapter shows.
     */
    private void getCategoriesAttributes() {
        try {
            APIHandler apiHandler = new APIHandler();
            apiHandler.OnCategoriesGet(UpdateProducts.this, AppController.apiService.getCategoryAttributes(), new APIHandler.OnCategoriesGet() {
                @Override
                public void onSuccess(Response<GetCategoryAttributes> response) {
                    // Rebuilt on each response, so a repeated call does not mix in groups from a
                    // previous one.
                    expandableListDetail = new HashMap<>();
                    List<Category> menFashion = new ArrayList<>();
                    List<Category> womenFashion = new ArrayList<>();
                    List<Category> accessories = new ArrayList<>();
                    String parent = "";
                    Category selectedCategory = null;
                    // Only the first entry of the product's category list is matched; a product
                    // needs at least one category or get(0) throws. A new product has none.
                    Integer selectedId = SelectedItem == null ? null : SelectedItem.getCategoriesName().get(0).getId();
                    Attributes preset = SelectedItem == null ? new Attributes() : SelectedItem.getAttributes();
                    // Each category goes into exactly one of three groups, chosen by its slug;
                    // slugs containing neither word fall into Accessories.
                    for (Category category : response.body().getCategories()) {
                        // A category without subcategories is picked as its own child, so its id
                        // can be the product's category too.
                        boolean categoryMatched = category.getTermId().equals(selectedId);
                        if (categoryMatched)
                            selectedCategory = category;
                        for (SubCategory subCategory : category.getSubCategories()) {
                            if (subCategory.getId().equals(selectedId)) {
                                selectedCategory = category;
                                categoryMatched = true;
                            }
                        }
                        // "women" is checked first because it also contains "men"
                        if (category.getSlug().toLowerCase().contains("women")) {
                            womenFashion.add(category);
                            if (categoryMatched)
                                parent = "Women's Fashion";
                        } else if (category.getSlug().toLowerCase().contains("men")) {
                            menFashion.add(category);
                            if (categoryMatched)
                                parent = "Men's Fashion";
                        } else {
                            accessories.add(category);
                            if (categoryMatched)
                                parent = "Accessories";
                        }
                    }

                    expandableListDetail.put("Men's Fashion", menFashion);
                    expandableListDetail.put("Women's Fashion", womenFashion);
                    expandableListDetail.put("Accessories", accessories);

                    // TreeMap sorts the keys, so groups sit at Accessories 0, Men's Fashion 1,
                    // Women's Fashion 2. parExpandedIndex and the child click handler both index
                    // into this list.
                    List<String> expandableListTitle = new ArrayList<>(new TreeMap<>(expandableListDetail).keySet());

                    ParentCategoriesListAdapter parentListAdapter = new ParentCategoriesListAdapter(UpdateProducts.this, expandableListTitle, expandableListDetail);
                    parentList.setAdapter(parentListAdapter);

                    // parent stays "" when no subcategory matched the product's first category;
                    // the map has no "" key, so get() returns null and this line throws, which the
                    // outer catch only logs, leaving the rest of the screen unset.
                    // A new product has no category yet: no group opens and no child is listed
                    // until one is tapped.
                    int childExpandedIndex = SelectedItem == null ? -1 : expandableListDetail.get(parent).indexOf(selectedCategory);
                    // Position of the matched group in the sorted titles; -1 when parent is empty.
                    int parExpandedIndex = expandableListTitle.indexOf(parent);

                    if (SelectedItem != null) {
                        // Opens the product's group with animation and highlights its category
                        // row.
                        parentList.expandGroup(parExpandedIndex, true);
                        parentList.setSelectedChild(parExpandedIndex, childExpandedIndex, false);
                    }

                    // Tapping a category lists its subcategories, or the category itself when it
                    // has none. Returning false leaves the default expand and select handling in
                    // place.
                    parentList.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> {
                        List<SubCategory> ChildCatList = expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).getSubCategories();
                        if (ChildCatList == null || ChildCatList.isEmpty()) {
                            ChildCatList = new ArrayList<>();
                            Category category = expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
                            // Wraps the category as its only row, built from its name, term id and
                            // slug, so it can be picked like any subcategory.
                            ChildCatList.add(new SubCategory(category.getName(), category.getTermId(), category.getSlug(), category.getTermId()));
                        }
                        // selectedId highlights the product's current category when it appears.
                        // Picking a row records it and calls Next, which, with categories visible,
                        // moves on to the variation step.
                        childAdapter = new CategoryAdapter(ChildCatList, UpdateProducts.this, selectedId, subCategory -> {
                            childAdapter.setSelectedId(subCategory.getId());
                            UpdateProducts.this.subCategory = subCategory;
                            btnNext.callOnClick();
                        });
                        childList.setAdapter(childAdapter);
                        return false;
                    });

                    // Edit path: shows the product's category's rows at once without waiting for a
                    // tap, built the same way as in the click handler.
                    if (SelectedItem != null) {
                        List<SubCategory> ChildCatList = expandableListDetail.get(expandableListTitle.get(parExpandedIndex)).get(childExpandedIndex).getSubCategories();
                        if (ChildCatList == null || ChildCatList.isEmpty()) {
                            ChildCatList = new ArrayList<>();
                            Category category = expandableListDetail.get(expandableListTitle.get(parExpandedIndex)).get(childExpandedIndex);
                            ChildCatList.add(new SubCategory(category.getName(), category.getTermId(), category.getSlug(), category.getTermId()));
                        }

                        childAdapter = new CategoryAdapter(ChildCatList, UpdateProducts.this, selectedId, subCategory -> {
                            childAdapter.setSelectedId(subCategory.getId());
                            UpdateProducts.this.subCategory = subCategory;
                            btnNext.callOnClick();
                        });
                        childList.setAdapter(childAdapter);
                    }

                    // These items back the grids directly; their selected flags are what the
                    // adapters draw.
                    List<Size> sizeItems = response.body().getSize();
                    List<Color> colorItems = response.body().getColor();

                    // Names are compared without case, so a preset "xl" marks the size "XL".
                    for (Size item : sizeItems) {
                        for (String s : preset.getPaSize()) {
                            if (s.toLowerCase().equals(item.getName().toLowerCase())){
                                // Preset items are selected, so they stay in the submitted
                                // attributes and variations unless the user toggles them off.
                                item.setSelected(true);
                                selectedSize.add(item);
                            }
                        }
                    }

                    for (Color item : colorItems) {
                        // Same case-insensitive match for colors, using the product's preset color
                        // names.
                        for (String s : preset.getPaColor()) {
                            if (s.toLowerCase().equals(item.getName().toLowerCase())){
                                item.setSelected(true);
                                selectedColors.add(item);
                            }
                        }
                    }

                    // Toggles a size: flips its flag in sizeItems, found through indexOf and
                    // therefore equals, adds it to or removes it from selectedSize, then redraws
                    // the whole grid.
                    sizeAdapter = new SizeAdapter(sizeItems, UpdateProducts.this, new SizeAdapter.OnItemClick() {
                        @Override
                        public void onClick(Size size) {
                            if (sizeItems.get(sizeItems.indexOf(size)).getSelected()) {
                                sizeItems.get(sizeItems.indexOf(size)).setSelected(false);
                                if (selectedSize.contains(size))
                                    selectedSize.remove(size);
                            } else {
                                sizeItems.get(sizeItems.indexOf(size)).setSelected(true);
                                selectedSize.add(size);
                            }
                            sizeAdapter.notifyDataSetChanged();
                        }
                    });
                    sizeList.setAdapter(sizeAdapter);

                    // Same toggle for colors, kept in step with selectedColors.
                    colorAdapter = new ColorAdapter(colorItems, UpdateProducts.this, color -> {
                        if (colorItems.get(colorItems.indexOf(color)).getSelected()) {
                            colorItems.get(colorItems.indexOf(color)).setSelected(false);
                            if (selectedColors.contains(color))
                                selectedColors.remove(color);
                        } else {
                            colorItems.get(colorItems.indexOf(color)).setSelected(true);
                            selectedColors.add(color);
                        }
                        colorAdapter.notifyDataSetChanged();
                    });
                    colorList.setAdapter(colorAdapter);
                }

                @Override
                public void onAbort(Throwable t) {

                }

                @Override
                public void onFailed(Response<GetCategoryAttributes> response) {
                    // Reports the failure with no retry; the tree and grids stay empty until the
                    // screen is opened again.
                    Utils.showDialog(UpdateProducts.this, "Failed", "Something went wrong, Try Again!", false, new Utils.OnDialogClick() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the call or handling the response are only logged.
            Log.w(getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }


    /**
     * Loads the field template for the picked subcategory's slug into a ViewMaker and draws it
     * into linSpecification. vMaker stays as it was when the call fails.
     */
    private void getView() {
        try {
            APIHandler apiHandler = new APIHandler();
            apiHandler.OnGetView(UpdateProducts.this, AppController.apiService.getView(subCategory.getSlug()), new APIHandler.OnGetView() {
                @Override
                public void onSuccess(Response<GetView> response) {
                    vMaker = new ViewMaker(response.body());
                    String size = "";
                    StringBuilder sizeBuilder = new StringBuilder();
                    for (Size sizeItem : selectedSize) {
                        sizeBuilder.append(sizeItem.getName()).append(", ");

                    }
                    if (sizeBuilder.toString().endsWith(",")) {
                        size = sizeBuilder.substring(0, sizeBuilder.length() - 1);
                    }
                    String color = "";
                    StringBuilder colorBuilder = new StringBuilder();
                    for (Color colorItem : selectedColors) {
                        colorBuilder.append(colorItem.getName()).append(", ");
                    }
                    if (colorBuilder.toString().endsWith(",")) {
                        color = colorBuilder.substring(0, colorBuilder.length() - 1);
                    }
                    // Cleared first so repeated visits to the color step don't stack duplicate
                    // template fields.
                    linSpecification.removeAllViews();
                    // Renders the template's input fields into the same container that addField
                    // appends custom rows to.
                    vMaker.getView(UpdateProducts.this, linSpecification);

                }

                @Override
                public void onAbort(Throwable t) {

                }

                @Override
                public void onFailed(Response<GetView> response) {
                    // On failure vMaker keeps its previous value, or null if no template was ever
                    // loaded.
                    Utils.showDialog(UpdateProducts.this, "Failed", "Something went wrong, Try Again!", false, new Utils.OnDialogClick() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only logged; the user still reaches the title step, with whatever fields were there
            // before.
            Log.w(getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }

    /**
     * Builds one multipart form part from a file path, sending the file's own name. The MIME type
     * is guessed from the extension, so a name ending in ".jpg" gives "image/jpeg".
     */
    public static MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        File file = new File(fileUri);

        // create RequestBody instance from file
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        Log.e("mimeType", mimeType);

        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        // MultipartBody.Part is used to send also the actual filename
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Builds the product request from the form and sends it to the add or update endpoint. On the
     * add path the first call starts the upload and returns; the upload's finish callback calls
     * this again with uploadedImages set.
     */
    private void submitProducts() {
        // A new product sends its images first; the add call follows once they are uploaded.
        if (SelectedItem == null && uploadedImages == null) {
            uploadFiles();
            return;
        }
        try {
            APIHandler apiHandler = new APIHandler();
            com.gartavel.vendor.pojoRow.AddProducts addProducts = new com.gartavel.vendor.pojoRow.AddProducts();
            String title = edt_title.getText().toString();

            // Each name is followed by ", ", so two picks give "S, M, " before trimming.
            StringBuilder sizeBuilder = new StringBuilder();
            for (Size sizeItem : selectedSize) {
                sizeBuilder.append(sizeItem.getName()).append(", ");

            }
            // drop the trailing ", "
            if (sizeBuilder != null && sizeBuilder.length() > 0 && sizeBuilder.charAt(sizeBuilder.length() - 2) == ',') {
                sizeBuilder.delete(sizeBuilder.length() - 2, sizeBuilder.length());
            }

            StringBuilder colorBuilder = new StringBuilder();
            for (Color colorItem : selectedColors) {
                colorBuilder.append(colorItem.getName()).append(", ");
            }
            if (colorBuilder != null && colorBuilder.length() > 0 && colorBuilder.charAt(colorBuilder.length() - 2) == ',') {
                colorBuilder.delete(colorBuilder.length() - 2, colorBuilder.length());
            }
            // The description is the specification text from the template and custom rows together
            // with the size and color strings.
            String description = vMaker.getSpecification(linSpecification, sizeBuilder.toString(), colorBuilder.toString());
            // Both prices default to 0; empty fields and values of zero or below are sent as 0.
            double salePrice = 0, regularPrice = 0;
            if (!(edt_selling_price.getText().toString().isEmpty())) {
                if (Double.parseDouble(edt_selling_price.getText().toString()) > 0) {
                    salePrice = Double.parseDouble(edt_selling_price.getText().toString());
                }
            }

            if (!(edt_market_price.getText().toString().isEmpty())) {
                if (Double.parseDouble(edt_market_price.getText().toString()) > 0) {
                    regularPrice = Double.parseDouble(edt_market_price.getText().toString());
                }
            }

            // The product is filed under exactly one category, the picked subcategory's id.
            List<Integer> categories = new ArrayList<>();
            categories.add(subCategory.getId());

            List<Attribute> attributes = new ArrayList<>();
            List<String> sizeArray = new ArrayList<>();
            for (int i = 0; i < selectedSize.size(); i++) {
                sizeArray.add(selectedSize.get(i).getName());
            }

            List<String> colorArray = new ArrayList<>();
            for (int i = 0; i < selectedColors.size(); i++) {
                colorArray.add(selectedColors.get(i).getName());
            }

            // An attribute entry is added only when at least one value of that kind is chosen.
            if (sizeArray.size() > 0) {
                attributes.add(new Attribute("Size", sizeArray, 1, 1, 1));
            }
            if (colorArray.size() > 0) {
                attributes.add(new Attribute("Color", colorArray, 2, 1, 1));
            }

            // One variation per color and size pair, every one with the same two prices. Two
            // colors and three sizes give six, and an empty size or color list gives none.
            List<Variation> variations = new ArrayList<>();
            for (int i = 0; i < selectedColors.size(); i++) {
                for (int j = 0; j < selectedSize.size(); j++) {
                    List<Attribute_> variationAttributes = new ArrayList<>();
                    variationAttributes.add(new Attribute_("Size", selectedSize.get(j).getName()));
                    variationAttributes.add(new Attribute_("Color", selectedColors.get(i).getName()));
                    Variation variation = new Variation(regularPrice, salePrice, variationAttributes, 0, 0);
                    variations.add(variation);
                }
            }

            // Read from stored preferences; a seller id that isn't numeric makes parseInt throw,
            // which lands in the failure dialog of the catch below.
            String id = AppController.Pref().getstr(UpdateProducts.this, "user_id");
            String currentUser = AppController.Pref().getstr(UpdateProducts.this, "current_user");

            // Sending the existing product id turns this into an update of that product; a new
            // product has none and carries its uploaded images instead.
            addProducts.setId(SelectedItem == null ? null : SelectedItem.getId());
            // Null on the edit path, where no upload runs; on the add path it holds the cleaned
            // addresses from the upload.
            addProducts.setImages(uploadedImages);
            addProducts.setTitle(title);
            addProducts.setDescription(description);
            addProducts.setSalePrice(salePrice);
            addProducts.setRegularPrice(regularPrice);
            addProducts.setSellerId(Integer.parseInt(id));
            addProducts.setCurrentUser(currentUser);
            addProducts.setCat(categories);
            addProducts.setAttributes(attributes);
            addProducts.setVariations(variations);

            // The same request object goes to the add endpoint for a new product and to the update
            // endpoint for an edit.
            apiHandler.OnAddProducts(UpdateProducts.this, SelectedItem == null ? AppController.apiService.addProducts(addProducts)
                    : AppController.apiService.updateProducts(addProducts), new APIHandler.OnAddProducts() {
                @Override
                public void onSuccess(Response<AddProductsResponse> response) {
                    // Closes the upload sheet, which exists only on the add path.
                    if (dialog != null) dialog.cancel();
                    // Both buttons close the screen after a successful update; after an add, "Add
                    // More" opens a new add screen.
                    if (response.body().getResult().equals("success")) {
                        Utils.showDialog(UpdateProducts.this, R.raw.success, SelectedItem == null ? "Product Successfully Added" : "Product Successfully Updated", "Add More", "Exit", true, new Utils.OnDialogClick() {
                            @Override
                            public void onOk() {
                                if (SelectedItem == null)
                                    startActivity(new Intent(UpdateProducts.this, AddProducts.class));
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    } else {
                        // Try Again only closes the dialog and leaves the price step showing. On
                        // the add path uploadedImages is already set, so the next Update skips the
                        // upload.
                        Utils.showDialog(UpdateProducts.this, R.raw.failed, "Product Not Added, Check Details & Try Again", "Try Again", "Exit", true, new Utils.OnDialogClick() {
                            @Override
                            public void onOk() {

                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onFailed(Response<AddProductsResponse> response) {
                    // A failed response also closes the upload sheet before the retry dialog.
                    if (dialog != null) dialog.cancel();
                    Utils.showDialog(UpdateProducts.this, R.raw.failed, "Product Not Added, Check Internet & Try Again",
                            "Try Again", "Exit", true, new Utils.OnDialogClick() {
                                @Override
                                public void onOk() {
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                }

                @Override
                public void onAbort(Throwable t) {

                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request, such as an unset category or
            // template, ends here with the retry dialog.
            if (dialog != null) dialog.cancel();
            Utils.showDialog(UpdateProducts.this, R.raw.failed, "Product Not Added, Check Details & Try Again", "Try Again", "Exit", true, new Utils.OnDialogClick() {
                @Override
                public void onOk() {
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            Log.w(getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }

    /**
     * Returns true when storage or camera permission is already granted. It asks only when both
     * are denied, and every branch makes the same request with code 1, which
     * onRequestPermissionsResult checks.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateProducts.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(UpdateProducts.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateProducts.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(UpdateProducts.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            } else {
                ActivityCompat.requestPermissions(UpdateProducts.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lays out the image step and loads its content: a bottom sheet that peeks at a third of the
     * screen height, for example 640 px on a 1920 px display, over a square camera preview. It
     * then binds the camera and loads the gallery.
     */
    private void setView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setPeekHeight(height / 3, true);
        bottomSheetBehavior.setDraggable(true);
        bottomSheetBehavior.setSkipCollapsed(false);

        // Square preview as wide as the screen, e.g. 1080 by 1080 px on a 1080 px wide display.
        mPreviewView.setLayoutParams(new CoordinatorLayout.LayoutParams(width, width));

        // Fresh lists on each call, so any earlier picks are dropped when this runs again.
        selectedImageList = new ArrayList<>();
        imageList = new ArrayList<>();

        // Needs the permissions asked for in checkPermission; it runs from onCreate when they are
        // already granted, else from the permission result.
        startCamera();
        getAllImages();

    }

    /**
     * Builds both image adapters over the shared lists. Removing an image from the strip also
     * clears its flag in the grid, and tapping a grid cell toggles it.
     */
    public void setImageList() {
        LinearLayoutManager linearManager = new LinearLayoutManager(UpdateProducts.this, RecyclerView.HORIZONTAL, false);
        selectedImageRecyclerView.setLayoutManager(linearManager);
        selectedImageAdapter = new SelectedImageAdapter(UpdateProducts.this, selectedImageList, new SelectedImageAdapter.OnClick() {
            @Override
            public void onCancel(ImageModel image) {
                if (selectedImageList.contains(image)) {
                    selectedImageList.remove(image);
                }
                if (imageList.contains(image)) {
                    imageList.get(imageList.indexOf(image)).setSelected(false);
                }
                selectedImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                // With no image left, Next is hidden again so the image step can't be passed
                // empty.
                if (selectedImageList.size() < 1)
                    rel_button.setVisibility(View.GONE);
            }
        });
        selectedImageRecyclerView.setAdapter(selectedImageAdapter);

        imageRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageAdapter = new ImageAdapter(getApplicationContext(), imageList);
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                try {
                    // A cell's selected flag decides whether the tap adds or removes it.
                    if (!imageList.get(position).isSelected()) {
                        selectImage(position);
                    } else {
                        unSelectImage(position);
                    }
                } catch (ArrayIndexOutOfBoundsException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads every image path from external media storage, newest first by date added, then
     * rebuilds the adapters over the refreshed list.
     */
    public void getAllImages() {
        imageList.clear();
        String orderBy = MediaStore.Images.Media.DATE_ADDED;
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, orderBy + " DESC");
        // Only the DATA column was requested, so each row yields one file path.
        int column_index_data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String image = cursor.getString(column_index_data);
            ImageModel imageModel = new ImageModel();
            imageModel.setImage(image);
            imageList.add(imageModel);
        }
        cursor.close();
        setImageList();
    }

    /**
     * Adds the tapped gallery image to the front of the strip and shows Next. Seven held still
     * allows an eighth; with eight held, the next tap only shows the toast.
     */
    public void selectImage(int position) {
        if (selectedImageList.size() < 8) {
            if (!selectedImageList.contains(imageList.get(position).getImage())) {
                imageList.get(position).setSelected(true);
                // Inserted at the front, so the latest pick appears first in the strip and is
                // uploaded first.
                selectedImageList.add(0, imageList.get(position));
                selectedImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
            }
            if (selectedImageList.size() > 0) {
                rel_button.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(getApplicationContext(), "You can select only 8 images for each products", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the strip entries whose path equals the tapped image's path, clears its flag and
     * hides Next once nothing is left.
     */
    public void unSelectImage(int position) {
        for (int i = 0; i < selectedImageList.size(); i++) {
            if (imageList.get(position).getImage() != null) {
                if (selectedImageList.get(i).getImage().equals(imageList.get(position).getImage())) {
                    imageList.get(position).setSelected(false);
                    selectedImageList.remove(i);
                    selectedImageAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
        if (selectedImageList.size() < 1)
            rel_button.setVisibility(View.GONE);
    }

    /**
     * Binding needs the provider, which arrives asynchronously. The listener runs on the main
     * thread, which bindPreview needs for binding to this activity.
     */
    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindPreview(cameraProvider);
                } catch (ExecutionException | InterruptedException e) {
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Binds preview, analysis and still capture for the back camera to this activity's lifecycle,
     * so the camera starts and stops with the screen.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
        ImageCapture.Builder builder = new ImageCapture.Builder();
        // The HDR extension, when the device offers it, is enabled on the builder before build so
        // the resulting capture use case carries it.
        HdrImageCaptureExtender hdrImageCaptureExtender = HdrImageCaptureExtender.create(builder);
        if (hdrImageCaptureExtender.isExtensionAvailable(cameraSelector)) {
            hdrImageCaptureExtender.enableExtension(cameraSelector);
        }
        // Rotation is taken once at bind time; photos use the display rotation of that moment.
        imageCapture = builder
                .setTargetRotation(this.getWindowManager().getDefaultDisplay().getRotation())
                .build();
        preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);
    }

    /**
     * Saves a photo to the root of external storage, named with the 14-digit "yyyyMMddHHmmss"
     * timestamp plus ".jpg", and adds it to the front of the picked images as selected.
     */
    private void captureData() {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        File file = new File(Environment.getExternalStorageDirectory().getPath(), mDateFormat.format(new Date()) + ".jpg");

        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
        // Callbacks arrive on the single-thread executor, not the main thread.
        imageCapture.takePicture(outputFileOptions, executor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {

                // The list is also read by the adapters, so it is changed only on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ImageModel imageModel = new ImageModel();
                                imageModel.setImage(file.getAbsolutePath());
                                imageModel.setSelected(true);
                                imageModel.setTitle(file.getName());
                                // Added only to the picked list and not to the gallery list, so
                                // the grid does not show this photo.
                                selectedImageList.add(0, imageModel);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(@NonNull ImageCaptureException error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * setView runs only when both requested permissions are granted; the results come in request
     * order, storage first and camera second.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                setView();
            } else {
                Toast.makeText(this, "Permission Required", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a sheet asking for a field title and value and appends a removable row with them to
     * linSpecification. The dialog is a local that shadows the upload sheet field, so that field
     * is not affected.
     */
    public void addField() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_add_view);
        TextInputEditText edt_key = dialog.findViewById(R.id.edt_key);
        TextInputEditText edt_value = dialog.findViewById(R.id.edt_value);
        Button btn_add = dialog.findViewById(R.id.btn_add);

        btn_add.setOnClickListener(view -> {
            // Both fields are checked before returning, so both errors can show at once.
            boolean hasError = false;
            if (edt_key.getText().toString().isEmpty()) {
                edt_key.setError("Enter Valid Field Title");
                hasError = true;
            }

            if (edt_value.getText().toString().isEmpty()) {
                edt_value.setError("Enter Valid Field Value");
                hasError = true;
            }

            if (!hasError) {
                // Inflated without a parent; the row takes its layout parameters when addView
                // attaches it.
                View rowView = LayoutInflater.from(UpdateProducts.this).inflate(R.layout.layout_custom_specification_view, null, false);
                TextView txt_title = rowView.findViewById(R.id.txt_title);
                EditText edt_line = rowView.findViewById(R.id.edt_line);
                ImageButton btn_remove = rowView.findViewById(R.id.btn_remove);

                txt_title.setText(edt_key.getText().toString());
                edt_line.setText(edt_value.getText().toString());

                btn_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the row through the button's parent, which needs the button to
                        // be a direct child of the row's root view.
                        linSpecification.removeView((View) view.getParent());
                    }
                });

                // Appended after the template fields, so the row is part of what getSpecification
                // reads.
                linSpecification.addView(rowView);

                Toast.makeText(getApplicationContext(), "View Added at Bottom of Screen", Toast.LENGTH_LONG).show();
                dialog.cancel();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Shows the upload sheet with one zero-progress row per picked image. It can't be dismissed
     * until the upload reports an error or finishes.
     */
    public void showDialog() {
        dialog = new BottomSheetDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_upload_product);
        uploadRecycler = dialog.findViewById(R.id.uploadRecycler);
        txt_error = dialog.findViewById(R.id.txt_error);
        progress = dialog.findViewById(R.id.progress);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UpdateProducts.this);
        uploadRecycler.setLayoutManager(linearLayoutManager);
        uploadList = new ArrayList<>();
        for (int i = 0; i < selectedImageList.size(); i++) {
            // The display name is the text after the last '/', so "/storage/DCIM/a.jpg" shows as
            // "a.jpg".
            uploadList.add(new UploadModel(selectedImageList.get(i).getImage(), selectedImageList.get(i).getImage().substring(selectedImageList.get(i).getImage().lastIndexOf("/") + 1), 0));
        }
        uploadImageAdapter = new UploadImageAdapter(UpdateProducts.this, uploadList, null);
        uploadRecycler.setAdapter(uploadImageAdapter);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Uploads the picked images in strip order with the current user value and, when all are done,
     * passes the cleaned addresses on to submitProducts.
     */
    public void uploadFiles() {
        showDialog();
        final File[] files = new File[selectedImageList.size()];
        for (int i = 0; i < selectedImageList.size(); i++) {
            files[i] = new File(selectedImageList.get(i).getImage());
        }
        FileUploader fileUploader = new FileUploader(UpdateProducts.this);
        fileUploader.uploadFiles("https://vendor-store.example/wp-json/custom-plugin/upload_image", "file"
                , AppController.Pref().getstr(UpdateProducts.this, "current_user"), files, new FileUploader.FileUploaderCallback() {
                    @Override
                    public void onError() {
                        // The sheet becomes dismissible and shows the error; uploadedImages stays
                        // null, so the next Update starts a new upload.
                        txt_error.setText("Something went wrong, Try again!");
                        progress.setVisibility(View.GONE);
                        dialog.setCancelable(true);
                    }

                    @Override
                    public void onFinish(String[] responses) {
                        txt_error.setText("Processing....");
                        dialog.setCancelable(true);
                        List<String> images = new ArrayList<>();
                        // Prints the array object's reference, not its contents.
                        Log.e("RESPONSE ", responses.toString());
                        for (int i = 0; i < responses.length; i++) {
                            // Strips brackets and quotes from each response; "[\"x\"]" becomes
                            // "x". The cleaned addresses go with the new product.
                            images.add(responses[i].replace("[", "").replace("]", "").replace("\"", ""));
                        }
                        // Set before the call so submitProducts skips the upload branch and sends
                        // the product.
                        uploadedImages = images;
                        submitProducts();
                    }

                    @Override
                    public void onProgressUpdate(int currentPercent, int totalPercent, int currentIndex) {
                        // currentIndex is used as one-based: index 1 updates the first row.
                        uploadList.get(currentIndex - 1).setProgress(currentPercent);
                        uploadImageAdapter.setUploadList(uploadList);
                        uploadImageAdapter.notifyDataSetChanged();
                        Log.e("Progress Status", currentPercent + " " + totalPercent + " " + currentIndex);
                    }
                });
    }
}
