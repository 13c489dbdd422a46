/*
 * Checks that each bottom navigation tab of BottomDashboard puts the expected fragment in the
 * container and sets the toolbar title and action button. It also checks that the button starts
 * the expected activity. assertTab waits for the fragment and for every shown dialog to close
 * before asserting anything. The second test recreates the activity to check that the chosen tab
 * survives.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartavel.vendor.ui.activity.AddProducts;
import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.ui.activity.CompletedOrders;
import com.gartavel.vendor.ui.fragment.order.OrderFragment;
import com.gartavel.vendor.ui.fragment.order.OrdersTabFragment;
import com.gartavel.vendor.ui.fragment.products.ProductFragment;
import com.gartavel.vendor.ui.fragment.products.ProductsTabFragment;
import com.gartavel.vendor.ui.fragment.profile.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** BottomDashboard's tabs: the title, the action button and the screen it opens. */
public class DashboardTest extends ShopTest {

    /**
     * A null button means the tab has no action: the button must be gone, and opens is ignored.
     * Otherwise the button is tapped, and the next started activity must be of class opens.
     */
    private void assertTab(BottomDashboard dashboard, String title, Class<?> fragment, String button, Class<?> opens) {
        // Both conditions must hold together before any assertion runs: the tab's fragment sits in
        // fragment_container, and no dialog that was shown is still showing.
        waitFor(() -> fragment.isInstance(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The pages of a tab go with its fragment: none is left in the activity.
        assertTrue(dashboard.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof OrderFragment || f instanceof ProductFragment));
        assertEquals(title, ((TextView) dashboard.findViewById(R.id.txt_title)).getText().toString());
        Button action = dashboard.findViewById(R.id.btn_action);
        if (button == null) {
            assertEquals(View.GONE, action.getVisibility());
            return;
        }
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(button, action.getText().toString());
        tap(action);
        assertEquals(opens.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabSetsTitleAndButton() {
        // The walk goes Orders, then Products, Profile and back to Orders. This checks that
        // returning to a tab sets its title and button again and checks its menu item.
        signedInAsVendor();
        BottomDashboard dashboard = Robolectric.buildActivity(BottomDashboard.class).setup().get();
        BottomNavigationView navView = dashboard.findViewById(R.id.navigation);
        assertTab(dashboard, "Orders", OrdersTabFragment.class, "Completed Orders", CompletedOrders.class);
        tap(dashboard.findViewById(R.id.navigation_products));
        assertTab(dashboard, "Products", ProductsTabFragment.class, "Add Products", AddProducts.class);
        tap(dashboard.findViewById(R.id.navigation_profile));
        assertTab(dashboard, "Profile", ProfileFragment.class, null, null);
        tap(dashboard.findViewById(R.id.navigation_order));
        assertTab(dashboard, "Orders", OrdersTabFragment.class, "Completed Orders", CompletedOrders.class);
        assertTrue(navView.getMenu().findItem(R.id.navigation_order).isChecked());
    }

    @Test
    public void aRecreatedDashboardKeepsTheSelectedTab() {
        signedInAsVendor();
        ActivityController<BottomDashboard> controller = Robolectric.buildActivity(BottomDashboard.class).setup();
        tap(controller.get().findViewById(R.id.navigation_products));
        assertTab(controller.get(), "Products", ProductsTabFragment.class, "Add Products", AddProducts.class);
        // recreate destroys and rebuilds the activity through its saved state. The products item
        // must then still be checked and the Products fragment shown again.
        controller.recreate();
        BottomNavigationView navView = controller.get().findViewById(R.id.navigation);
        assertTrue(navView.getMenu().findItem(R.id.navigation_products).isChecked());
        assertTab(controller.get(), "Products", ProductsTabFragment.class, "Add Products", AddProducts.class);
    }
}
