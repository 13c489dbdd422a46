/*
 * Feeds the order tabs' ViewPager. Each page is an OrderFragment built with its position and the
 * same full order list, and that fragment does the filtering by status.
 */
package com.gartavel.vendor.ui.fragment.order;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gartavel.vendor.pojoRow.getOrder.OrderDetails;

import java.util.List;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The 3 is replaced by the constructor argument, and getCount returns whatever was passed in.
     */
    int mNumOfTabs = 3;
    List<OrderDetails> orderList;

    public OrderPagerAdapter(FragmentManager fm, int NumOfTabs, List<OrderDetails> orderList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.orderList = orderList;
    }

    /**
     * Affects only pages created after the call; pages that already exist keep the list they were
     * built with.
     */
    public void setOrderList(List<OrderDetails> orderDetails) {
        this.orderList = orderDetails;
    }

    @Override
    public Fragment getItem(int position) {
        return OrderFragment.newInstance(position, orderList);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
