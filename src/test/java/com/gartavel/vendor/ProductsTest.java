/*
 * Tests the Products tab's four status lists, an empty status, an unusable server reply, a
 * variable product with no variations, and trashing a product from its row. Most tests sign in and
 * call openProducts(). Two tests first change where the app's data comes from. One restarts the
 * shop from an edited copy of the seed file, passed through the shop.seed property. The other
 * points AppController.SERVER_PROPERTY at a local server that answers every path with an HTML
 * page. Rows are compared as the text strings built by ProductsScreen.rows().
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.utils.AppController;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** The Products tab: products by status, and moving one to the trash from its row. */
public class ProductsTest extends ProductsScreen {

    @Test
    public void tabsListTheVendorsProductsByStatus() throws Exception {
        signedInAsVendor();
        openProducts();
        TabLayout tabs = dashboard.get().findViewById(R.id.tab_layout);
        // The four tab titles, joined with single spaces.
        assertEquals("Published Pending Rejected Trashed", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        assertEquals(Arrays.asList(
                "301 | publish | Linen Casual Shirt | Market Price ₹. 1299 | Selling Price ₹. 999",
                "302 | publish | Classic Formal Shirt | Market Price ₹. 1499 | Selling Price ₹. 1499",
                "303 | publish | Leather Handbag | Market Price ₹. 2999 | Selling Price ₹. 2499"), rows(0));
        assertEquals(Arrays.asList(
                "304 | pending | Floral Cotton Kurta | Market Price ₹. 899 | Selling Price ₹. 699",
                "305 | pending | Festive Silk Kurta | Market Price ₹. 2199 | Selling Price ₹. 1899"), rows(1));
        // The row image for product 304 loads its first photo.
        assertEquals("http://127.0.0.1/img/floral-kurta-1.jpg", glideModel(row(1, 0).findViewById(R.id.img)));
        assertEquals(Arrays.asList(
                "306 | rejected | Printed Casual Shirt | Market Price ₹. 799 | Selling Price ₹. 799",
                "307 | rejected | Slim Formal Shirt | Market Price ₹. 1599 | Selling Price ₹. 1299"), rows(2));
        assertEquals(Arrays.asList("308 | trash | Canvas Tote Bag | Market Price ₹. 599 | Selling Price ₹. 599"), rows(3));
    }

    @Test
    public void aVariableProductWithoutVariationsShowsItsOwnPrices() throws Exception {
        // Reads the seed file and gives product 301 an empty variation array.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/shop-seed.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement product : seed.getAsJsonArray("products"))
            if (product.getAsJsonObject().get("id").getAsInt() == 301)
                product.getAsJsonObject().add("variation", new JsonArray());
        Path file = Files.createTempFile("shop-seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set between stopping and starting the shop so that the restart can pick
        // up the edited copy; it and the temporary file are removed straight after.
        stopShop();
        System.setProperty("shop.seed", file.toString());
        startShop();
        System.clearProperty("shop.seed");
        Files.delete(file);
        signedInAsVendor();
        openProducts();
        // With no variations, the row still shows the product's own market and selling prices.
        assertEquals("301 | publish | Linen Casual Shirt | Market Price ₹. 1299 | Selling Price ₹. 999", rows(0).get(0));
    }

    @Test
    public void aProductListThatIsNotAnArrayShowsTheFailure() throws Exception {
        signedInAsVendor();
        // Port 0 lets the system pick a free loopback port, which is read back with
        // getAddress().getPort().
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            byte[] page = "<html>Down for maintenance</html>".getBytes(StandardCharsets.UTF_8);
            // Replies 200 with an HTML body, so the request succeeds but the body is not a JSON
            // array.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        down.start();
        // Points the app's requests at this server before the dashboard is built.
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:" + down.getAddress().getPort());
        try {
            BottomDashboard screen = Robolectric.buildActivity(BottomDashboard.class).setup().get();
            // The dashboard's first load fails with one message; once that dialog is dismissed,
            // the Products load fails with a different one.
            waitFor(() -> failed("Something went wrong, Try Again..."));
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            tap(screen.findViewById(R.id.navigation_products));
            waitFor(() -> failed("Something went wrong, Try Again!"));
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            down.stop(0);
        }
    }

    /**
     * True only while the latest dialog is a showing AlertDialog with exactly this message.
     */
    private static boolean failed(String message) {
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown instanceof AlertDialog && shown.isShowing()
                && message.equals(((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aStatusWithNoProductsShowsTheEmptyText() {
        signedInAs("vendor2", "8", "Kiran Handlooms");
        openProducts();
        // The second vendor has one published product and no pending ones.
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
        // Taps the delete icon on row 1 of Published, which is product 302.
        tap(row(0, 1).findViewById(R.id.img_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to move this product to trash?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // refetched waits for the list reload that the confirm triggers.
        refetched(dashboard.get(), () -> tap(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals("trash", shop.product(302).get("status").getAsString());
        assertEquals(Arrays.asList(
                "301 | publish | Linen Casual Shirt | Market Price ₹. 1299 | Selling Price ₹. 999",
                "303 | publish | Leather Handbag | Market Price ₹. 2999 | Selling Price ₹. 2499"), rows(0));
        assertEquals("Product moved to trash", ShadowToast.getTextOfLatestToast());
        // The trashed product now appears beside 308 in the Trashed tab.
        assertEquals(Arrays.asList(
                "302 | trash | Classic Formal Shirt | Market Price ₹. 1499 | Selling Price ₹. 1499",
                "308 | trash | Canvas Tote Bag | Market Price ₹. 599 | Selling Price ₹. 599"), rows(3));
    }

    @Test
    public void trashFromARowWorksOnARecreatedScreen() {
        signedInAsVendor();
        openProducts();
        // Recreating rebuilds the dashboard and its fragments, so the test waits for the new pager
        // before tapping, which checks that the row delete works on the new instance.
        dashboard.recreate();
        waitFor(() -> ((ViewPager) dashboard.get().findViewById(R.id.pager)).getAdapter() != null);
        tap(row(0, 1).findViewById(R.id.img_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        refetched(dashboard.get(), () -> tap(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals("Product moved to trash", ShadowToast.getTextOfLatestToast());
        assertEquals("trash", shop.product(302).get("status").getAsString());
    }
}
