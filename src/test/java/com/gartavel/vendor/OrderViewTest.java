/*
 * Tests OrderView as the vendor reaches it: open taps a row's view button in an Orders tab and
 * builds OrderView from the intent that tap starts. Each test then checks the shown fields or
 * performs an action (approve, ready to ship with a pickup slot, print waybill). The result is
 * read back from the shop's stored order. The click helper idles the main looper after each tap,
 * so dialogs are in place before assertions.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.ui.activity.OrderView;
import com.gartavel.vendor.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** The order screen opened from the Orders tab: details, approve, ready to ship and print waybill. */
public class OrderViewTest extends ShopTest {
    /**
     * Created on the first open call of a test and reused by later calls, so the second screen in
     * orderScreenShowsTheOrder comes from the same dashboard. JUnit makes a new instance per test,
     * so tests do not share it.
     */
    private ActivityController<BottomDashboard> dashboard;

    /**
     * tab is the Orders tab index, and row is the list row whose view button is tapped.
     * OrdersTest.tab locates that tab's list.
     */
    private OrderView open(int tab, int row) {
        if (dashboard == null) {
            signedInAsVendor();
            dashboard = OrdersTest.dashboard();
        }
        BottomDashboard d = dashboard.get();
        tap(row(OrdersTest.tab(d, tab), row).findViewById(R.id.btn_view));
        return Robolectric.buildActivity(OrderView.class, shadowOf(d).getNextStartedActivity()).setup().get();
    }

    private static String text(OrderView view, int id) {
        return text(view.getWindow().getDecorView(), id);
    }

    /**
     * Reads a TextView's text by id under any view; used for screens, dialogs and list rows.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the tap runs whatever the tap posted to the main looper before the caller looks
     * for its result.
     */
    private static void click(View view) {
        tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the text the pickup sheet shows for a day: the unpadded day of the month, the full
     * month name and the year. Day 5 of February gives "5-February-" followed by the year in an
     * English locale.
     */
    private static String dayText(Calendar day) {
        return String.format(Locale.getDefault(), "%d-%s-%d", day.get(Calendar.DAY_OF_MONTH),
                new SimpleDateFormat("MMMM").format(day.getTime()), day.get(Calendar.YEAR));
    }

    /** Ready to Ship's pickup sheet, opened from the order screen. */
    private static BottomSheetDialog slotSheet(OrderView view) {
        // After the order's update button is tapped, the latest dialog is the pickup sheet.
        click(view.findViewById(R.id.btn_update));
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // The sheet peeks at part of its height on this small screen: the vendor drags it up.
        sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return sheet;
    }

    @Test
    public void orderScreenShowsTheOrder() {
        OrderView view = open(0, 0);
        // The expected date comes from Utils.getFormatedDate itself, so the expectation holds in
        // whatever default locale the test runs.
        List<String> shown = Arrays.asList("101", "COD",
                Utils.getFormatedDate("2026-12-01 10:15:00.000000", "yyyy-MM-dd HH:mm:ss.SSSSSS"), "Processing", "Ring the bell",
                "₹ 998", "₹ 0.00", "₹ 50.00", "₹ 0.00", "₹ 30.00", "₹ 1078.00", "Asha Rao", "12 Main Rd, Near City Mall, Pune, MH, 411001");
        // ids lines up index by index with shown.
        int[] ids = {R.id.txt_order_id, R.id.txt_order_type, R.id.txt_order_date, R.id.txt_order_status, R.id.customer_note,
                R.id.txt_order_price, R.id.txt_order_discount, R.id.txt_order_shipping, R.id.txt_order_tax, R.id.txt_order_cod,
                R.id.txt_order_total, R.id.txt_customer_name, R.id.txt_customer_address};
        for (int i = 0; i < ids.length; i++)
            assertEquals(shown.get(i), text(view, ids[i]));
        assertTrue(view.findViewById(R.id.lin_notes).isShown());
        View item = row(view.findViewById(R.id.recyclerview), 0);
        assertEquals("Linen Casual Shirt|Qty: 2|₹ 998.00|Size: m|Color: white", text(item, R.id.txt_name) + "|" + text(item, R.id.txt_quantity)
                + "|" + text(item, R.id.txt_total) + "|" + text(item, R.id.txt_size) + "|" + text(item, R.id.txt_color));

        // The second order has no customer note, and its second item has no size or color, so
        // those views are hidden.
        view = open(0, 1);
        assertEquals("₹ 3498", text(view, R.id.txt_order_price));
        assertEquals(View.GONE, view.findViewById(R.id.lin_notes).getVisibility());
        item = row(view.findViewById(R.id.recyclerview), 1);
        assertEquals("Leather Handbag", text(item, R.id.txt_name));
        assertEquals(View.GONE, item.findViewById(R.id.txt_size).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.txt_color).getVisibility());
    }

