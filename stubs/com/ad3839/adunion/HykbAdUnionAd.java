// Stand-in for the 3839 ad union SDK: what its interstitial and video share. Callbacks are
// posted to the main looper; none after the ad is stopped.
package com.ad3839.adunion;

abstract class HykbAdUnionAd {
    private boolean stopped = false;

    void deliver(final Runnable callback) {
        HykbAdUnionSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) callback.run();
            }
        });
    }

    void stop() {
        stopped = true;
    }
}
