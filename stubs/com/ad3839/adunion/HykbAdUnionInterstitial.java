// Stand-in for the 3839 ad union SDK's interstitial: loads at once, and show() is an ad seen
// and closed. Callbacks are posted to the main looper; none after onDestroy().
package com.ad3839.adunion;

import android.app.Activity;

import com.ad3839.adunion.listener.HykbInterstitialAdListener;

public class HykbAdUnionInterstitial {
    private final HykbInterstitialAdListener listener;
    private boolean destroyed = false;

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

    private void deliver(final Runnable callback) {
        HykbAdUnionSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) callback.run();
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
        destroyed = true;
    }
}
