package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The Products tab: products by status, and moving one to the trash from its row. */
public class ProductsTest extends ProductsScreen {

    @Test
    public void tabsListTheVendorsProductsByStatus() throws Exception {
        signedInAsVendor();
        openProducts();
        TabLayout tabs = dashboard.get().findViewById(R.id.tab_layout);
        assertEquals("Published Pending Rejected Trashed", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        assertEquals(Arrays.asList(
                "301 | publish | Linen Casual Shirt | Market Price ₹. 1299 | Selling Price ₹. 999",
                "302 | publish | Classic Formal Shirt | Market Price ₹. 1499 | Selling Price ₹. 1499",
                "303 | publish | Leather Handbag | Market Price ₹. 2999 | Selling Price ₹. 2499"), rows(0));
        assertEquals(Arrays.asList(
                "304 | pending | Floral Cotton Kurta | Market Price ₹. 899 | Selling Price ₹. 699",
                "305 | pending | Festive Silk Kurta | Market Price ₹. 2199 | Selling Price ₹. 1899"), rows(1));
        assertEquals("http://127.0.0.1/img/floral-kurta-1.jpg", glideModel(row(1, 0).findViewById(R.id.img)));
        assertEquals(Arrays.asList(
                "306 | rejected | Printed Casual Shirt | Market Price ₹. 799 | Selling Price ₹. 799",
                "307 | rejected | Slim Formal Shirt | Market Price ₹. 1599 | Selling Price ₹. 1299"), rows(2));
        assertEquals(Arrays.asList("308 | trash | Canvas Tote Bag | Market Price ₹. 599 | Selling Price ₹. 599"), rows(3));
    }

    @Test
    public void aStatusWithNoProductsShowsTheEmptyText() {
        signedInAs("vendor2", "8", "Kiran Handlooms");
        openProducts();
        assertEquals(1, rows(0).size());
        View pending = page(1);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.txt_no).getVisibility());
        assertEquals("No products", ((TextView) pending.findViewById(R.id.txt_no)).getText().toString());
        assertEquals(View.GONE, pending.findViewById(R.id.products).getVisibility());
    }

    @Test
    public void trashFromARowAsksThenReloadsWithoutTheProduct() {
        signedInAsVendor();
        openProducts();
        tap(row(0, 1).findViewById(R.id.img_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to move this product to trash?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        refetched(dashboard.get(), () -> tap(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals("trash", shop.product(302).get("status").getAsString());
        assertEquals(Arrays.asList(
                "301 | publish | Linen Casual Shirt | Market Price ₹. 1299 | Selling Price ₹. 999",
                "303 | publish | Leather Handbag | Market Price ₹. 2999 | Selling Price ₹. 2499"), rows(0));
        assertEquals("Product moved to trash", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(
                "302 | trash | Classic Formal Shirt | Market Price ₹. 1499 | Selling Price ₹. 1499",
                "308 | trash | Canvas Tote Bag | Market Price ₹. 599 | Selling Price ₹. 599"), rows(3));
    }
}
