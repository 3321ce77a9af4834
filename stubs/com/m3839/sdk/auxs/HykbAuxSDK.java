// Stand-in for the 3839 aux SDK (sign-in / anti-addiction service, not rebuilt here): init
// finishes with 10000 for a non-empty game id and 2001 for an empty one, on the main looper.
package com.m3839.sdk.auxs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.m3839.sdk.auxs.listener.HykbAuxInitListener;

public class HykbAuxSDK {
    public static void init(Activity activity, final String gameId, int orientation, final HykbAuxInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) listener.onInitFinish(2001, "game id is empty");
                else listener.onInitFinish(10000, "init success");
            }
        });
    }
}
