package com.lorberio.datingapp.model;

/**
 * The widened age range and distance sent from the deck's widen-preferences dialog.
 */
public class WidwAge {
    private int min_age;
    private int max_age;
    private int range;

    public void setMin_age(int min_age) {
        this.min_age = min_age;
    }

    public void setMax_age(int max_age) {
        this.max_age = max_age;
    }

    public void setRange(int range) {
        this.range = range;
    }
}
