/*
 * Drives LoginActivity against the ShopServer that ShopTest starts fresh for each test, then
 * checks three results of each sign-in attempt: which activity the app starts, what it keeps in
 * AppController's SharedPref, and what feedback it shows. Every typed value and tap goes through
 * ShopTest's helpers, so a control that is hidden or off the screen fails the test instead of
 * being clicked.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.ui.activity.LoginActivity;
import com.gartavel.vendor.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in through LoginActivity against the stand-in, and the remembered session. */
public class SignInTest extends ShopTest {

    /**
     * Each call builds a new, fully set-up LoginActivity, so one test can sign in more than once
     * without carrying over field text or errors.
     */
    private LoginActivity typeAndLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.edt_username), username);
        type(login.findViewById(R.id.edt_password), password);
        tap(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void vendorSignsInAndReachesTheDashboard() {
        LoginActivity login = typeAndLogin("vendor1", "secret1");
        // The sign-in answer arrives asynchronously, so waitFor keeps idling the main looper until
        // the activity finishes itself on success.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BottomDashboard.class.getName(), next.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        AppController.SharedPref pref = AppController.Pref();
        assertEquals("7", pref.getstr(app, "user_id"));
        assertEquals("vendor1", pref.getstr(app, "current_user"));
        assertEquals("Meera Traders", pref.getstr(app, "owner_name"));
        // ShopServer.newToken writes 24 random bytes as two lowercase hex digits each, so a
        // server-issued token is exactly 48 characters of 0-9a-f; this shows that the stored token
        // came from the token call and is not an empty default.
        assertTrue(pref.getstr(app, "token").matches("[0-9a-f]{48}"));

        // A second LoginActivity, created with logged_in now stored, is expected to finish at once
        // and forward to BottomDashboard without any typing. This is what proves that the session
        // is remembered.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(BottomDashboard.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        LoginActivity login = typeAndLogin("", "secret1");
        EditText username = login.findViewById(R.id.edt_username);
        EditText password = login.findViewById(R.id.edt_password);
        // The password is filled, so only the username carries an error on this attempt.
        assertEquals("Enter Valid Username", username.getError().toString());
        assertNull(password.getError());

        type(username, "vendor1");
        type(password, "");
        tap(login.findViewById(R.id.btn_login));
        assertNull(username.getError());
        // Once the username is valid, its error is cleared and the empty password is flagged in
        // its place.
        assertEquals("Enter Valid Password", password.getError().toString());

        // No progress dialog, toast, navigation or stored token means that neither refused attempt
        // reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AppController.Pref().getstr(login, "token"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = typeAndLogin("vendor1", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // ShopServer.token answers a wrong password with HTTP 200, success false and this exact
        // message, and the app is expected to show it unchanged.
        assertEquals("Incorrect password for vendor1.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppController.Pref().getbool(login, "logged_in"));
    }

    @Test
    public void aShopperIsNotLetIn() {
        LoginActivity login = typeAndLogin("shopper1", "secret2");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // This account reaches the server like a vendor does, yet the test expects the vendor-only
        // refusal, with the activity left open and logged_in still false.
        assertEquals("You are not registered as vendor, please contact admin", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppController.Pref().getbool(login, "logged_in"));
    }
}
