/*
 * Tests the profile page reached through a real sign-in: LoginActivity is filled in and submitted,
 * and the dashboard is built from the Intent it starts. profileOfVendor1() then opens the Profile
 * tab and waits until its figures have loaded and no dialog is still showing, so the tests read
 * settled values. The tests check the shown name and totals, the help button's view Intent, and
 * logout. Cancelling logout keeps the logged_in preference; confirming it clears the preference
 * and starts LoginActivity.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.ui.activity.LoginActivity;
import com.gartavel.vendor.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** ProfileFragment reached by signing in: the vendor's figures, the help link and logging out. */
public class ProfileTest extends ShopTest {

    private BottomDashboard profileOfVendor1() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.edt_username), "vendor1");
        type(login.findViewById(R.id.edt_password), "secret1");
        tap(login.findViewById(R.id.btn_login));
        // The login screen finishes itself once the sign-in succeeds.
        waitFor(login::isFinishing);
        BottomDashboard dashboard = Robolectric.buildActivity(BottomDashboard.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        tap(dashboard.findViewById(R.id.navigation_profile));
        // Waits until the order-number text is no longer "0" and no dialog is still showing, so
        // the figures have arrived.
        waitFor(() -> dashboard.findViewById(R.id.txt_order) != null
                && !text(dashboard, R.id.txt_order_number).equals("0")
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return dashboard;
    }

    private static String text(BottomDashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInVendorAndTheirFigures() {
        BottomDashboard dashboard = profileOfVendor1();
        // The icon shows the first letter of the vendor's name.
        assertEquals("M", text(dashboard, R.id.txt_icon));
        assertEquals("Meera Traders", text(dashboard, R.id.txt_name));
        assertEquals("@vendor1", text(dashboard, R.id.txt_username));
        // The order count is shown with two digits.
        assertEquals("09", text(dashboard, R.id.txt_order));
        // The expected amounts are formatted with the default locale and two decimals, so the
        // decimal separator follows the test's locale.
        assertEquals(String.format(Locale.getDefault(), "₹ %.2f", 4846.50), text(dashboard, R.id.txt_total_earning));
        assertEquals(String.format(Locale.getDefault(), "₹ %.2f", 4346.0), text(dashboard, R.id.txt_order_amount));
        assertEquals("42 People", text(dashboard, R.id.txt_order_number));
    }

    @Test
    public void helpOpensTheChatLink() {
        BottomDashboard dashboard = profileOfVendor1();
        tap(dashboard.findViewById(R.id.btn_help));
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("http://api.whatsapp.com/send?phone=+00 0000000000", chat.getDataString());
    }

    @Test
    public void logOutAsksThenEndsTheSession() {
        BottomDashboard dashboard = profileOfVendor1();
        tap(dashboard.findViewById(R.id.btn_logout));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to logout?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Cancels first: the dialog closes, the session flag stays set and nothing is started.
        tap(((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(() -> !ask.isShowing());
        assertTrue(AppController.Pref().getbool(dashboard, "logged_in"));
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        tap(dashboard.findViewById(R.id.btn_logout));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming finishes the dashboard, clears logged_in and starts LoginActivity.
        waitFor(dashboard::isFinishing);
        assertFalse(AppController.Pref().getbool(dashboard, "logged_in"));
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // A fresh LoginActivity with the flag cleared stays open and shows its login button
        // instead of starting another screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
