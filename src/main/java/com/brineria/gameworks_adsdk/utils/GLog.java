/*
 * Writes the ad layer's logs under one shared tag; debug lines pass only while the static switch,
 * which starts off, is on, and errors always pass.
 */
package com.brineria.gameworks_adsdk.utils;

import android.util.Log;

public class GLog {
    private static final String TAG = "GWADBox";
    private static boolean debugOutput = false;

    public static void setDebugOutput(boolean enable) {
        debugOutput = enable;
    }

    /** A debug line, shown only after GWADBox.enableDebugOutput(). */
    public static void Log(String msg) {
        if (debugOutput) Log.d(TAG, msg);
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }
}
