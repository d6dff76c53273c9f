package com.lorberio.datingapp.model;

/**
 * A cell of the photo grid: its span, position, view type and photo.
 */
public class DemoItem {
    private final int span;
    private final int position;
    private final int viewType;
    private final Profile_images image;

    public DemoItem(int span, int position, int viewType, Profile_images image) {
        this.span = span;
        this.position = position;
        this.viewType = viewType;
        this.image = image;
    }
}
