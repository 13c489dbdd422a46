package com.gartavel.vendor.ui.fragment.products;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gartavel.vendor.pojoRow.VendorProduct;

import java.util.List;

/**
 * Builds one ProductFragment per tab. Each one receives the same full product list and its own
 * position as the section number.
 */
public class ProductsPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs = 3;
    List<VendorProduct> productsList;
    OnProcessComplete onProcessComplete;

    public ProductsPagerAdapter(FragmentManager fm, int NumOfTabs, List<VendorProduct> productsList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.productsList = productsList;
    }

    public void setOnProcessComplete(OnProcessComplete onProcessComplete) {
        this.onProcessComplete = onProcessComplete;
    }

    /**
     * A new fragment is created for each position the pager asks for. The completion callback is
     * forwarded to this adapter's listener, which must be set before a delete finishes.
     */
    @Override
    public Fragment getItem(int position) {
        ProductFragment productFragment = ProductFragment.newInstance(position, productsList);
        productFragment.setOnProcessComplete(new ProductFragment.OnProcessComplete() {
            @Override
            public void onComplete() {
                onProcessComplete.onComplete();
            }
        });
        return productFragment;
    }

    /**
     * A page the pager gets back from saved state, when the screen is recreated, is not built by
     * getItem, so the completion callback is set on every page it hands out.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ProductFragment productFragment = (ProductFragment) super.instantiateItem(container, position);
        productFragment.setOnProcessComplete(() -> onProcessComplete.onComplete());
        return productFragment;
    }

    @Override
    public int getCount() {
        // The count comes from the caller's tab count (four), one page for each status that
        // ProductFragment filters on.
        return mNumOfTabs;
    }

    public interface OnProcessComplete {
        void onComplete();
    }
}
