package com.gartavel.vendor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gartavel.vendor.R;
import com.gartavel.vendor.ui.fragment.order.OrdersTabFragment;
import com.gartavel.vendor.ui.fragment.products.ProductsTabFragment;
import com.gartavel.vendor.ui.fragment.profile.ProfileFragment;

/**
 * Dashboard with a bottom navigation bar that swaps the fragment in fragment_container and reuses
 * one toolbar title and action button for the selected tab.
 */
public class BottomDashboard extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    ImageView img;
    TextView txtTitle;
    Button btnAction;
    /**
     * True while onRestoreInstanceState sets the header of the restored tab, whose fragment the
     * fragment manager has already brought back.
     */
    boolean restoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_dashboard);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        img=findViewById(R.id.img);
        txtTitle=findViewById(R.id.txt_title);
        btnAction=findViewById(R.id.btn_action);

        // The Orders tab is loaded by hand here because setting the listener does not fire a
        // selection for the initial item, so the header below must match it. A recreated screen
        // keeps the tab it had, and onRestoreInstanceState sets that tab's header.
        if (savedInstanceState == null)
            loadFragment(new OrdersTabFragment());
        BottomNavigationView navView = findViewById(R.id.navigation);
        // The activity is its own listener; onNavigationItemSelected returns the loadFragment
        // result, so an unmatched item id leaves the selection unchanged.
        navView.setOnNavigationItemSelectedListener(this);
        txtTitle.setText("Orders");
        btnAction.setText("Completed Orders");
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BottomDashboard.this, CompletedOrders.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The bar is back on the tab that was selected; selecting it again sets its title and
        // button, and leaves the restored fragment in place.
        BottomNavigationView navView = findViewById(R.id.navigation);
        restoring = true;
        onNavigationItemSelected(navView.getMenu().findItem(navView.getSelectedItemId()));
        restoring = false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        // Profile hides the button, so every selection restores it first; otherwise returning from
        // Profile would leave it gone.
        btnAction.setVisibility(View.VISIBLE);
        switch (item.getItemId()) {
            case R.id.navigation_order:
                txtTitle.setText("Orders");
                btnAction.setText("Completed Orders");
                fragment = new OrdersTabFragment();
                // The click listener is replaced on each tab switch, so the button always opens
                // the screen of the tab last selected.
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BottomDashboard.this, CompletedOrders.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                break;

            case R.id.navigation_products:
                txtTitle.setText("Products");
                btnAction.setText("Add Products");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BottomDashboard.this, AddProducts.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                fragment = new ProductsTabFragment();
                break;

            case R.id.navigation_profile:
                txtTitle.setText("Profile");
                btnAction.setVisibility(View.GONE);
                fragment = new ProfileFragment();
                break;
        }

        // fragment stays null for any id not handled above, and loadFragment then returns false
        // without a transaction.
        return loadFragment(fragment);
    }

    /**
     * Replaces whatever fragment is in fragment_container with the given one, unless the restored
     * tab's fragment is kept. Returns true only when a fragment was given, which the navigation
     * view takes as accepting the selection.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            if (!restoring)
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .commit();
            return true;
        }
        return false;
    }
}
