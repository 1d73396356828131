/*
 * Wraps the default SharedPreferences in static helpers for strings, booleans and Gson-encoded
 * objects. injectContext must run before any other call, because every method reads the static
 * preferences field, which starts as null. Writes use commit, so they finish before returning.
 */
package com.velmebex.core.util.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

public class AppStorage {
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences() {
        return preferences;
    }

    public static void addCustomAppProfile(String key, String data) {
        getPreferences().edit().putString(key, data).commit();
    }

    public static void clearAppPreferences() {
        getPreferences().edit().clear().commit();
    }

    /**
     * Returns null when the stored text is empty or is the two-character JSON string "". Otherwise
     * Gson decodes it into type.
     */
    public static <T> T getAnyObject(String key, Class<T> type) {
        String json = AppStorage.getCustomAppProfile(key);
        if (!TextUtils.isEmpty(json) && !json.equals("\"\"")) {
            Gson gson = new Gson();
            return gson.fromJson(json, type);
        } else {
            return null;
        }
    }

    public static boolean getAppFlag(String key) {
        return getPreferences().getBoolean(key, false);
    }

    /**
     * A missing key reads as "".
     */
    public static String getCustomAppProfile(String key) {
        return getPreferences().getString(key, "");
    }

    public static void injectContext(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void removeOneData(String key) {
        getPreferences().edit().remove(key).commit();
    }

    /**
     * A null object or an empty String is stored as "", which getAnyObject reads back as null.
     * Anything else is stored as Gson JSON, so the String abc is saved with its surrounding
     * quotes.
     */
    public static void saveAnyObject(String key, Object object) {
        String json = "";
        if (object != null) {
            if (!((object instanceof String))
                    || !TextUtils.isEmpty(object.toString())) {
                Gson gson = new Gson();
                json = gson.toJson(object);
            }
        }
        AppStorage.addCustomAppProfile(key, json);
    }

    public static void setAppFlag(String key, boolean flag) {
        getPreferences().edit().putBoolean(key, flag).commit();
    }
}
