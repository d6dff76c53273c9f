/*
 * Shared constants, process-wide static state and static helpers for the app. The string constants
 * serve as intent actions, extras and preference keys. The helpers store profile and prompt data
 * in preferences as Gson JSON and read it back. setProfile writes the PROFILE_DATA, USER_ID, name,
 * image and gender entries. getProfile, checkCurrentUser, checkProfileFieldsEmpty and
 * checkFieldsEmpty read those entries, so they see only what the last setProfile call stored.
 * Prompt questions and answered prompts are kept under two separate keys, and
 * getPromptsQuestionData combines them to find the unanswered questions. Other helpers parse dates
 * and ages, show one progress dialog held in a static field, send broadcasts and open external
 * profile pages.
 */
package com.lorberio.datingapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.model.AllPromptAnswerModel;
import com.lorberio.datingapp.model.MessagedMatches;
import com.lorberio.datingapp.model.Profile_images;
import com.lorberio.datingapp.model.Prompt;
import com.lorberio.datingapp.model.Prompt_answers;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static, so the values here are shared by the whole process, and a change made by
 * one screen is seen by all the others.
 */
public class Constant {
    /**
     * Log tag used by openTiktokProfile when no activity can open the link.
     */
    private static final String TAG = "Constant";
    public static final String USER_ID = "USER_ID";
    /**
     * Action of the broadcast sent by refreshMatchList(Context); a receiver must register for
     * exactly this string to get it.
     */
    public static final String REFRESH_MATCH_LIST = "REFRESH_MATCH_LIST";
    public static final String refresh_Bestie_list = "refresh_Bestie_list";
    public static final String SHOW_ALL_PROFILE = "SHOW_ALL_PROFILE";
    public static final String UID = "UID";
    public static final String isLoginUser = "isLoginUser";
    public static final String isBestieUser = "isBestieUser";
    public static final String MATCH_LIST = "MATCH_LIST";
    public static final String REFRESH_TAB = "REFRESH_TAB";
    /**
     * Action of the broadcast from refreshCount, which carries the number in an int extra named
     * "count".
     */
    public static final String REFRESH_COUNT_WHOLIKE_ME = "REFRESH_COUNT_WHOLIKE_ME";
    public static final String WHO_LIKE_ME_COUNT = "WHO_LIKE_ME_COUNT";
    /**
     * Both inactive-view actions are sent together by refreshInActiveView, so a receiver
     * registered for either one is notified.
     */
    public static final String REFRESH_INACTIVE_VIEW = "REFRESH_INACTIVE_VIEW";
    public static final String REFRESH_INACTIVE_VIEW_2 = "REFRESH_INACTIVE_VIEW_2";

    public static final String USERNAME = "USERNAME";
    public static final String IMAGE = "IMAGE";
    public static final String POS = "POS";

    public static final String MATCHID = "MATCHID";

    /**
     * Not final, so any code can reassign it at runtime, and every reader then sees the last value
     * assigned.
     */
    public static String BASE_URL = "https://api-prod.example/";
    public static final String MSG_TYPE = "MSG_TYPE";
    public static final String ONETIME_DIALOG = "ONETIME_DIALOG";
    public static final String RECV_MSG_BROADCAST = "RECV_MSG_BROADCAST";

    public static final String CHANGE_BUTTON = "CHANGE_BUTTON";

    public static final String FRAGMENTTYPE = "FRAGMENTTYPE";
    public static final String RELOAD_USER_INFO = "RELOAD_USER_INFO";
    public static final String SEE_ALLPROFILE_OTHERGENDER = "SEE_ALLPROFILE_OTHERGENDER";
    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";

    /**
     * Shared mutable instance that starts as an empty UserData; it is a separate object from
     * userProfile, which setProfile replaces.
     */
    public static UserData userData = new UserData();

    public static String NEW_USER = "NEW_USER";
    public static String HIDE_BACK_ICON = "HIDE_BACK_ICON";

    public static String MyBackground = "Cultural Background";
    public static String LookingFor = "Looking For";
    public static String My_Gender = "My Gender";
    public static String Personality = "My Personality";
    public static String CountryBorn = "Born";
    public static String EducationLevel = "Education Level";
    public static String Career = "Career";
    public static String Religion = "Religion";
    public static String Height = "Height";
    public static String Smoke = "Smoke";
    public static String Drink = "Drink";
    public static String Language = "Languages";
    public static String Besties = "Besties";
    public static String Selection = "Selection";

    public static String SelectionData = "SelectionData";

