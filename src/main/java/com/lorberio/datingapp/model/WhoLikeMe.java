package com.lorberio.datingapp.model;

/**
 * A like received: user_id and author are the liker, profile_image the liked photo.
 */
public class WhoLikeMe {
    private String user_id;
    private UserData author;
    private Profile_images profile_image;

    public String getUser_id() {
        return user_id;
    }

    public UserData getAuthor() {
        return author;
    }

    public Profile_images getProfile_image() {
        return profile_image;
    }
}
