// Stand-in for Umeng's analytics agent (an analytics service, not rebuilt here): keeps the page
// collection mode and logs it.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    /**
     * Umeng's enum also has MANUAL and legacy modes.
     */
    public enum PageMode {
        AUTO
    }

    static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        Log.i("MobclickAgent", "page collection mode " + mode);
    }
}
