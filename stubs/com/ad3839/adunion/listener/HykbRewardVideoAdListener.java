// Stand-in for the 3839 ad union SDK: the reward video callbacks.
package com.ad3839.adunion.listener;

public interface HykbRewardVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String msg);

    void onVideoAdClicked();

    void onVideoAdClosed();

    void onVideoAdComplete();
}
