package com.gartavel.vendor.ui.activity;

/**
 * The dashboard's "Add Products" screen: UpdateProducts started with no product, so the wizard
 * begins at the image step and ends with the upload and the add call.
 */
public class AddProducts extends UpdateProducts {
}
