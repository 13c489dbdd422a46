/*
 * Shared base for the Products tab tests. openProducts() builds the dashboard, switches to
 * Products and waits for that tab's pager, storing the controller in the dashboard field that the
 * other helpers and subclasses use. page() selects a status tab and returns the selected
 * ProductFragment's view, and rows() reduces that page's list to text. glideModel() uses
 * reflection to read what the Glide request attached to an image view was asked to load. Call
 * openProducts() after signing in and before any other helper.
 */
package com.gartavel.vendor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.ui.fragment.products.ProductFragment;
import com.gartavel.vendor.ui.fragment.products.ProductsTabFragment;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The dashboard's Products tab, opened for vendor1 against the stand-in. */
abstract class ProductsScreen extends ShopTest {
    /**
     * Set by openProducts(); subclasses also pause, restart and recreate it.
     */
    protected ActivityController<BottomDashboard> dashboard;

    protected void openProducts() {
        dashboard = Robolectric.buildActivity(BottomDashboard.class).setup();
        tap(dashboard.get().findViewById(R.id.navigation_products));
        // Waits for the container's fragment to be a ProductsTabFragment with a created view and a
        // pager adapter, since the switch happens after the tap returns.
        waitFor(() -> {
            Fragment tab = dashboard.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return tab instanceof ProductsTabFragment && tab.getView() != null
                    && ((ViewPager) tab.getView().findViewById(R.id.pager)).getAdapter() != null;
        });
    }

    /** Taps the tab and returns its page. */
    protected View page(int tab) {
        tap(((TabLayout) dashboard.get().findViewById(R.id.tab_layout)).getTabAt(tab).view);
        Fragment products = dashboard.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Finds the selected page through isMenuVisible(), which the pager adapter sets to true
        // only for its current fragment; pages are not matched by index.
        for (Fragment f : products.getChildFragmentManager().getFragments())
            if (f instanceof ProductFragment && f.isMenuVisible())
                return f.getView();
        throw new AssertionError("no page " + tab);
    }

    protected View row(int tab, int position) {
        return row((RecyclerView) page(tab).findViewById(R.id.products), position);
    }

    /** Each row as "id status title [market price] selling price". */
    protected List<String> rows(int tab) {
        RecyclerView list = page(tab).findViewById(R.id.products);
        List<String> rows = new ArrayList<>();
        // Stops at once while the list has no adapter, giving an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder text = new StringBuilder();
            // Joins only the visible fields, with " | " between them, so hidden fields are left
            // out; e.g. "301 | publish | Linen Casual Shirt | Market Price ₹. 1299 | Selling Price
            // ₹. 999".
            for (int id : new int[]{R.id.txt_product_id, R.id.txt_status, R.id.txt_title, R.id.txt_market_price, R.id.txt_sale_price})
                if (row.findViewById(id).getVisibility() == View.VISIBLE)
                    text.append(text.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            rows.add(text.toString());
        }
        return rows;
    }

    /** What Glide was asked to load into the view. */
    protected static Object glideModel(ImageView view) throws Exception {
        // Glide keeps its request under this tag; the request's private model field holds what was
        // passed to load(), such as a URL string.
        Object request = view.getTag(R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}
