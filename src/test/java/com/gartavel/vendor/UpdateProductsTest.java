/*
 * Walks a signed-in vendor from the dashboard's Products tab through ProductDetails into
 * UpdateProducts, steps through its pages, and then reads product 301 back from ShopServer to
 * check what the update call stored. The page order is categories, sizes (variation), colours,
 * title with the specification form, and prices; btn_next moves forward and back moves one page
 * back. openEditor and toPriceStep build the shared starting points. rows turns a list into one
 * "name*" string, so a whole selection can be compared in a single assertion.
 */
package com.gartavel.vendor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.ui.activity.ProductDetails;
import com.gartavel.vendor.ui.activity.UpdateProducts;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Editing a product: ProductDetails' edit button, the UpdateProducts steps and the update call. */
public class UpdateProductsTest extends ShopTest {

    @Test
    public void editsAProductFromItsDetailsScreen() {
        UpdateProducts editor = openEditor();
        ExpandableListView groups = editor.findViewById(R.id.parentList);
        ExpandableListAdapter tree = groups.getExpandableListAdapter();
        // These are the editor's top-level groups, in adapter order.
        assertEquals("Accessories,Men's Fashion,Women's Fashion", tree.getGroup(0) + "," + tree.getGroup(1) + "," + tree.getGroup(2));
        // The product's own category group opens already expanded, and rows marks its current
        // subcategory with "*".
        assertTrue(groups.isGroupExpanded(1));
        RecyclerView subs = editor.findViewById(R.id.childList);
        assertEquals("Casual Shirts*,Formal Shirts", rows(subs, R.id.txt_name));

        // getFlatListPosition turns the packed group and child positions into the flat index that
        // tapItem needs. The group is tapped first so that its child row exists before it is
        // tapped.
        tapItem(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)));
        tapItem(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)));
        assertEquals("Cotton Kurtas,Silk Kurtas", rows(subs, R.id.txt_name));
        // Tapping a subcategory row (Silk Kurtas here) is what moves the editor on to the sizes
        // page.
        tap(row(subs, 1));

        RecyclerView sizes = editor.findViewById(R.id.sizeList);
        // S and M start marked, as the product's current sizes.
        assertEquals("S*,M*,L,XL,XXL", rows(sizes, R.id.size));
        tap(row(sizes, 1));
        tap(row(sizes, 2));
        // Sizes toggle one at a time: the tap on M unmarks it and the tap on L marks it, which
        // leaves S and L.
        assertEquals("S*,M,L*,XL,XXL", rows(sizes, R.id.size));
        next(editor);
        RecyclerView colours = editor.findViewById(R.id.colorList);
        // Colours toggle the same way. Turning White off and Red on leaves Blue and Red, and the
        // stored description lists Blue first although Red is row 0, so the expected order follows
        // when each colour was picked.
        assertEquals("Red,Blue*,Green,Black,White*", rows(colours, R.id.txt_color));
        tap(row(colours, 4));
        tap(row(colours, 0));
        next(editor);

        LinearLayout form = editor.findViewById(R.id.linSpecification);
        // The specification form appears asynchronously. Its six children are title-then-input
        // pairs, so children 1, 3 and 5 are the three inputs, and child 5 holds the check boxes.
        waitFor(() -> form.getChildCount() == 6);
        RadioGroup work = (RadioGroup) form.getChildAt(1);
        assertEquals(LinearLayout.VERTICAL, work.getOrientation());
        tap(work.getChildAt(1));
        CheckBox wedding = (CheckBox) ((ViewGroup) form.getChildAt(5)).getChildAt(1);
        tap(wedding);

        // Tapping add with both fields empty keeps the sheet open and flags both fields.
        Dialog refused = addField(editor, "", "");
        assertTrue(refused.isShowing());
        assertEquals("Enter Valid Field Title", ((EditText) refused.findViewById(R.id.edt_key)).getError().toString());
        assertEquals("Enter Valid Field Value", ((EditText) refused.findViewById(R.id.edt_value)).getError().toString());
        refused.dismiss();
        // A valid pair closes the sheet and appends its row as child 6. The next line removes that
        // row again, so "Lining" never reaches the description.
        assertFalse(addField(editor, "Lining", "Silk").isShowing());
        tap(form.getChildAt(6).findViewById(R.id.btn_remove));
        addField(editor, "Care", "Dry clean");
        // Six form children plus the one remaining custom row (Care) make 7.
        assertEquals(7, form.getChildCount());

        EditText title = editor.findViewById(R.id.edt_title);
        type(title, "");
        next(editor);
        // An empty title blocks the step, sets the error and keeps the title page visible.
        assertEquals("Enter Product Title", title.getError().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.title).getVisibility());
        type(title, "Silk Festive Kurta");
        next(editor);
        // Market 1500 and selling 1200 become regular_price and sale_price. ShopServer.fill sets
        // price to the sale amount whenever it is above 0, which gives "1500 1200 1200".
        setPrices(editor, "1500", "1200");
        next(editor);

        // The update call is asynchronous, so the test waits until the latest dialog is the
        // success AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Product Successfully Updated", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        tap(done.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // Confirming the dialog closes the editor without starting any other screen.
        assertNull(shadowOf(editor).getNextStartedActivity());

        JsonObject product = shop.product(301);
        assertEquals("Silk Festive Kurta", product.get("name").getAsString());
        // The description holds the answered specification fields in form order, then the custom
        // field, then the sizes and colours chosen above.
        assertEquals("<h3 class=\"prod-heading\">Product Details</h3><ul class=\"prod-list\">"
                + "<li class=\"detail-list\">Work : Embroidered</li><li class=\"detail-list\">Occasion : Wedding</li>"
                + "<li class=\"detail-list\">Care : Dry clean</li><li class=\"detail-list\">Available Size : S, L</li>"
                + "<li class=\"detail-list\">Available Color : Blue, Red</li></ul>", product.get("description").getAsString());
        assertEquals("1500 1200 1200", product.get("regular_price").getAsString() + " "
                + product.get("sale_price").getAsString() + " " + product.get("price").getAsString());
        assertEquals(24, product.getAsJsonArray("categories_name").get(0).getAsJsonObject().get("id").getAsInt());
        // ShopServer.fill stores the request's Size and Color attributes under pa_size and
        // pa_color.
        assertEquals("{\"pa_size\":[\"S\",\"L\"],\"pa_color\":[\"Blue\",\"Red\"]}", product.get("attributes").toString());
        // Two sizes times two colours give 4 variations, and the last one pairs the last size with
        // the last colour.
        assertEquals(4, product.getAsJsonArray("variation").size());
        assertEquals("Size: L, Color: Red", product.getAsJsonArray("variation").get(3).getAsJsonObject()
                .get("attribute_summary").getAsString());
    }

    @Test
    public void priceStepRefusesPricesOutsideItsRules() {
        UpdateProducts editor = toPriceStep();
        // Each row holds the market price, the selling price and the Snackbar text expected for
        // that input.
        String[][] cases = {
                {"", "", "Enter Market Price"},
                {"99", "", "Market price minimum should be ₹.100"},
                {"", "500", "Enter Market Price"},
                {"500", "500", "Market price should be less than to market price"},
                {"500", "99", "Selling price minimum should be ₹.100"}};
        for (String[] c : cases) {
            setPrices(editor, c[0], c[1]);
            next(editor);
            assertEquals(c[2], snackbar(editor));
            // Each refused price leaves the price page on the screen.
            assertEquals(View.VISIBLE, editor.findViewById(R.id.price).getVisibility());
        }
        // Product 301 still has its old regular_price, so none of the refused attempts reached the
        // update call.
        assertEquals("1299", shop.product(301).get("regular_price").getAsString());
    }

    @Test
    public void backWalksTheStepsBackAndLeavesFromTheFirst() {
        UpdateProducts editor = toPriceStep();
        // These are the pages expected on the way back from prices: each back press shows the page
        // before, and the button label returns to Next.
        int[] steps = {R.id.title, R.id.color, R.id.variation, R.id.categories};
        for (int step : steps) {
            editor.onBackPressed();
            assertEquals(View.VISIBLE, editor.findViewById(step).getVisibility());
            assertEquals("Next", ((Button) editor.findViewById(R.id.btn_next)).getText().toString());
        }
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        // Back on the first page (categories) leaves the editor.
        assertTrue(editor.isFinishing());
    }

    /** Products tab, first published row's Details, then the edit button. */
    private UpdateProducts openEditor() {
        // The session is stored directly with a token from ShopServer.issueToken, so the login
        // screen is skipped.
        signedInAsVendor();
        BottomDashboard dashboard = Robolectric.buildActivity(BottomDashboard.class).setup().get();
        tap(dashboard.findViewById(R.id.navigation_products));
        // The pager exists only after the Products tab is tapped, and it gets pages only after the
        // product list is fetched; waiting for both avoids reading an empty pager.
        waitFor(() -> dashboard.findViewById(R.id.pager) != null
                && ((ViewPager) dashboard.findViewById(R.id.pager)).getChildCount() > 0);
        ViewPager pager = dashboard.findViewById(R.id.pager);
        // The page-0 fragment is taken from the pager's adapter. Its list of products is read
        // later through requireView.
        Fragment published = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        tap(row(published.requireView().findViewById(R.id.products), 0).findViewById(R.id.btn_details));
        // Robolectric only records the activities that are started. Building the next screen from
        // the recorded intent passes on that intent's extras.
        ProductDetails details = Robolectric.buildActivity(ProductDetails.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        tap(details.findViewById(R.id.btn_edit));
        UpdateProducts editor = Robolectric.buildActivity(UpdateProducts.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The editor loads its categories asynchronously, and childList gets an adapter only once
        // they have arrived.
        waitFor(() -> ((RecyclerView) editor.findViewById(R.id.childList)).getAdapter() != null);
        return editor;
    }

    private UpdateProducts toPriceStep() {
        UpdateProducts editor = openEditor();
        // Picking subcategory row 0 opens the sizes page. Two taps on next, with the preselected
        // sizes and colours, then lead to the title page, whose form must load before the last
        // next reaches prices.
        tap(row(editor.findViewById(R.id.childList), 0));
        next(editor);
        next(editor);
        LinearLayout form = editor.findViewById(R.id.linSpecification);
        waitFor(() -> form.getChildCount() > 0);
        next(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.price).getVisibility());
        return editor;
    }

    private static void next(UpdateProducts editor) {
        // This goes through ShopTest.tap, so the step fails if btn_next is not on the screen.
        tap(editor.findViewById(R.id.btn_next));
    }

    private static void setPrices(UpdateProducts editor, String market, String selling) {
        type(editor.findViewById(R.id.edt_market_price), market);
        type(editor.findViewById(R.id.edt_selling_price), selling);
    }

    private static Dialog addField(UpdateProducts editor, String key, String value) {
        tap(editor.findViewById(R.id.btn_add_specification));
        // The add button opens a sheet, which is then the latest dialog. It is returned so that
        // the caller can check whether it closed.
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet.findViewById(R.id.edt_key), key);
        type(sheet.findViewById(R.id.edt_value), value);
        tap(sheet.findViewById(R.id.btn_add));
        return sheet;
    }

    /** The shown Snackbar's text; then lets it time out so the next one can show. */
    private static String snackbar(UpdateProducts editor) {
        // The Snackbar is posted to the main looper, so the looper is idled before its text view
        // is looked up in the decor view.
        shadowOf(getMainLooper()).idle();
        String text = ((TextView) editor.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString();
        // Ten seconds of idle time let the Snackbar time out, so the next refused price shows a
        // new one instead of queuing behind it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        return text;
    }

    /** Row names, a marked row followed by "*". */
    private static String rows(RecyclerView list, int textId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            CardView card = row.findViewById(R.id.card);
            // Size and colour rows show selection by a light_orange CardView background; rows
            // without a card (subcategories) use a checked RadioButton.
            boolean marked = card == null ? ((RadioButton) row.findViewById(R.id.radio)).isChecked()
                    : card.getCardBackgroundColor().getDefaultColor() == row.getContext().getColor(R.color.light_orange);
            out.append(i > 0 ? "," : "").append(((TextView) row.findViewById(textId)).getText()).append(marked ? "*" : "");
        }
        return out.toString();
    }
}
