// Stand-in for the 3839 ad union SDK's reward video: loads at once, and show() plays it to the
// end. Callbacks are posted to the main looper; none after release().
package com.ad3839.adunion;

import android.app.Activity;

import com.ad3839.adunion.listener.HykbRewardVideoAdListener;

public class HykbAdUnionVideo extends HykbAdUnionAd {
    private final HykbRewardVideoAdListener listener;

    public HykbAdUnionVideo(Activity activity, String positionId, HykbRewardVideoAdListener listener) {
        this.listener = listener;
        final String error = HykbAdUnionSDK.loadError(positionId);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (error == null) HykbAdUnionVideo.this.listener.onVideoAdLoaded();
                else HykbAdUnionVideo.this.listener.onVideoAdFailed(error);
            }
        });
    }

    public void show() {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdShow();
                listener.onVideoAdComplete();
                listener.onVideoAdClosed();
            }
        });
    }

    public void release() {
        stop();
    }
}