    public static String TITLENAME = "TitleName";
    public static String BESTIES_SELECTION = "BESTIES_SELECTION";
    public static String UNREAD_MSG_COUNT = "UNREAD_MSG_COUNT";
    public static String PENDING_MSG_COUNT = "PENDING_MSG_COUNT";
    public static String HIDE_MENU = "HIDE_MENU";

    public static String NEW_MSG_NOTIFICATIONVIEW = "NEW_MSG_NOTIFICATIONVIEW";
    public static String CUSTOMNOTIFICATIONVIEW = "CustomNotificationView";

    public static String AMAZON_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static String AMAZON_BUCKET = "YOUR_S3_BUCKET_NAME";

    public static String SWITCH_TO_MESSAGES = "SWITCH_TO_MESSAGES";

    /**
     * Mutable int codes; explorTabPos starts at 0, the same value as MOST_ELIGIBLE.
     */
    public static int MOST_ELIGIBLE = 0;
    public static int RECENTLY_ONLINE = 1;
    public static int RECOMMENDED = 2;
    public static int VIEWED_YOU = 3;
    public static int NEARBY = 2;
    public static int explorTabPos = 0;

    /**
     * Load-completion flags; setEmptyView clears all four at once.
     */
    public static boolean loadComplate1;
    public static boolean loadComplate2;

    public static boolean loadComplate3;
    public static boolean loadComplate4;


    public static String FOLLOW_SIGNUP_STEPS = "FOLLOW_SIGNUP_STEPS";
    /**
     * Starts null, so getMessagedMatches returns null until setMessagedMatches has stored a value.
     */
    public static MessagedMatches messagedMatches;

    /**
     * After setProfile runs, this holds the same sorted object that was written as JSON under
     * PROFILE_DATA; getProfile parses the preference and does not read or update this field.
     */
    public static UserData userProfile = new UserData();

    public static String IS_RADAR_USER = "IS_RADAR_USER";

    public static String IS_EXPLORE_USER = "IS_EXPLORE_USER";

    public static String IS_WHOLIKE_ME_USER = "IS_WHOLIKE_ME_USER";

    /**
     * Returns the stored reference itself, so changes made by the caller affect every other
     * reader.
     */
    public static MessagedMatches getMessagedMatches() {
        return messagedMatches;
    }

    /**
     * Stores the given reference; passing null clears it.
     */
    public static void setMessagedMatches(MessagedMatches messagedMatcheses) {
        messagedMatches = messagedMatcheses;
    }

    /**
     * Resets all four load flags to false in one call, for use before a reload.
     */
    public static void setEmptyView() {
        loadComplate1 = false;
        loadComplate2 = false;
        loadComplate3 = false;
        loadComplate4 = false;
    }

    public static String REFRESH_RANDOMUSER_LIST = "RefreshRandomUser";

    public static String REMOVE_TYPE = "REMOVE_TYPE";
    public static String REMOVE_TYPE_LIKE = "REMOVE_TYPE_LIKE";
    public static String REMOVE_POSITION = "REMOVE_POSITION";

    public static String REMOVE_WHOLIKEME_USER = "REMOVE_WHOLIKEME_USER";
    /**
     * Purchase product id strings: one group uses plain names and the other uses a reverse-domain
     * prefix.
     */
    public static final String SKU_10SUPERLIKE = "sheytoon_superlikes_10";
    public static final String SKU_20SUPERLIKE = "sheytoon_superlikes_20";
    public static final String SKU_5SUPERLIKE = "sheytoon_superlikes_5";

    public static final String SKU_WEEK_BOOST = "sheytoon_premium_weekly";
    public static final String SKU_MONTH_GOLD = "sheytoon_premium_monthly_3";

    public static final String SKU_1WEEKBOOST = "com.lorberio.ios.baklavaboostweekly";
    public static final String SKU_1MONTHBOOST = "com.lorberio.ios.baklavaboost";
    public static final String SKU_1MONTHGOLD = "com.lorberio.ios.baklavagoldmonthly";


