/*
 * Two static setters write the premium and select purchase flags as strings under the fixed keys
 * IS_PREMIUM and IS_SELECT through PreferenceConnector.
 */
package com.lorberio.datingapp.billing;

import android.content.Context;

import com.lorberio.datingapp.preference.PreferenceConnector;

/**
 * Keeps the purchase flags ("1" or "0") in the preferences.
 */
public class InAppAPIHelper {

    public static void setIsPremium(Context context, String isPremium) {
        PreferenceConnector.writeString(context, "IS_PREMIUM", isPremium);
    }

    public static void setIsSelect(Context context, String isSelect) {
        PreferenceConnector.writeString(context, "IS_SELECT", isSelect);
    }
}
