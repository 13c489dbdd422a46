package com.gartavel.vendor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartavel.vendor.stubs.ShopServer;
import com.gartavel.vendor.utils.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app against the shop's stand-in: a fresh server from the seed for
 * each test, with the app's client pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected ShopServer shop;

    @Before
    public void startShop() {
        shop = ShopServer.start(0);
        System.setProperty(AppController.SERVER_PROPERTY, shop.url());
    }

    @After
    public void stopShop() {
        System.clearProperty(AppController.SERVER_PROPERTY);
        shop.stop();
    }

    /** Stores the session LoginActivity keeps after a vendor signs in. */
    protected void signedInAs(String login, String id, String name) {
        AppController.SharedPref pref = AppController.Pref();
        pref.setstr(RuntimeEnvironment.getApplication(), shop.issueToken(login), "token");
        pref.setbool(RuntimeEnvironment.getApplication(), true, "logged_in");
        pref.setstr(RuntimeEnvironment.getApplication(), id, "user_id");
        pref.setstr(RuntimeEnvironment.getApplication(), login, "current_user");
        pref.setstr(RuntimeEnvironment.getApplication(), name, "owner_name");
    }

    protected void signedInAsVendor() {
        signedInAs("vendor1", "7", "Meera Traders");
    }

    /** Runs the main looper until the condition holds (calls answer on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }
}
