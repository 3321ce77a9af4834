// Stand-in for Umeng's analytics set-up (an analytics service, not rebuilt here): keeps what it
// is given and logs it.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    static String appKey;
    static String channel;
    static int deviceType;
    static String pushSecret;

    /**
     * Unlike Umeng's, which starts the SDK and its reporting, nothing is sent.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
        Log.i("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
