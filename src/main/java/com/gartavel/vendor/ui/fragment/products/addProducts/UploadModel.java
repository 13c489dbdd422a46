package com.gartavel.vendor.ui.fragment.products.addProducts;

/**
 * One file in the upload list: its path, the name shown and the percentage sent so far.
 */
public class UploadModel {
    private String image;
    private String title;
    private int progress;

    /**
     * image and title are fixed at construction; only progress changes afterwards.
     */
    public UploadModel(String image, String title, int progress) {
        this.image = image;
        this.title = title;
        this.progress = progress;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
