/*
 * Gson fills these fields from the backend's JSON by matching their snake_case names, and writes
 * them back as request bodies for login and settings. Getters of boxed numbers and flags turn a
 * missing value into 0 or false, so callers never unbox null. String and list getters hand back
 * null as is. Setters take primitives, so calling one makes that field non-null and therefore
 * present in the next request. animationGap is transient, so Gson neither reads nor writes it.
 */
package com.lorberio.datingapp.model;

import java.util.ArrayList;

/**
 * A user's profile as the backend sends it. Numbers and flags are boxed so that a partly filled
 * instance (login, settings) sends only the fields that were set.
 */
public class UserData {
    private String user_id;
    private String name;
    private String lastname;
    private String email;
    private String gender;
    private String birth;
    private String location;
    /**
     * Boxed so that an unset value stays null; the default Gson used by the Retrofit converter
     * skips null fields when it writes JSON.
     */
    private Integer active;
    private Boolean friendship_active;
    private Boolean push_notification;
    private Boolean notification_likes;
    private Boolean show_age;
    private Boolean hidden_under_review;
    private Integer range;
    private String interested_in;
    private Integer min_age;
    private Integer max_age;
    private Integer min_age_friendship;
    private Integer max_age_friendship;
    private String wants_to_do;
    private String friendship_about;
    private String about;
    private String career;
    private String education;
    private String religion;
    private String background;
    private String languages;
    private String height;
    private String drink_pref;
    private String smoke_pref;
    private String marijuana;
    private String personality;
    private String country_born;
    private String looking_for;
    private String favorite_food;
    private String i_like_someone;
    private String instagram;
    private String tiktok;
    private Double distance;
    private ArrayList<Profile_images> profile_images;
    private ArrayList<Prompt_answers> prompt_answers;
    /**
     * transient keeps Gson from filling or serializing this list, so it gets a value only through
     * setAnimationGap.
     */
    private transient ArrayList<AnimationGap> animationGap;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getLocation() {
        return location;
    }

    public int getActive() {
        // A missing active reads as 0, so 0 cannot tell "not sent" from a real 0; the same holds
        // for range, the age limits and distance.
        return active == null ? 0 : active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public boolean isFriendship_active() {
        // null counts as false, so a reply without friendship_active reads as not active; every
        // Boolean getter below works the same way.
        return friendship_active != null && friendship_active;
    }

    public void setFriendship_active(boolean friendship_active) {
        this.friendship_active = friendship_active;
    }

    public boolean getPush_notification() {
        return push_notification != null && push_notification;
    }

    public void setPush_notification(boolean push_notification) {
        this.push_notification = push_notification;
    }

    public boolean getNotification_likes() {
        return notification_likes != null && notification_likes;
    }

    public void setNotification_likes(boolean notification_likes) {
        this.notification_likes = notification_likes;
    }

    public boolean getShow_age() {
        return show_age != null && show_age;
    }

    public void setShow_age(boolean show_age) {
        this.show_age = show_age;
    }

    /**
     * There is no setter, so only Gson's parsing of a backend reply ever gives this a value.
     */
    public boolean getHidden_under_review() {
        return hidden_under_review != null && hidden_under_review;
    }

    public int getRange() {
        return range == null ? 0 : range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public String getInterested_in() {
        return interested_in;
    }

    public void setInterested_in(String interested_in) {
        this.interested_in = interested_in;
    }

    public int getMin_age() {
        return min_age == null ? 0 : min_age;
    }

    public void setMin_age(int min_age) {
        this.min_age = min_age;
    }

    public int getMax_age() {
        return max_age == null ? 0 : max_age;
    }

    public void setMax_age(int max_age) {
        this.max_age = max_age;
    }

    /**
     * Both friendship age limits have getters only, so this class offers no way to send them.
     */
    public int getMin_age_friendship() {
        return min_age_friendship == null ? 0 : min_age_friendship;
    }

    public int getMax_age_friendship() {
        return max_age_friendship == null ? 0 : max_age_friendship;
    }

    /**
     * String getters return null for any key missing from the JSON, unlike the numeric getters
     * above.
     */
    public String getWants_to_do() {
        return wants_to_do;
    }

    public String getFriendship_about() {
        return friendship_about;
    }

    public String getAbout() {
        return about;
    }

    public String getCareer() {
        return career;
    }

    public String getEducation() {
        return education;
    }

    public String getReligion() {
        return religion;
    }

    public String getBackground() {
        return background;
    }

    public String getLanguages() {
        return languages;
    }

    public String getHeight() {
        return height;
    }

    public String getDrink_pref() {
        return drink_pref;
    }

    public String getSmoke_pref() {
        return smoke_pref;
    }

    public String getMarijuana() {
        return marijuana;
    }

    public String getPersonality() {
        return personality;
    }

    public String getCountry_born() {
        return country_born;
    }

    public String getLooking_for() {
        return looking_for;
    }

    public String getFavorite_food() {
        return favorite_food;
    }

    public String getI_like_someone() {
        return i_like_someone;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getTiktok() {
        return tiktok;
    }

    /**
     * A profile without distance reads as 0.0, the same as one at distance zero.
     */
    public double getDistance() {
        return distance == null ? 0 : distance;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * object; it is null if the reply had no profile_images.
     */
    public ArrayList<Profile_images> getProfile_images() {
        return profile_images;
    }

    public void setProfile_images(ArrayList<Profile_images> profile_images) {
        this.profile_images = profile_images;
    }

    public ArrayList<Prompt_answers> getPrompt_answers() {
        return prompt_answers;
    }

    public ArrayList<AnimationGap> getAnimationGap() {
        return animationGap;
    }

    public void setAnimationGap(ArrayList<AnimationGap> animationGap) {
        this.animationGap = animationGap;
    }
}