    /**
     * First targets the Instagram app package with an https profile URL. If no activity in that
     * package can handle it, the ActivityNotFoundException is caught and the profile opens as a
     * plain http link with no package set, which any browser can take. A failure in that second
     * start is not caught. The user name is appended as given, so an empty name opens the site
     * root.
     */
    public static void openInstagram(Activity mContext, String userName) {
        Uri webPage = Uri.parse("https://instagram.com/" + userName);
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        intent.setPackage("com.instagram.android");

        try {
            mContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + userName)));
        }
    }


    /**
     * Opens the profile URL with no package restriction. If nothing can handle it, the exception
     * is only logged and the user sees no response; unlike openInstagram, there is no fallback.
     */
    public static void openTiktokProfile(Activity mContext, String userName) {


        try {
            Uri uri = Uri.parse("https://tiktok.com/" + userName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openTiktokProfile: " + e.getMessage());
        }
    }


    /**
     * Makes sure that every prompt answer of the user appears among the profile images. An answer
     * counts as present when some image already carries an answer with the same id. For each
     * missing answer, a new image entry flagged promptFound is appended with a copy of that
     * answer. Example: images [A without prompt, B with answer 7] and answers [7, 9] give [A, B,
     * entry for 9]. Both lists must be non-null. The passed object is changed and returned.
     */
    public static UserData setupPrompt(UserData userData) {
        boolean isFound;
        // Copying the images into a new list keeps the original list object unchanged while the
        // new entries are appended.
        ArrayList<Profile_images> tempListImage = new ArrayList<>(userData.getProfile_images());
        for (int k = 0; k < userData.getPrompt_answers().size(); k++) {
            isFound = false;
            // The scan does not stop at a match; isFound stays true once it is set, so the result
            // is the same either way.
            for (int i = 0; i < tempListImage.size(); i++) {
                // Images without an attached answer are skipped, so only prompt-carrying images
                // take part in the id comparison.
                if (tempListImage.get(i).getPrompt_answers() != null) {
                    if (tempListImage.get(i).getPrompt_answers().getId().equals(userData.getPrompt_answers().get(k).getId())) {
                        isFound = true;
                    }

                }
            }
            if (!isFound) {
                Profile_images profile_img = new Profile_images();
                profile_img.setPromptFound(true);
                // A fresh Prompt_answers is filled field by field, so the new image entry does not
                // share the answer object held in the user's answer list.
                Prompt_answers prompt_answers = new Prompt_answers();
                prompt_answers.setId(userData.getPrompt_answers().get(k).getId());
                prompt_answers.setAnswer(userData.getPrompt_answers().get(k).getAnswer());
                prompt_answers.setCreatedAt(userData.getPrompt_answers().get(k).getCreatedAt());
                prompt_answers.setUpdatedAt(userData.getPrompt_answers().get(k).getUpdatedAt());
                prompt_answers.setDeletedAt(userData.getPrompt_answers().get(k).getDeletedAt());
                prompt_answers.setPrompt_id(userData.getPrompt_answers().get(k).getPrompt_id());
                prompt_answers.setUser_id(userData.getPrompt_answers().get(k).getUser_id());
                profile_img.setPrompt_answers(prompt_answers);
                tempListImage.add(profile_img);
            }
        }
        // The profile's image list is replaced with the extended copy, leaving existing images
        // first and in their old order.
        userData.setProfile_images(tempListImage);

        return userData;
    }


    /**
     * Returns the stored prompt questions that the user has not answered yet, in stored order. No
     * stored text, or JSON that Gson parses to null, gives an empty list. A question is dropped
     * when its id equals the prompt_id of any answer saved by saveAllAnswerPrompts. Example:
     * questions [1, 2, 3] with one answer for prompt 2 give [1, 3].
     */
    public static ArrayList<Prompt> getPromptsQuestionData(Context mContext) {
        ArrayList<Prompt> aryPromQuestion = new ArrayList<>();
        String tempString = PreferenceConnector.readString(mContext, "PROMPTS_PREFERENCE_QUESTION", "");
        if (tempString.length() > 0) {
            java.lang.reflect.Type type = new TypeToken<ArrayList<Prompt>>() {
            }.getType();
            aryPromQuestion = new Gson().fromJson(tempString, type);
            if (aryPromQuestion == null) {
                aryPromQuestion = new ArrayList<>();
            }
        }
        ArrayList<AllPromptAnswerModel> tempAryList = new ArrayList<>(getAllAnswerPrompts(mContext));
        boolean isFound;
        ArrayList<Prompt> tempList = new ArrayList<>();
        for (int k = 0; k < aryPromQuestion.size(); k++) {
            Prompt prompt = aryPromQuestion.get(k);
            // Here isFound means "not answered": it starts true and turns false when a matching
            // answer exists.
            isFound = true;
            for (int i = 0; i < tempAryList.size(); i++) {
                // Each stored answer needs a non-null prompt_id, because equals is called on it.
                if (tempAryList.get(i).getPrompt_id().equals(prompt.getId())) {
                    isFound = false;
                }
            }
            if (isFound) {
                tempList.add(aryPromQuestion.get(k));
            }
        }
        aryPromQuestion = tempList;

        return aryPromQuestion;
    }

    /**
     * Never returns null: empty stored text and a null parse result both become an empty list.
     * Malformed JSON makes Gson throw, and this method does not catch it.
     */
    public static ArrayList<AllPromptAnswerModel> getAllAnswerPrompts(Context mContext) {
        ArrayList<AllPromptAnswerModel> aryAllAnswerModels = new ArrayList<>();
        String tempString = PreferenceConnector.readString(mContext, "ALL_ANSWER_PROMPTS", "");
        if (tempString.length() > 0) {
            java.lang.reflect.Type type = new TypeToken<ArrayList<AllPromptAnswerModel>>() {
            }.getType();
            aryAllAnswerModels = new Gson().fromJson(tempString, type);
        }
        if (aryAllAnswerModels == null)
            aryAllAnswerModels = new ArrayList<>();
        return aryAllAnswerModels;
    }

    /**
     * Overwrites the whole stored list; passing null stores the JSON text "null", which
     * getAllAnswerPrompts later reads as an empty list.
     */
    public static void saveAllAnswerPrompts(Context mContext, ArrayList<AllPromptAnswerModel> promptMoreModelArrayList) {
        PreferenceConnector.writeString(mContext, "ALL_ANSWER_PROMPTS", new Gson().toJson(promptMoreModelArrayList));
    }

    /**
     * Linear search over the stored questions that returns the text of the first question whose id
     * equals promptId. It returns "" when nothing is stored or nothing matches. Each stored
     * question needs a non-null id for the comparison.
     */
    public static String getPrompQuestion(Context mContext, String promptId) {
        ArrayList<Prompt> aryPromQuestion = new ArrayList<>();
        String tempString = PreferenceConnector.readString(mContext, "PROMPTS_PREFERENCE_QUESTION", "");
        if (tempString.length() > 0) {
            java.lang.reflect.Type type = new TypeToken<ArrayList<Prompt>>() {
            }.getType();
            aryPromQuestion = new Gson().fromJson(tempString, type);
            if (aryPromQuestion == null) {
                aryPromQuestion = new ArrayList<>();
            }
        }

        if (aryPromQuestion != null && aryPromQuestion.size() > 0) {
            for (int k = 0; k < aryPromQuestion.size(); k++) {
                if (aryPromQuestion.get(k).getId().equals(promptId))
                    return aryPromQuestion.get(k).getText();
            }
        }
        return "";
    }

    /**
     * Replaces the stored question list; getPromptsQuestionData and getPrompQuestion both read
     * this same key.
     */
    public static void savePromptsQuestion(Context mContext, ArrayList<Prompt> promptQuestionList) {
        PreferenceConnector.writeString(mContext, "PROMPTS_PREFERENCE_QUESTION", new Gson().toJson(promptQuestionList));
    }


    /**
     * Parses a timestamp with milliseconds and a literal trailing Z, reading the fields as UTC.
     * Text that does not parse gives the current time instead of null, so callers cannot tell a
     * bad value apart from "now".
     */
    public static Date getDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d;
        try {
            d = simpleDateFormat.parse(dateString);
        } catch (ParseException exception) {
            d = new Date();
        }
        return d;
    }


    /**
     * Returns null when no profile has been stored yet. Otherwise it parses the JSON that
     * setProfile wrote, so the result is a new object and not the userProfile field. A
     * JsonSyntaxException from malformed text reaches the caller.
     */
    public static UserData getProfile(Activity mContext) {
        UserData profile = null;

        String tempString = PreferenceConnector.readString(mContext, "PROFILE_DATA", "");
        if (tempString != null && !tempString.equals("")) {
            tempString = PreferenceConnector.readString(mContext, "PROFILE_DATA", tempString);
            java.lang.reflect.Type type = new TypeToken<UserData>() {
            }.getType();
            profile = new Gson().fromJson(tempString, type);
        }


        return profile;
    }

    /**
     * Does nothing for null. Otherwise it sorts the images by place, then caches and stores the
     * profile along with its separate summary keys. The image list must be non-null, because it is
     * copied into a new ArrayList first.
     */
    public static void setProfile(Activity mContext, UserData userData) {
        if (userData != null) {
            ArrayList<Profile_images> tempList = new ArrayList<>(userData.getProfile_images());
            // The comparator sorts in descending place order and the reverse that follows makes it
            // ascending. Example: places [3, 1, 2] become [3, 2, 1] and then [1, 2, 3]. The sort
            // is stable, so images with equal places end up in the opposite of their original
            // order.
            Collections.sort(tempList, new Comparator<Profile_images>() {
                @Override
                public int compare(Profile_images lhs, Profile_images rhs) {
                    return rhs.getPlace() - lhs.getPlace();
                }
            });
            Collections.reverse(tempList);
            userData.setProfile_images(tempList);
            userProfile = userData;
            String tempString = new Gson().toJson(userData);
            PreferenceConnector.writeString(mContext, "PROFILE_DATA", tempString);

            // Stored under the literal "USER_ID", which equals the value of the USER_ID constant.
            PreferenceConnector.writeString(mContext, "USER_ID", userData.getUser_id());
            // Appending "" turns a null name into the text "null" instead of storing null.
            PreferenceConnector.writeString(mContext, "name", userData.getName() + "");

            // After the sort the first image has the lowest place. checkProfileFieldsEmpty and
            // checkFieldsEmpty read this key to decide whether a profile image exists.
            if (userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
                PreferenceConnector.writeString(mContext, "image", userData.getProfile_images().get(0).getImage_url());
            } else
                PreferenceConnector.writeString(mContext, "image", "");

            // An empty or null gender does not overwrite the stored one, so the previous gender
            // stays in preferences.
            if (userData.getGender() != null && userData.getGender().length() > 0)
                PreferenceConnector.writeString(mContext, "gender", userData.getGender());
        }
    }


    /**
     * Checks the image ids of the stored profile, not the userProfile field, and stops at the
     * first id equal to imageId. It returns false when no profile or no images are stored.
     */
    public static boolean checkCurrentUser(Activity mContext, String imageId) {
        boolean isFound = false;
        UserData userData = getProfile(mContext);
        if (userData != null && userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
            for (int k = 0; k < userData.getProfile_images().size(); k++) {
                if (userData.getProfile_images().get(k).getImage_id().equals(imageId)) {
                    isFound = true;
                    break;
                }
            }
        }

        return isFound;

    }


    /**
     * Returns the stored API_HEADER value, or "" when none has been saved.
     */
    public static String getheader(Context mContext) {
        return PreferenceConnector.readString(mContext, "API_HEADER", "");
    }

    /**
     * Only one progress dialog is tracked; dismissProgress acts on whichever dialog showProgress
     * created last.
     */
    public static Dialog dialog;

    /**
     * Creates a dialog that the user cannot cancel, shown over a transparent window background, so
     * it stays until dismissProgress is called.
     */
    public static void showProgress(Activity mContext) {
        dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.progresdialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Dismisses only a dialog that is still showing and logs any exception thrown by dismiss. The
     * finally block always clears the field, so calling this again, or without a prior
     * showProgress, does nothing.
     */
    public static void dismissProgress() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException ex) {
            Log.e("dismissProgress", "dismissProgress: ");
        } catch (Exception e) {
            Log.e("dismissProgress", "dismissProgress: ");
        } finally {
            dialog = null;
            Log.e("dismissProgress", "dismissProgress: ");
        }
    }


    /**
     * Shows an alert with a fixed title and one OK button. Pressing OK dismisses the alert and,
     * when action is "Finish", first closes the hosting activity.
     */
    public static void show_custom_AlertDialog(Context context, final String action, String message, Boolean bBroadcast) {

        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.setTitle("Alert!");
        builder.setMessage(message);

        builder.setButton("OK", (dialog, id) -> {
            // action must be non-null. When it is "Finish", context must be an Activity, because it
            // is cast before finish is called.
            if (action.equals("Finish")) {

                ((Activity) context).finish();
            }

            builder.dismiss();
        });

        builder.show();
    }

    /**
     * Returns true only when an active network exists and reports itself as connected; no active
     * network gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * The month is zero-based, as Calendar uses it. The age is the difference in years, minus one
     * when this year's birthday has not come yet. Example: a birthday in month 5 on day 20, with
     * today being month 5 day 10 and thirty calendar years later, gives 30 - 1 = 29; from day 20
     * onward it gives 30.
     */
    public static int getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // A month and day before the birth's month and day means this year's birthday has not
        // arrived yet, so one year is subtracted.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }


    /**
     * Parses a yyyy-MM-dd birthdate in the default time zone and returns 0 when parsing fails. The
     * parser is lenient, so out-of-range fields roll over into the next unit. The zero-based
     * Calendar month is passed straight to the first overload, which expects that form.
     */
    public static int getAge(Context context, String birthdate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date postedDate = null;
        try {
            postedDate = dateFormat.parse(birthdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (postedDate == null)
            return 0;
        else {
            Calendar dob = Calendar.getInstance();
            dob.setTime(postedDate);
            return getAge(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
        }

    }


    /**
     * Stores the parsed birthdate as separate day, month and year preferences; when parsing fails,
     * nothing is written and older values remain.
     */
    public static void setAge(Context context, String birthdate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date postedDate = null;
        try {
            postedDate = dateFormat.parse(birthdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (postedDate != null) {
            Calendar dob = Calendar.getInstance();
            dob.setTime(postedDate);
            int year = dob.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based; SELECTED_MONTH is stored 1-based, so January is 1.
            int month = dob.get(Calendar.MONTH) + 1;
            int day = dob.get(Calendar.DAY_OF_MONTH);
            dob.set(year, month, day);
            PreferenceConnector.writeInteger(context, "SELECTED_DAY", day);
            PreferenceConnector.writeInteger(context, "SELECTED_MONTH", month);
            PreferenceConnector.writeInteger(context, "SELECTED_YEAR", year);
        }
    }


    /**
     * Returns a new map on each call, so callers may change it freely. LinkedHashMap keeps
     * insertion order, so iteration follows the listed order with "Not Specified" last. Lookups
     * must use these exact keys: uppercase names with underscores.
     */
    public static LinkedHashMap<String, Integer> countryMap() {
        LinkedHashMap<String, Integer> countryHashMap = new LinkedHashMap<String, Integer>();
        countryHashMap.put("USA", R.drawable.flag_united_states);
        countryHashMap.put("UK", R.drawable.flag_united_kingdom);
        countryHashMap.put("FRANCE", R.drawable.flag_france);
        countryHashMap.put("CANADA", R.drawable.flag_canada);
        countryHashMap.put("LEBANON", R.drawable.flag_lebanon);
        countryHashMap.put("GERMANY", R.drawable.flag_germany);
        countryHashMap.put("SAUDI_ARABIA", R.drawable.flag_soudi_arabia);
        countryHashMap.put("EGYPT", R.drawable.flag_egypt);
        countryHashMap.put("JORDAN", R.drawable.flag_jordan);
        countryHashMap.put("PALESTINE", R.drawable.flag_palestine);
        countryHashMap.put("ALGERIA", R.drawable.flag_algeria);
        countryHashMap.put("SYRIA", R.drawable.flag_syria);
        countryHashMap.put("IRAQ", R.drawable.flag_iraq);
        countryHashMap.put("MOROCCO", R.drawable.flag_morocco);
        countryHashMap.put("UAE", R.drawable.flag_united_arab_emirates);
        countryHashMap.put("KUWAIT", R.drawable.flag_kuwait);
        countryHashMap.put("YEMEN", R.drawable.flag_yemen);
        countryHashMap.put("QATAR", R.drawable.flag_qatar);
        countryHashMap.put("TUNISIA", R.drawable.flag_tunisia);
        countryHashMap.put("BAHRAIN", R.drawable.flag_bahrain);
        countryHashMap.put("Not Specified", R.drawable.flag_other);


        return countryHashMap;

    }

    /**
     * Holds a different set and order than countryMap: it adds LIBYA, OMAN and SUDAN and leaves
     * out the non-regional countries. It also returns a fresh insertion-ordered map with "Not
     * Specified" last.
     */
    public static LinkedHashMap<String, Integer> culturalMap() {

        LinkedHashMap<String, Integer> countryHashMap = new LinkedHashMap<String, Integer>();
        countryHashMap.put("LEBANON", R.drawable.flag_lebanon);
        countryHashMap.put("JORDAN", R.drawable.flag_jordan);
        countryHashMap.put("IRAQ", R.drawable.flag_iraq);
        countryHashMap.put("MOROCCO", R.drawable.flag_morocco);
        countryHashMap.put("PALESTINE", R.drawable.flag_palestine);
        countryHashMap.put("YEMEN", R.drawable.flag_yemen);
        countryHashMap.put("SYRIA", R.drawable.flag_syria);
        countryHashMap.put("ALGERIA", R.drawable.flag_algeria);
        countryHashMap.put("QATAR", R.drawable.flag_qatar);
        countryHashMap.put("BAHRAIN", R.drawable.flag_bahrain);
        countryHashMap.put("UAE", R.drawable.flag_united_arab_emirates);
        countryHashMap.put("EGYPT", R.drawable.flag_egypt);
        countryHashMap.put("SAUDI_ARABIA", R.drawable.flag_soudi_arabia);
        countryHashMap.put("TUNISIA", R.drawable.flag_tunisia);
        countryHashMap.put("KUWAIT", R.drawable.flag_kuwait);
        countryHashMap.put("LIBYA", R.drawable.flag_libya);
        countryHashMap.put("OMAN", R.drawable.flag_oman);
        countryHashMap.put("SUDAN", R.drawable.flag_sudan);
        countryHashMap.put("Not Specified", R.drawable.flag_other);


        return countryHashMap;

    }


    /**
     * Returns true when the stored profile lacks a profile image or any required field, and false
     * when all are filled. It also returns false when no profile is stored or an exception is
     * caught. Gender and height are trimmed before the length check, but the other fields are not,
     * so a value made only of spaces counts as filled for them. Looking-for is not checked here.
     */
    public static boolean checkProfileFieldsEmpty(Activity mContext) {
        UserData userData = getProfile(mContext);

        if (userData != null) {
            try {
                String image_loc = PreferenceConnector.readString(mContext, "image", "");

            if (image_loc != null && image_loc.length() != 0) {

                if (userData.getGender() == null) {
                    return true;
                } else if (userData.getGender().trim().length() == 0) {
                    return true;
                } else {
                    // These empty statements leave the if-else chain at once, so any missing field
                    // here reaches the final return true below; return false runs only when every
                    // check passes.
                    if (userData.getCareer() == null || userData.getCareer().length() == 0)
                        ;
                    else if (userData.getEducation() == null || userData.getEducation().length() == 0)
                        ;
                    else if (userData.getReligion() == null || userData.getReligion().length() == 0)
                        ;
                    else if (userData.getBackground() == null || userData.getBackground().length() == 0)
                        ;
                    else if (userData.getLanguages() == null || userData.getLanguages().length() == 0)
                        ;
                    else if (userData.getHeight() == null) {
                        return true;
                    } else if (userData.getHeight().trim().length() == 0) {
                        return true;
                    } else {
                        if (userData.getDrink_pref() == null || userData.getDrink_pref().length() == 0)
                            ;
                        else if (userData.getSmoke_pref() == null || userData.getSmoke_pref().length() == 0)
                            ;
                        else if (userData.getPersonality() == null || userData.getPersonality().length() == 0)
                            ;
                        else if (userData.getCountry_born() == null || userData.getCountry_born().length() == 0)
                            ;
                        else
                            return false;
                    }

                }

            }
            // Reached when the image preference is empty or any required field is missing.
            return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when no profile is stored or an exception was printed above.
        return false;
    }


    /**
     * Collects the names of missing fields, in a fixed order, into one message. It returns a map
     * whose "fillallField" entry is "true" or "false" and whose "field" entry holds the message.
     * With no stored profile the map is empty, so callers must handle absent keys. No field is
     * trimmed here, so a height made only of spaces passes, unlike in checkProfileFieldsEmpty.
     */
    public static LinkedHashMap<String, String> checkFieldsEmpty(Activity mContext) {
        UserData userData = getProfile(mContext);

        StringBuilder str = new StringBuilder();
        str.append("Please fill/select: ");
        boolean fillallField = true;
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

        if (userData != null) {
            try {
                String image_loc = PreferenceConnector.readString(mContext, "image", "");
                if (image_loc == null) {

                    str.append("profileImage, ");
                    fillallField = false;
                } else if (image_loc.length() == 0) {

                    str.append("profileImage, ");
                    fillallField = false;
                }
                if (userData.getCountry_born() == null) {

                    str.append("Born, ");
                    fillallField = false;

                } else if (userData.getCountry_born().length() == 0) {

                    str.append("Born, ");
                    fillallField = false;

                }
                if (userData.getBackground() == null) {

                    str.append("My Background, ");
                    fillallField = false;

                } else if (userData.getBackground().length() == 0) {

                    str.append("My Background, ");
                    fillallField = false;

                }
                if (userData.getEducation() == null) {

                    str.append("Education Level, ");
                    fillallField = false;

                } else if (userData.getEducation().length() == 0) {

                    str.append("Education Level, ");
                    fillallField = false;

                }
                if (userData.getCareer() == null) {

                    str.append("Career, ");
                    fillallField = false;

                } else if (userData.getCareer().length() == 0) {

                    str.append("Career, ");
                    fillallField = false;

                }
                if (userData.getReligion() == null) {

                    str.append("Religion, ");
                    fillallField = false;

                } else if (userData.getReligion().length() == 0) {

                    str.append("Religion, ");
                    fillallField = false;

                }
                if (userData.getLanguages() == null) {

                    str.append("Languages, ");
                    fillallField = false;

                } else if (userData.getLanguages().length() == 0) {

                    str.append("Languages, ");
                    fillallField = false;

                }
                if (userData.getHeight() == null) {

                    str.append("Height, ");
                    fillallField = false;

                } else if (userData.getHeight().length() == 0) {

                    str.append("Height, ");
                    fillallField = false;

                }

                if (userData.getDrink_pref() == null) {

                    str.append("Drink, ");
                    fillallField = false;

                } else if (userData.getDrink_pref().length() == 0) {

                    str.append("Drink, ");
                    fillallField = false;

                }


                if (userData.getSmoke_pref() == null) {

                    str.append("Smoke, ");
                    fillallField = false;

                } else if (userData.getSmoke_pref().length() == 0) {

                    str.append("Smoke, ");
                    fillallField = false;

                }
                if (userData.getPersonality() == null) {

                    str.append("Personality, ");
                    fillallField = false;

                } else if (userData.getPersonality().length() == 0) {

                    str.append("Personality, ");
                    fillallField = false;

                }
                if (userData.getLooking_for() == null) {

                    // The last entry ends with a period instead of ", ", so a message that
                    // includes it has no trailing comma to strip.
                    str.append("Looking for.");
                    fillallField = false;

                } else if (userData.getLooking_for().length() == 0) {

                    str.append("Looking for.");
                    fillallField = false;

                }
                // Trimming must come first: each entry ends with ", ", and the trailing space
                // would hide the comma from stripTrailingComma. Example: missing Career and Height
                // gives "Please fill/select: Career, Height". With nothing missing, the result is
                // "Please fill/select:".
                String finalStr = stripTrailingComma(str.toString().trim());
                // The flag is stored as the text "true" or "false", because the map holds only
                // strings.
                hashMap.put("fillallField", fillallField ? "true" : "false");
                hashMap.put("field", finalStr);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return hashMap;
    }

    // Removes a single trailing comma, if present.
    public static String stripTrailingComma(String str) {
        // Only one comma is removed, so "a,," becomes "a,"; null and empty input are returned
        // unchanged.
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    // Stores the install marker on first run; true while the stored value is below 12.
    public static boolean isAppUpdate(Activity mContext) {
        // On a fresh install the marker is set to 12 before the comparison, so even the first call
        // returns false. True comes only when a nonzero value below 12 is already stored.
        if (PreferenceConnector.readInteger(mContext, "IS_NEW_APP_INSTALL", 0) == 0)
            PreferenceConnector.writeInteger(mContext, "IS_NEW_APP_INSTALL", 12);
        return 12 > PreferenceConnector.readInteger(mContext, "IS_NEW_APP_INSTALL", 0);
    }

    /**
     * Despite sharing a name with the overload below, this sends a different action and adds the
     * click type as a string extra named "ClickType".
     */
    public static void refreshMatchList(Activity mContext, String ClickType) {
        Intent intent = new Intent("refresh_secondlook_likeyou_count");
        intent.putExtra("ClickType", ClickType);
        mContext.sendBroadcast(intent);
    }

    /**
     * Sends REFRESH_MATCH_LIST with no extras.
     */
    public static void refreshMatchList(Context mContext) {
        Intent intent = new Intent(REFRESH_MATCH_LIST);
        mContext.sendBroadcast(intent);
    }

    /**
     * The count is sent as an int extra named "count" under the REFRESH_COUNT_WHOLIKE_ME action.
     */
    public static void refreshCount(Activity mContext, int whoLikeMeCount) {
        Intent intent = new Intent(Constant.REFRESH_COUNT_WHOLIKE_ME);
        intent.putExtra("count", whoLikeMeCount);
        mContext.sendBroadcast(intent);
    }

    /**
     * Sends two broadcasts, one per action, one after the other, so receivers of either action are
     * notified.
     */
    public static void refreshInActiveView(Activity mContext) {
        Intent intent = new Intent(Constant.REFRESH_INACTIVE_VIEW);
        mContext.sendBroadcast(intent);
        intent = new Intent(Constant.REFRESH_INACTIVE_VIEW_2);
        mContext.sendBroadcast(intent);
    }


    /**
     * support_mail is not final and starts equal to MAIL_SUPPORT; reassigning it does not change
     * the final constant.
     */
    public static String support_mail = "support@app-support.example";
    public static final String MAIL_SUPPORT = "support@app-support.example";
    public static final String MAIL_WINGMAN = "wingman@app-support.example";

    public static String SeeAllProfile = "SeeAllProfile";

    public static String removeViewToYouBroadcastReceiver = "removeViewToYouBroadcastReceiver";

    /**
     * A process-wide list shared by reference: entries added or removed anywhere are seen by every
     * other reader.
     */
    public static ArrayList<WhoLikeMe> whoLikeMeData = new ArrayList<>();

}
