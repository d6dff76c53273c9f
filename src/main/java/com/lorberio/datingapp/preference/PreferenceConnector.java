/*
 * Static helpers over one private SharedPreferences file. Each write opens a fresh editor and
 * calls apply, which updates memory at once and saves to disk in the background. Reads return the
 * given default when the key is absent.
 */
package com.lorberio.datingapp.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app preferences, kept in one SharedPreferences file.
 */
public class PreferenceConnector {
    private static final String PREF_NAME = "datingapp_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The caller owns the returned editor; its changes take effect only after commit or apply.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    public static int readInteger(Context context, String key, int defValue) {
        // Reading a key stored under another type throws ClassCastException, so values written by
        // writeStatus must be read here.
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeStatus(Context context, String key, int status) {
        writeInteger(context, key, status);
    }

    public static void clearAllData(Context context) {
        // Removes every key in datingapp_preferences in one apply.
        getEditor(context).clear().apply();
    }
}
