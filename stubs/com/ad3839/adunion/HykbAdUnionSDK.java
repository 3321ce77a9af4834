// Stand-in for the 3839 ad union SDK (an ad service, not rebuilt here): init succeeds for any
// non-empty app id; callbacks are posted to the main looper, as the SDK's own are.
package com.ad3839.adunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ad3839.adunion.listener.HykbAdInitListener;

public class HykbAdUnionSDK {
    private static boolean initialized = false;

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void init(Activity activity, final HykbAdUnionParams params, final HykbAdInitListener listener) {
        Log.i("HykbAdUnionSDK", "init appId=" + params.appId + " debug=" + params.debug);
        post(new Runnable() {
            @Override
            public void run() {
                initialized = !TextUtils.isEmpty(params.appId);
                if (initialized) listener.onSucceed();
                else listener.onFailed("app id is empty");
            }
        });
    }

    public static boolean isValidPositionID(String positionId) {
        return initialized && !TextUtils.isEmpty(positionId);
    }

    /** Why an ad of this position cannot load, or null when it can. */
    static String loadError(String positionId) {
        if (!initialized) return "sdk not initialized";
        return TextUtils.isEmpty(positionId) ? "position id is empty" : null;
    }
}
