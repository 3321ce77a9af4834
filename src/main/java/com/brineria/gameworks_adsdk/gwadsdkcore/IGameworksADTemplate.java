/*
 * The contract of an ad plug-in: GWADBox builds it by reflection with no arguments, calls
 * initComponents and then preloadAd, relays the five activity lifecycle calls to it, and finds it
 * by getPluginName.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;

/**
 * An ad plug-in of the box: GWADBox creates it by class name, initialises it, preloads its ads
 * and hands the activity's lifecycle on to it.
 */
public interface IGameworksADTemplate {
    void onActivityStart(Activity pActivity);

    void onActivityStop(Activity pActivity);

    void onActivityDestroy(Activity pActivity);

    void onActivityPause(Activity pActivity);

    void onActivityResume(Activity pActivity);

    void setAdEventTrackListener(IGameworksAdEventTrackListener pListener);

    void initComponents(Activity activity);

    void setBannerLayoutGravity(int grav);

    void showBanner(Activity activity);

    void hideBanner(Activity activity);

    void reloadBanner(Activity activity);

    void showInstAd(Activity activity);

    void showVideoAd(Activity activity);

    boolean isInstAdAvaliable();

    boolean isVideoAdAvaliable();

    boolean isBannerAdAvaliable();

    void setBannerListener(IGameworksADBannerListener plistener);

    void setAdListener(IGameworksADShowListener plistener);

    void setAdRewardListener(IGameworksADRewardListener plistener);

    /**
     * GWADBox.getPlugin calls equals on this value, so it must not be null.
     */
    String getPluginName();

    String getVersionCode();

    /**
     * The tests ask for the priorities of inst, video and banner.
     */
    int getPriority(String adtype);

    void enableTestMode();

    void preloadAd(Activity activity, IGameworksADPreloadListener pListener);

    void reloadAd(Activity activity);

    /**
     * The tests pass inst and video as adType.
     */
    void showAd(Activity activity, String adType);
}
