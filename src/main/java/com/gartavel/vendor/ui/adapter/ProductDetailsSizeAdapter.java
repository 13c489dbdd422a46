package com.gartavel.vendor.ui.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Shows a product's sizes in the same wrap-width cards as its colours (adapter_size fills a grid
 * cell, which in this horizontal row would be the whole width). With a null listener the rows are
 * display only.
 */
public class ProductDetailsSizeAdapter extends ProductDetailsColorAdapter {

    /**
     * Sizes bind exactly as colours do; only the name differs.
     */
    public ProductDetailsSizeAdapter(List<String> sizes, Activity activity, OnItemClick onItemClick) {
        super(sizes, activity, onItemClick);
    }
}
