package com.gartavel.vendor.ui.fragment.order;

/**
 * One pickup time slot: the text shown (e.g. "10:00-11:00"), the time sent to the server
 * (e.g. "10:01") and whether the user picked it.
 */
public class RowPickupTime {
    private String time;
    private String tag;
    private boolean selected;

    /**
     * time and tag are fixed at construction.
     */
    public RowPickupTime(String time, String tag, boolean selected) {
        this.time = time;
        this.tag = tag;
        this.selected = selected;
    }

    public String getTime() {
        return time;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only the selection changes after construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
