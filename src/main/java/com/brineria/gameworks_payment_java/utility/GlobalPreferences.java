/*
 * Reads and writes booleans in one private SharedPreferences file, which it fetches by name from
 * the given Context on each call.
 */
package com.brineria.gameworks_payment_java.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across launches in the app's SharedPreferences.
 */
public class GlobalPreferences {
    private static final String PREFS_NAME = "gameworks_global_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key was never written.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
