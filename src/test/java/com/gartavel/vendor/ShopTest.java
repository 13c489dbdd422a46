package com.gartavel.vendor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gartavel.vendor.stubs.ShopServer;
import com.gartavel.vendor.utils.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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
        // Port 0 lets the system pick a free port, so concurrent runs never compete for a fixed
        // one.
        shop = ShopServer.start(0);
        // Set before any screen is built, so every client the test creates gets this server's url.
        System.setProperty(AppController.SERVER_PROPERTY, shop.url());
    }

    @After
    public void stopShop() {
        // Cleared before stopping, so a later test never reads the url of a server that is gone.
        System.clearProperty(AppController.SERVER_PROPERTY);
        shop.stop();
    }

    /** Stores the session LoginActivity keeps after a vendor signs in. */
    protected void signedInAs(String login, String id, String name) {
        AppController.SharedPref pref = AppController.Pref();
        // A token issued by this server, since the server answers 401 to any Bearer value it did
        // not hand out.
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
        // Gives up after 10 seconds and fails, so a call that never answers cannot hang the run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs whatever the network threads have posted to the main thread, then checks the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                // Sleeps between checks so the background threads get time to finish their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Runs what makes the screen fetch its list again, then waits until its pager has the new one. */
    protected static ViewPager refetched(Activity screen, Runnable action) {
        ViewPager pager = screen.findViewById(R.id.pager);
        PagerAdapter before = pager.getAdapter();
        action.run();
        // Compares adapters by identity, so the screen must install a new adapter; refilling the
        // old one never ends the wait.
        waitFor(() -> pager.getAdapter() != before);
        return pager;
    }

    /**
     * Once the screen has settled, fails unless its window has laid the view out on the screen with
     * its centre, where a tap lands, neither hidden nor clipped.
     */
    protected static <T extends View> T shown(T view) {
        // Time passes, then a frame is drawn as a device's renderer would (Robolectric draws none),
        // which ends running scrolls such as a ViewPager's move to a tapped tab's page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = view.getRootView();
        // The root must already be laid out: a zero width or height makes createBitmap throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs the work the draw posted, such as the end of a scroll, before the checks below read
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
        Rect visible = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre comes from window coordinates and is tested against the global visible rect;
        // the two agree only while the window sits at the screen's origin.
        assertTrue(view + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(visible)
                && visible.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2));
        return view;
    }

    /** Has the view's scrolling parents bring it into sight, as a person scrolls to it. */
    private static void scrollIntoSight(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // Passing true asks for an immediate jump, so no scroll animation is left running when
        // shown() measures.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    /** Taps the view as a person would: scrolled into sight, then only if it is on the screen. */
    protected static void tap(View view) {
        scrollIntoSight(view);
        // The click happens only after shown() has passed, so a hidden view fails the test rather
        // than being clicked.
        shown(view).performClick();
    }

    /** Taps a field shown on the screen and types the text into it. */
    protected static void type(EditText field, String text) {
        tap(field);
        // Sets the text directly, without key events; text watchers still run.
        field.setText(text);
    }

    /** The list's row at that position, scrolled into sight and shown on the screen. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for a position that has no laid-out row.
        assertNotNull("row " + position + " is not laid out", holder);
        scrollIntoSight(holder.itemView);
        return shown(holder.itemView);
    }

    /** Taps a list's item (an ExpandableListView's group or child) at that flat position, scrolled into sight. */
    protected static void tapItem(AbsListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible item, not from the start of the adapter.
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("item " + position + " is not laid out", item);
        // Goes through the list's item-click path, so an ExpandableListView expands a tapped group
        // or reports a tapped child.
        list.performItemClick(shown(item), position, list.getItemIdAtPosition(position));
    }
}
