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

    private ActivityController<ProductDetails> details(int tab, int position) {
        signedInAsVendor();
        openProducts();
        row(tab, position).findViewById(R.id.btn_details).performClick();
        Intent intent = shadowOf(dashboard.get()).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProductDetails.class, intent).setup();
    }

    private static String text(ProductDetails screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page count, then what each laid out page loads, in order. */
    private static List<Object> pages(ProductDetails screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.photos_viewpager);
        List<Object> pages = new ArrayList<>(Arrays.asList(pager.getAdapter().getCount()));
        for (int i = 0; i < pager.getChildCount(); i++)
            pages.add(glideModel(pager.getChildAt(i).findViewById(R.id.img)));
        return pages;
    }

    private static List<String> values(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 200);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            values.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        return values;
    }

    @Test
    public void detailsShowTheProductWithTheMainImageFirstEvenWhenRecreated() throws Exception {
        ActivityController<ProductDetails> controller = details(0, 2);
        ProductDetails screen = controller.get();
        assertEquals(Arrays.asList(2, "http://127.0.0.1/img/handbag-1.jpg", "http://127.0.0.1/img/handbag-2.jpg"), pages(screen));
        assertEquals("Leather Handbag", text(screen, R.id.txt_title));
        assertEquals("Handbags", text(screen, R.id.txt_cat));
        assertEquals(View.GONE, screen.findViewById(R.id.linSize).getVisibility());
        assertEquals(Arrays.asList("Black"), values(screen.findViewById(R.id.recyclerviewColor)));
        TextView market = screen.findViewById(R.id.market_price);
        assertEquals("₹. 2999", market.getText().toString());
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("₹. 2499", text(screen, R.id.price));
        assertTrue(text(screen, R.id.txt_specification).contains("Material : "));
        controller.recreate();
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.photos_viewpager)).getAdapter().getCount());
    }

    @Test
    public void pendingDetailsPageTheImageMetaAndShowSizesAndColours() throws Exception {
        ProductDetails screen = details(1, 0).get();
        assertEquals(Arrays.asList(2, "http://127.0.0.1/img/floral-kurta-1.jpg", "http://127.0.0.1/img/floral-kurta-2.jpg"), pages(screen));
        assertEquals(Arrays.asList("S", "M", "L"), values(screen.findViewById(R.id.recyclerviewSize)));
        assertEquals(Arrays.asList("Red"), values(screen.findViewById(R.id.recyclerviewColor)));
    }

    @Test
    public void shareSendsTheLinkAndEditOpensUpdateProducts() {
        ProductDetails screen = details(0, 2).get();
        screen.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://store.example/product/leather-handbag"));
        screen.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateProducts.class.getName(), edit.getComponent().getClassName());
        assertEquals(303, (int) ((VendorProduct) edit.getBundleExtra("products").getSerializable("products")).getId());
    }

    private ProductDetails choose(int tab, int position, int action) {
        ProductDetails screen = details(tab, position).get();
        dashboard.pause().stop();
        screen.findViewById(R.id.btn_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    private void confirmSuccess(ProductDetails screen, String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        dashboard.restart().resume();
    }

    @Test
    public void trashFromTheMenuClosesTheScreenAndTheListDropsTheProduct() {
        ProductDetails screen = choose(1, 1, R.id.action_trash);
        confirmSuccess(screen, "Product moved to trash");
        assertEquals("trash", shop.product(305).get("status").getAsString());
        waitFor(() -> rows(1).size() == 1);
        assertTrue(rows(1).get(0).startsWith("304 "));
    }

    @Test
    public void unpublishFromTheMenuMakesTheProductADraft() {
        ProductDetails screen = choose(0, 0, R.id.action_unpublished);
        confirmSuccess(screen, "Product unpublished");
        assertEquals("draft", shop.product(301).get("status").getAsString());
        waitFor(() -> rows(0).size() == 2);
        assertFalse(String.join(",", rows(0)).contains("301"));
    }

    @Test
    public void unpublishingAPendingProductFailsAndKeepsTheScreen() {
        ProductDetails screen = choose(1, 0, R.id.action_unpublished);
        waitFor(() -> "Something went wrong, Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("pending", shop.product(304).get("status").getAsString());
    }
}