    @Test
    public void approveMovesTheOrderToApproved() {
        OrderView view = open(0, 0);
        // The first order of the first Orders tab offers approve. Afterwards the server record has
        // status "approve".
        assertEquals("Approve Order", text(view, R.id.btn_update));
        click(view.findViewById(R.id.btn_update));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Order has been approved", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("approve", shop.order(101).get("status").getAsString());

        // After the screen closes, resuming the dashboard lists orders again. The Approved tab
        // then holds three orders, with 101 first.
        view.finish();
        refetched(dashboard.get(), () -> dashboard.pause().resume());
        List<String> approved = OrdersTest.rows(OrdersTest.tab(dashboard.get(), 1));
        assertEquals(3, approved.size());
        assertTrue(approved.get(0).startsWith("#101|"));
    }

    @Test
    public void readyToShipSendsTheChosenDateAndSlot() {
        // Tab 1, row 0 is order 103, the order the shop is read for afterwards.
        OrderView view = open(1, 0);
        BottomSheetDialog sheet = slotSheet(view);
        TextView date = sheet.findViewById(R.id.btn_select_date);
        // The date button starts on today, and 13 time slots are listed. Updating with no slot
        // picked shows the error instead of sending.
        assertEquals(dayText(Calendar.getInstance()), date.getText().toString());
        RecyclerView slots = sheet.findViewById(R.id.recyclerview_time);
        assertEquals(13, slots.getAdapter().getItemCount());
        click(sheet.findViewById(R.id.btn_update));
        assertTrue(sheet.findViewById(R.id.txt_error).isShown());

        click(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date in the following year is chosen, so the test does not depend on today's date.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        picker.updateDate(year, Calendar.FEBRUARY, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(dayText(new GregorianCalendar(year, Calendar.FEBRUARY, 5)), date.getText().toString());
        // Slot row 2 is sent as pickup_time "11:01". The date is sent as year-month-day with a
        // 1-based, unpadded month, so 5 February ends in "-2-5".
        click(row(slots, 2));
        click(sheet.findViewById(R.id.btn_update));
        waitFor(() -> !sheet.isShowing());

        JsonObject order = shop.order(103);
        assertEquals("ready-to-shipped", order.get("status").getAsString());
        assertEquals(year + "-2-5", order.get("pickup_date").getAsString());
        assertEquals("11:01", order.get("pickup_time").getAsString());
        // The ready-to-ship call leaves a way_bill entry as the last meta_data item.
        JsonElement last = order.getAsJsonArray("meta_data").get(order.getAsJsonArray("meta_data").size() - 1);
        assertEquals("way_bill", last.getAsJsonObject().get("key").getAsString());
        // OK on the confirmation dialog finishes OrderView.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(view.isFinishing());
    }

    @Test
    public void aSlotPickedBeforeTheSheetWasClosedIsNotSent() {
        OrderView view = open(1, 0);
        BottomSheetDialog sheet = slotSheet(view);
        // A slot is picked, then back closes the sheet without an update.
        click(row(sheet.findViewById(R.id.recyclerview_time), 2));
        sheet.onBackPressed();
        assertFalse(sheet.isShowing());

        // The reopened sheet has no slot chosen, so update shows the error, and the order stays
        // "approve".
        BottomSheetDialog again = slotSheet(view);
        click(again.findViewById(R.id.btn_update));
        assertTrue(again.findViewById(R.id.txt_error).isShown());
        assertEquals("approve", shop.order(103).get("status").getAsString());
    }

    @Test
    public void printWaybillLoadsTheWaybillPage() {
        // The first order of tab 2 offers Print Waybill, which loads the waybill page for that
        // order into the WebView.
        OrderView view = open(2, 0);
        assertEquals("Print Waybill", text(view, R.id.btn_update));
        click(view.findViewById(R.id.btn_update));
        Dialog progress = ShadowDialog.getLatestDialog();
        WebView page = view.findViewById(R.id.waybills);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://vendor-portal.example/way-bill/?waybill=WB1051001", url);

        // Robolectric's PrintManager has no print service, so print() returns null and the job check throws.
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> shadowOf(page).getWebViewClient().onPageFinished(page, url));
        assertEquals("createWebPagePrint", stop.getStackTrace()[0].getMethodName());
        // By the time printing throws, the progress dialog is already closed and the page hidden,
        // so both are done before the print call.
        assertFalse(progress.isShowing());
        assertEquals(View.GONE, page.getVisibility());
    }
}
