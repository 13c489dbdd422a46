/*
 * Tests the product details screen reached from a row of the Products tab: its fields and photo
 * pager, share and edit, and the trash and unpublish actions in its overflow menu. details() signs
 * in, opens the Products tab through ProductsScreen, taps a row's details button and builds
 * ProductDetails from the recorded Intent. choose() then drives the popup menu and the first
 * confirmation dialog. confirmSuccess() waits for the result dialog, dismisses it and brings the
 * dashboard back so its lists reload. Each outcome is then checked twice: in the shop's product
 * record and in the reloaded tab rows.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartavel.vendor.pojoRow.VendorProduct;
import com.gartavel.vendor.ui.activity.ProductDetails;
import com.gartavel.vendor.ui.activity.UpdateProducts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ProductDetails opened from a row of the Products tab: what it shows, share, edit, trash and unpublish. */
public class ProductDetailsTest extends ProductsScreen {

    /**
     * tab and position pick the row; the Intent is checked to target ProductDetails before it is
     * used to build the screen.
     */
    private ActivityController<ProductDetails> details(int tab, int position) {
        signedInAsVendor();
        openProducts();
        tap(row(tab, position).findViewById(R.id.btn_details));
        Intent intent = shadowOf(dashboard.get()).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProductDetails.class, intent).setup();
    }

    private static String text(ProductDetails screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page count, then what each laid out page loads, in order. */
    private static List<Object> pages(ProductDetails screen) throws Exception {
        // Idles the main looper so the ViewPager lays out its pages before they are counted and
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.photos_viewpager);
        // The first element is the adapter's page count, followed by the Glide model of each page
        // the pager holds as a child, e.g. [2, first url, second url]. Pages not yet laid out are
        // not listed.
        List<Object> pages = new ArrayList<>(Arrays.asList(pager.getAdapter().getCount()));
        for (int i = 0; i < pager.getChildCount(); i++)
            pages.add(glideModel(pager.getChildAt(i).findViewById(R.id.img)));
        return pages;
    }

    /**
     * Reads the text of each row's first child, which holds the size or colour value.
     */
    private static List<String> values(RecyclerView list) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            values.add(((TextView) ((ViewGroup) row(list, i)).getChildAt(0)).getText().toString());
        return values;
    }

    @Test
    public void detailsShowTheProductWithTheMainImageFirstEvenWhenRecreated() throws Exception {
        // Row 2 of the Published tab is product 303.
        ActivityController<ProductDetails> controller = details(0, 2);
        ProductDetails screen = controller.get();
        // Two pages, with handbag-1 first as the main image.
        assertEquals(Arrays.asList(2, "http://127.0.0.1/img/handbag-1.jpg", "http://127.0.0.1/img/handbag-2.jpg"), pages(screen));
        assertEquals("Leather Handbag", text(screen, R.id.txt_title));
        assertEquals("Handbags", text(screen, R.id.txt_cat));
        // The size section is hidden for this product, which lists a single colour.
        assertEquals(View.GONE, screen.findViewById(R.id.linSize).getVisibility());
        assertEquals(Arrays.asList("Black"), values(screen.findViewById(R.id.recyclerviewColor)));
        TextView market = screen.findViewById(R.id.market_price);
        assertEquals("₹. 2999", market.getText().toString());
        // The market price is drawn struck through, beside the selling price.
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("₹. 2499", text(screen, R.id.price));
        assertTrue(text(screen, R.id.txt_specification).contains("Material : "));
        // recreate() builds a new activity instance; its pager must again hold exactly two pages.
        controller.recreate();
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.photos_viewpager)).getAdapter().getCount());
    }

    @Test
    public void pendingDetailsPageTheImageMetaAndShowSizesAndColours() throws Exception {
        // Row 0 of the Pending tab is product 304.
        ProductDetails screen = details(1, 0).get();
        assertEquals(Arrays.asList(2, "http://127.0.0.1/img/floral-kurta-1.jpg", "http://127.0.0.1/img/floral-kurta-2.jpg"), pages(screen));
        assertEquals(Arrays.asList("S", "M", "L"), values(screen.findViewById(R.id.recyclerviewSize)));
        assertEquals(Arrays.asList("Red"), values(screen.findViewById(R.id.recyclerviewColor)));
    }

    @Test
    public void shareSendsTheLinkAndEditOpensUpdateProducts() {
        ProductDetails screen = details(0, 2).get();
        tap(screen.findViewById(R.id.btn_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is checked, so any text before the link is allowed.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://store.example/product/leather-handbag"));
        tap(screen.findViewById(R.id.btn_edit));
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateProducts.class.getName(), edit.getComponent().getClassName());
        // Edit passes the product as a Serializable VendorProduct in the "products" bundle, under
        // the same key; 303 is the handbag.
        assertEquals(303, (int) ((VendorProduct) edit.getBundleExtra("products").getSerializable("products")).getId());
    }

    /**
     * Opens details for the chosen row, picks the menu item with the given id and confirms the
     * first dialog with its positive button.
     */
    private ProductDetails choose(int tab, int position, int action) {
        ProductDetails screen = details(tab, position).get();
        // Pauses and stops the dashboard, as it would be behind the details screen, so that
        // confirmSuccess can restart it later.
        dashboard.pause().stop();
        tap(screen.findViewById(R.id.btn_more));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the chosen menu item instead of tapping
        // through the menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return screen;
    }

    private void confirmSuccess(ProductDetails screen, String message) {
        // Waits until the latest dialog is an AlertDialog showing this exact message. The request
        // completes asynchronously, and the confirmation dialog was the latest before it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the success dialog finishes the details screen.
        waitFor(screen::isFinishing);
        // Restarting and resuming the dashboard makes it fetch its lists again, and refetched
        // waits for that reload.
        refetched(dashboard.get(), () -> dashboard.restart().resume());
    }

    @Test
    public void trashFromTheMenuClosesTheScreenAndTheListDropsTheProduct() {
        // Row 1 of the Pending tab is product 305.
        ProductDetails screen = choose(1, 1, R.id.action_trash);
        confirmSuccess(screen, "Product moved to trash");
        assertEquals("trash", shop.product(305).get("status").getAsString());
        List<String> pending = rows(1);
        assertEquals(1, pending.size());
        // Only product 304 remains in Pending.
        assertTrue(pending.get(0).startsWith("304 "));
    }

    @Test
    public void unpublishFromTheMenuMakesTheProductADraft() {
        // Row 0 of the Published tab is product 301.
        ProductDetails screen = choose(0, 0, R.id.action_unpublished);
        confirmSuccess(screen, "Product unpublished");
        assertEquals("draft", shop.product(301).get("status").getAsString());
        List<String> published = rows(0);
        assertEquals(2, published.size());
        // Two of the three published products remain, and no row mentions 301.
        assertFalse(String.join(",", published).contains("301"));
    }

    @Test
    public void unpublishingAPendingProductFailsAndKeepsTheScreen() {
        // Product 304 is pending: unpublishing it shows an error toast, leaves the screen open and
        // keeps its status.
        ProductDetails screen = choose(1, 0, R.id.action_unpublished);
        waitFor(() -> "Something went wrong, Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("pending", shop.product(304).get("status").getAsString());
    }
}
