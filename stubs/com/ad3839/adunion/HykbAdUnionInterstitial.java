// Stand-in for the 3839 ad union SDK's interstitial: loads at once, and show() is an ad seen
// and closed. Callbacks are posted to the main looper; none after onDestroy().
package com.ad3839.adunion;

import android.app.Activity;

import com.ad3839.adunion.listener.HykbInterstitialAdListener;

public class HykbAdUnionInterstitial extends HykbAdUnionAd {
    private final HykbInterstitialAdListener listener;

    public HykbAdUnionInterstitial(Activity activity, String positionId, HykbInterstitialAdListener listener) {
        this.listener = listener;
        final String error = HykbAdUnionSDK.loadError(positionId);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (error == null) HykbAdUnionInterstitial.this.listener.onInterstitialLoaded();
                else HykbAdUnionInterstitial.this.listener.onInterstitialLoadFailed(error);
            }
        });
    }

    public void show() {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialClosed();
            }
        });
    }

    public void onDestroy() {
        stop();
    }
}
