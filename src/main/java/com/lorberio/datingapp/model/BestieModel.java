package com.lorberio.datingapp.model;

import java.util.ArrayList;

/**
 * One "things to do" group of the besties list with its users.
 */
public class BestieModel {
    private String categoryName;
    private ArrayList<UserData> userData;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<UserData> getUserData() {
        return userData;
    }

    public void setUserData(ArrayList<UserData> userData) {
        this.userData = userData;
    }
}
