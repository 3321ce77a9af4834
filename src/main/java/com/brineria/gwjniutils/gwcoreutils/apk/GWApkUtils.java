/*
 * Ends the running app by killing its own process through the platform.
 */
package com.brineria.gwjniutils.gwcoreutils.apk;

public class GWApkUtils {
    /**
     * Ends the app's process at once.
     */
    public static void execApplicationQuit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
