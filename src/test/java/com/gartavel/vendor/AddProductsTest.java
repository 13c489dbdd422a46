/*
 * Drives the add-product flow end to end under Robolectric, against the test shop that ShopTest
 * provides. openFromDashboard seeds the media store with real PNG files, signs in, opens the
 * Products tab and starts AddProducts from the intent the dashboard fires, so each test begins on
 * the image step. toTitle and submit walk the later wizard steps in a fixed order, and
 * uploadDialog finds the upload sheet afterwards. The tests check both the screen and the shop's
 * stored products and uploaded files, so a step skipped or reordered in a helper shows up as a
 * wrong server record.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartavel.vendor.ui.activity.AddProducts;
import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/** Adding a product from the dashboard: gallery images, the wizard, the upload and the add call. */
public class AddProductsTest extends ShopTest {
    /**
     * Files written by openFromDashboard, in insertion order. Tests compare the uploaded bytes
     * against them, or delete one to make an upload fail.
     */
    private final List<File> gallery = new ArrayList<>();
    /**
     * Kept so that the first test can pause and resume the same dashboard after AddProducts
     * finishes.
     */
    private ActivityController<BottomDashboard> dashboard;

    /**
     * Runs before each test. It grants the camera and storage permissions and registers one camera
     * whose lens faces back, so the add screen starts on a device that reports a back camera.
     */
    @Before
    public void deviceWithBackCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(back)).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
    }

    /**
     * images is how many gallery files to create; zero creates none. Each file is inserted into
     * MediaStore and read back for the DATA path the resolver assigned. A real 4x4 PNG is then
     * written at that path, so the screen can show it and the upload sends actual bytes.
     */
    private AddProducts openFromDashboard(int images) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < images; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Querying the inserted row gives the file path the resolver chose. The cursor is
            // closed by try-with-resources.
            try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
                // mkdirs makes sure the folder of the DATA path exists before ImageIO writes into
                // it.
                file.getParentFile().mkdirs();
                BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
                // One pixel differs per index (0x102030 for the first file, 0x204060 for the
                // second). This gives every file distinct bytes, so the base64 check in the first
                // test can tell which files reached the server.
                image.setRGB(0, 0, 0x102030 * (i + 1));
                ImageIO.write(image, "png", file);
                gallery.add(file);
            }
        }
        signedInAsVendor();
        dashboard = Robolectric.buildActivity(BottomDashboard.class).setup();
        tap(dashboard.get().findViewById(R.id.navigation_products));
        TextView add = dashboard.get().findViewById(R.id.btn_action);
        // The Products tab's action button must read "Add Products" before it is tapped, so the
        // tap is known to be the one that starts AddProducts.
        assertEquals("Add Products", add.getText().toString());
        tap(add);
        // The activity is built from the exact intent the dashboard started, not from a fresh one.
        AddProducts screen = Robolectric.buildActivity(AddProducts.class, shadowOf(dashboard.get()).getNextStartedActivity()).setup().get();
        // A non-null adapter on the size list is taken as the sign that the screen has finished
        // loading.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.sizeList)).getAdapter() != null);
        // Waits for the camera provider future for up to 100 rounds. Each round advances the main
        // looper by 500 ms of virtual time and sleeps 20 ms of real time so background work can
        // proceed. After the last round the screen is returned whether or not the future is done.
        for (int i = 0; i < 100 && !ProcessCameraProvider.getInstance(screen).isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        return screen;
    }

    /**
     * Every wizard step advances through the same btn_next button.
     */
    private static void next(AddProducts screen) {
        tap(screen.findViewById(R.id.btn_next));
    }

    /** From the categories step to the title step: Men's Fashion, Shirts, Casual Shirts, sizes M and L, Blue, Sleeve Full. */
    private static void toTitle(AddProducts screen) {
        // Groups and children are tapped by flat list position, which ExpandableListView computes
        // from packed positions. The child's flat position is only valid after the first tap has
        // expanded group 1.
        ExpandableListView groups = screen.findViewById(R.id.parentList);
        tapItem(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)));
        tapItem(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
        tap(row(screen.findViewById(R.id.childList), 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.variation).getVisibility());
        tap(row(screen.findViewById(R.id.sizeList), 1));
        tap(row(screen.findViewById(R.id.sizeList), 2));
        next(screen);
        tap(row(screen.findViewById(R.id.colorList), 1));
        next(screen);
        ViewGroup specification = screen.findViewById(R.id.linSpecification);
        // Specification views are added to linSpecification after the step opens, so the test
        // waits for a first child before tapping. Child 1 is a RadioGroup, and its first button is
        // chosen.
        waitFor(() -> specification.getChildCount() > 0);
        tap(((RadioGroup) specification.getChildAt(1)).getChildAt(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.title).getVisibility());
    }

    /**
     * Types the title, moves on, fills the market and selling prices, and presses next, which
     * starts the upload. The order matters because each field lives on the step that the previous
     * next reveals.
     */
    private static void submit(AddProducts screen, String title) {
        type(screen.findViewById(R.id.edt_title), title);
        next(screen);
        type(screen.findViewById(R.id.edt_market_price), "1299");
        type(screen.findViewById(R.id.edt_selling_price), "999");
        next(screen);
    }

    /**
     * Looks through every dialog shown so far, including dismissed ones, and returns the first
     * BottomSheetDialog. Fails the test if none was shown.
     */
    private static Dialog uploadDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof BottomSheetDialog)
                return d;
        throw new AssertionError("no upload dialog");
    }

    /**
     * Files are compared by content, using the base64 of the whole file.
     */
    private static String base64(File file) throws Exception {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void vendorAddsAProductWithTwoGalleryImages() throws Exception {
        AddProducts screen = openFromDashboard(2);
        View nextBar = screen.findViewById(R.id.rel_button);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image).getVisibility());
        // The next bar stays hidden until at least one image is selected; the first tap below
        // shows it.
        assertEquals(View.GONE, nextBar.getVisibility());
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(row(grid, 0));
        assertEquals(View.VISIBLE, nextBar.getVisibility());
        tap(row(grid, 1));
        // Both picks appear in the strip of selected images before the wizard moves on.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.selectedImageRecyclerView)).getAdapter().getItemCount());
        next(screen);

        // The categories step opens with every group collapsed and no child list, so toTitle's
        // taps start from a known state.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.categories).getVisibility());
        ExpandableListView groups = screen.findViewById(R.id.parentList);
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++)
            assertFalse(groups.isGroupExpanded(i));
        assertNull(((RecyclerView) screen.findViewById(R.id.childList)).getAdapter());
        toTitle(screen);
        submit(screen, "Oxford Casual Shirt");

        // The add ends with an AlertDialog. Until it becomes the latest dialog, the upload and the
        // add call are still in progress.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Product Successfully Added", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Exit", done.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The upload sheet, closed by the add, as its window last laid it out: a row for each image.
        RecyclerView uploads = uploadDialog().findViewById(R.id.uploadRecycler);
        assertEquals(2, uploads.getChildCount());
        for (int i = 0; i < 2; i++)
            assertEquals("Uploaded", ((TextView) uploads.getChildAt(i).findViewById(R.id.txt_progress)).getText().toString());

        // The newly added product is the last element of the shop's product list.
        JsonArray products = shop.products();
        JsonObject added = products.get(products.size() - 1).getAsJsonObject();
        assertEquals("Oxford Casual Shirt", added.get("name").getAsString());
        assertEquals("pending", added.get("status").getAsString());
        // The first category entry and the description carry the wizard's choices: the child
        // category's id and the Sleeve option picked in toTitle.
        assertEquals(21, added.getAsJsonArray("categories_name").get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(added.get("description").getAsString().contains("Sleeve : Full"));
        JsonArray images = new JsonArray();
        List<String> stored = new ArrayList<>();
        // Expected image URLs are rebuilt from the shop's upload names in the order the shop
        // reports them, so meta_data must list the images in that same order. The stored files'
        // bytes are collected in the same pass.
        for (String name : shop.uploads()) {
            images.add(shop.url() + "/uploads/" + name);
            stored.add(base64(new File(shop.uploadDir(), name)));
        }
        assertEquals(images, added.getAsJsonArray("meta_data").get(0).getAsJsonObject().get("value"));
        assertEquals(2, stored.size());
        // Each gallery file's bytes must be among the stored uploads. The distinct pixels make
        // this a two-of-two match rather than one file counted twice.
        for (File file : gallery)
            assertTrue(stored.contains(base64(file)));

        Button addMore = done.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Add More", addMore.getText().toString());
        // Add More finishes this screen and starts a fresh AddProducts. Idling the looper lets the
        // finish take effect before the checks.
        tap(addMore);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(AddProducts.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Pausing and resuming the dashboard makes it show its products again; refetched returns
        // the pager shown afterwards.
        ViewPager pager = refetched(dashboard.get(), () -> dashboard.pause().resume());
        tap(((TabLayout) dashboard.get().findViewById(R.id.tab_layout)).getTabAt(1).view);
        // The fragment at page 1 holds the list of pending products.
        RecyclerView pending = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.products);
        // There are three pending rows, and the new product is in the third.
        assertEquals(3, pending.getAdapter().getItemCount());
        assertEquals("Oxford Casual Shirt", ((TextView) row(pending, 2).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void aNinthImageIsRefusedUntilOneIsRemovedFromTheStrip() throws Exception {
        // Nine images is one more than the eight the screen allows.
        AddProducts screen = openFromDashboard(9);
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        RecyclerView strip = screen.findViewById(R.id.selectedImageRecyclerView);
        // The vendor drags the gallery sheet up over the camera to reach the photos below its peek.
        BottomSheetBehavior.from(screen.findViewById(R.id.bottomSheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        for (int i = 0; i < 8; i++)
            tap(row(grid, i));
        // The ninth tap is refused with a toast, and the strip stays at eight.
        tap(row(grid, 8));
        assertEquals("You can select only 8 images for each products", ShadowToast.getTextOfLatestToast());
        assertEquals(8, strip.getAdapter().getItemCount());
        // Removing the strip's first entry clears the selection mark on grid row 7, so the strip
        // lists the latest pick first. A ninth pick is then accepted.
        tap(row(strip, 0).findViewById(R.id.img_close));
        assertEquals(7, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, row(grid, 7).findViewById(R.id.img_selected).getVisibility());
        tap(row(grid, 8));
        assertEquals(8, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(grid, 8).findViewById(R.id.img_selected).getVisibility());
    }

    @Test
    public void anEmptyTitleIsRefusedAndAFailedUploadAddsNothing() throws Exception {
        AddProducts screen = openFromDashboard(1);
        tap(row(screen.findViewById(R.id.recyclerview), 0));
        next(screen);
        toTitle(screen);
        // Next with an empty title keeps the title step visible and sets an error on the field.
        next(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.title).getVisibility());
        assertEquals("Enter Product Title", ((EditText) screen.findViewById(R.id.edt_title)).getError().toString());

        // Deleting the only gallery file after it was selected makes its upload fail.
        assertTrue(gallery.get(0).delete());
        submit(screen, "Oxford Casual Shirt");
        Dialog upload = uploadDialog();
        TextView status = upload.findViewById(R.id.txt_error);
        // The sheet stays open with its error text and hides the first sibling of that text.
        // Neither products nor uploads change: the shop still holds 10 products and no files.
        waitFor(() -> "Something went wrong, Try again!".equals(status.getText().toString()));
        assertEquals(View.GONE, ((ViewGroup) status.getParent()).getChildAt(0).getVisibility());
        assertTrue(upload.isShowing());
        assertEquals(10, shop.products().size());
        assertTrue(shop.uploads().isEmpty());
    }
}
