/*
 * Drives the vendor dashboard's Orders tab and the completed orders screen in Robolectric. It
 * compares each row's visible text with rows built from the shop's order records. dashboard()
 * builds BottomDashboard and waits for its pager; tab() taps a status tab and finds the matching
 * OrderFragment page; rows() flattens that page's list into pipe-joined strings, which expected()
 * rebuilds from shop.order. Each test signs in before building the dashboard. Started activities
 * are checked through the Intents the shadows record, and where a test goes on to the next screen
 * it builds that activity from the recorded Intent itself.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartavel.vendor.pojoRow.getOrder.OrderDetails;
import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.ui.activity.CompletedOrders;
import com.gartavel.vendor.ui.activity.OrderView;
import com.gartavel.vendor.ui.fragment.order.OrderFragment;
import com.gartavel.vendor.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The Orders tab's status pages and the completed orders list, against the stand-in. */
public class OrdersTest extends ShopTest {

    static ActivityController<BottomDashboard> dashboard() {
        ActivityController<BottomDashboard> controller = Robolectric.buildActivity(BottomDashboard.class).setup();
        // Waits until the pager has an adapter, so that tab() can find the status pages among the
        // Orders fragment's children.
        waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter() != null);
        return controller;
    }

    /** Taps the tab and returns its page's list of orders. */
    static RecyclerView tab(BottomDashboard d, int tab) {
        // Tapping the tab selects that pager page; the page's fragment is then looked up through
        // the Orders fragment's child fragment manager.
        tap(((TabLayout) d.findViewById(R.id.tab_layout)).getTabAt(tab).view);
        Fragment orders = d.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Picks the page by its section_number argument, which must equal the tab index; for
        // example, tab(d, 2) returns the list inside the fragment created with section_number 2.
        for (Fragment f : orders.getChildFragmentManager().getFragments())
            if (f instanceof OrderFragment && f.getArguments().getInt("section_number") == tab)
                return f.getView().findViewById(R.id.order);
        // Reached when no child page carries that section number, for example if the pager has not
        // created it.
        throw new AssertionError("no page " + tab);
    }

    /**
     * Turns each adapter position into one string of five fields, each followed by '|': id, date,
     * total, status and the button's label, as in "#101|date|₹ total|status|View Details|".
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder text = new StringBuilder();
            for (int id : new int[]{R.id.txt_order_id, R.id.txt_order_date, R.id.txt_order_total, R.id.txt_order_status, R.id.btn_view})
                text.append(((TextView) row.findViewById(id)).getText()).append('|');
            rows.add(text.toString());
        }
        return rows;
    }

    /**
     * Builds the rows that rows() should produce for the given order ids, using the shop's own
     * order records and the tab's button label; the ids must be passed in list order.
     */
    private List<String> expected(String label, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int id : ids) {
            JsonObject o = shop.order(id);
            // Formats date_created.date with the app's Utils.getFormatedDate and the same source
            // pattern, so the expected text follows whatever display format that method produces.
            String date = Utils.getFormatedDate(o.getAsJsonObject("date_created").get("date").getAsString(), "yyyy-MM-dd HH:mm:ss.SSSSSS");
            // Puts '|' after every field, including the last, exactly as rows() does.
            rows.add("#" + id + "|" + date + "|₹ " + o.get("total").getAsString() + "|" + o.get("status").getAsString() + "|" + label + "|");
        }
        return rows;
    }

    @Test
    public void tabsListTheVendorsOrdersByStatus() {
        signedInAsVendor();
        BottomDashboard d = dashboard().get();
        // Tab 0 holds orders 101 and 102, tab 1 holds 103 and 104, and tab 2 holds 105 and 106;
        // only the button label differs from tab to tab.
        assertEquals(expected("View Details", 101, 102), rows(tab(d, 0)));
        assertEquals(expected("Ready to Shipped", 103, 104), rows(tab(d, 1)));
        assertEquals(expected("Print Waybill", 105, 106), rows(tab(d, 2)));
    }

    @Test
    public void rowOpensOrderViewAndComingBackReloadsTheSameTab() {
        signedInAsVendor();
        ActivityController<BottomDashboard> controller = dashboard();
        BottomDashboard d = controller.get();
        // Taps the view button on the second row of tab 2, which is order 106.
        tap(row(tab(d, 2), 1).findViewById(R.id.btn_view));
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(OrderView.class.getName(), open.getComponent().getClassName());
        // The order travels as a Serializable OrderDetails inside the "order" bundle, under the
        // key "order_item".
        assertEquals(106, (int) ((OrderDetails) open.getBundleExtra("order").getSerializable("order_item")).getId());

        // Pausing and resuming the dashboard, as on return from OrderView, makes it reload; the
        // returned pager must still be on tab 2.
        assertEquals(2, refetched(d, () -> controller.pause().resume()).getCurrentItem());
        assertEquals(expected("Print Waybill", 105, 106), rows(tab(d, 2)));
    }

    @Test
    public void emptyTabsShowNoOrders() {
        // Signs in as a second vendor, who has one order in the first tab and none in the second.
        signedInAs("vendor2", "8", "Kiran Handlooms");
        BottomDashboard d = dashboard().get();
        assertEquals(expected("View Details", 201), rows(tab(d, 0)));
        // The list's parent is the page layout, which also holds the txt_no empty-state text.
        View approved = (View) tab(d, 1).getParent();
        assertEquals(View.GONE, approved.findViewById(R.id.order).getVisibility());
        assertTrue(approved.findViewById(R.id.txt_no).isShown());

        // btn_action starts CompletedOrders; Robolectric only records that Intent, so the test
        // builds the activity from it.
        tap(d.findViewById(R.id.btn_action));
        CompletedOrders completed = Robolectric.buildActivity(CompletedOrders.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // Waits for the empty text, because the list loads after setup returns.
        waitFor(() -> completed.findViewById(R.id.txt_no).isShown());
        assertEquals(View.GONE, completed.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void completedOrdersOpenReadOnly() {
        signedInAsVendor();
        BottomDashboard d = dashboard().get();
        tap(d.findViewById(R.id.btn_action));
        CompletedOrders completed = Robolectric.buildActivity(CompletedOrders.class, shadowOf(d).getNextStartedActivity()).setup().get();
        RecyclerView list = completed.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // Idles the main looper after the adapter appears, so the rows are bound before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Completed orders 107, 108 and 109 all carry the View Details label.
        assertEquals(expected("View Details", 107, 108, 109), rows(list));

        tap(row(list, 1).findViewById(R.id.btn_view));
        OrderView view = Robolectric.buildActivity(OrderView.class, shadowOf(completed).getNextStartedActivity()).setup().get();
        assertEquals("108", ((TextView) view.findViewById(R.id.txt_order_id)).getText().toString());
        // Opened from the completed list, the order screen hides both the update button and the
        // customer section.
        assertEquals(View.GONE, view.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rel_customer).getVisibility());
    }
}
