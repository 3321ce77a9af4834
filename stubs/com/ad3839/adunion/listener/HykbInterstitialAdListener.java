// Stand-in for the 3839 ad union SDK: the interstitial callbacks.
package com.ad3839.adunion.listener;

public interface HykbInterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
