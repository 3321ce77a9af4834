// Stand-in for the 3839 anti-addiction SDK (a sign-in service, not rebuilt here): a non-empty
// game id signs a user in and reports 100, an empty one signs out and reports 2001; on the main
// looper.
package com.m3839.sdk.single;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnionFcmSDK {
    private static UnionFcmUser user;

    public static void initSDK(Activity activity, final UnionFcmParam param, final UnionFcmListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.gameId)) {
                    user = null;
                    listener.onFcm(2001, "game id is empty");
                    return;
                }
                user = new UnionFcmUser(param.gameId);
                listener.onFcm(100, "user signed in");
            }
        });
    }

    public static UnionFcmUser getUser() {
        return user;
    }
}
