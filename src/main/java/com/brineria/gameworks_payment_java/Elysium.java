/*
 * Keeps the game activity and a debug switch in static fields, and logs the activity lifecycle
 * calls only while debugging is on. A press of the back key ends the whole process.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

/**
 * The payment layer's entry points, called from the game activity.
 */
public class Elysium {
    private static final String TAG = "Elysium";
    private static Activity gameActivity;
    /**
     * Off until EnableDebug(true); it governs every debugLog line in this class.
     */
    private static boolean debugEnabled = false;

    private static void debugLog(String msg) {
        if (debugEnabled) Log.d(TAG, msg);
    }

    public static void Initalize(Activity activity) {
        gameActivity = activity;
        debugLog("Initalize " + activity.getClass().getName());
    }

    public static void EnableDebug(boolean enable) {
        debugEnabled = enable;
    }

    public static void onActivityStart() {
        debugLog("onActivityStart");
    }

    public static void onActivityStop() {
        debugLog("onActivityStop");
    }

    public static void onActivityPause() {
        debugLog("onActivityPause");
    }

    public static void onActivityResume() {
        debugLog("onActivityResume");
    }

    public static void onActivityDestroy() {
        debugLog("onActivityDestroy");
    }

    /** The back key quits the game; other keys are not handled. */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets the activity's default key handling run for every other key.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        debugLog("quit from " + gameActivity);
        // killProcess ends the process at once, so no activity callbacks such as onPause or
        // onDestroy run after this.
        GWApkUtils.execApplicationQuit();
        return true;
    }
}
