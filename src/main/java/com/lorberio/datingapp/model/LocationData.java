/*
 * The latest latitude and longitude, kept as strings; the class has setters and no getters.
 */
package com.lorberio.datingapp.model;

public class LocationData {
    private String latest_latitude;
    private String latest_longitude;

    public void setLatest_latitude(String latest_latitude) {
        this.latest_latitude = latest_latitude;
    }

    public void setLatest_longitude(String latest_longitude) {
        this.latest_longitude = latest_longitude;
    }
}
