/*
 * Reads and writes boolean settings in one private SharedPreferences file, so any code that opens
 * the file named by LoadingAdsActivity.SHARED_PREFS sees the same values.
 */
package com.zentenia.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentenia.app_photoeditor.LoadingAdsActivity;

/**
 * Keeps the app's settings in the SharedPreferences file named by LoadingAdsActivity.SHARED_PREFS.
 */
public class SettingsHelper {

    /**
     * Returns defaultValue when the key has never been stored.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getBoolean right after this already sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(LoadingAdsActivity.SHARED_PREFS, Context.MODE_PRIVATE);
    }
}
