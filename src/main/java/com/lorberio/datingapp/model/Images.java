package com.lorberio.datingapp.model;

/**
 * A photo sent in an UpdateImage request.
 */
public class Images {
    private int place;
    private String url;

    public void setPlace(int place) {
        this.place = place;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
