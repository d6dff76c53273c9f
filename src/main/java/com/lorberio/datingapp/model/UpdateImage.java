package com.lorberio.datingapp.model;

import java.util.ArrayList;

/**
 * The user's whole photo list with places, replacing the stored one.
 */
public class UpdateImage {
    private ArrayList<Images> images;

    public void setImages(ArrayList<Images> images) {
        this.images = images;
    }
}
