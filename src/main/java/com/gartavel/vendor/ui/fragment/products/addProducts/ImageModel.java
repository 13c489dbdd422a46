package com.gartavel.vendor.ui.fragment.products.addProducts;

/**
 * A picked or captured image: its file path, a title and whether it is selected. Equality is
 * identity, so list lookups find only this very object.
 */
public class ImageModel {
    /**
     * A new model has a null image and title and starts unselected, until the setters run.
     */
    private String image;
    private String title;
    private boolean selected;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
