/*
 * Adapts one ad service's interstitial and reward video ads to the Gameworks ad template.
 * initComponents stores the activity, creates two main-looper handlers on the UI thread and starts
 * SDK init. preloadAd then schedules an interstitial load after 1500 ms and a video load after
 * 3000 ms through those handlers. Each load destroys the previous ad object and builds a new one
 * whose listener sets the availability flags, and closing an ad clears its flag and schedules the
 * next load. showAd runs only after successful init; the video reward is decided at close from a
 * completion flag the SDK sets.
 */
package com.brineria.gameworks_adsdk.gwadsdk_m3839;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import com.ad3839.adunion.HykbAdUnionInterstitial;
import com.ad3839.adunion.HykbAdUnionParams;
import com.ad3839.adunion.HykbAdUnionSDK;
import com.ad3839.adunion.HykbAdUnionVideo;
import com.ad3839.adunion.listener.HykbAdInitListener;
import com.ad3839.adunion.listener.HykbInterstitialAdListener;
import com.ad3839.adunion.listener.HykbRewardVideoAdListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksAdEventTrackListener;
import com.brineria.gameworks_adsdk.utils.GLog;

public class GWADSDK_m3839 extends BaseGameworksAdTemplate implements IGameworksADTemplate {
    public static final String ADSRV_VERSION = "1.0.8";
    public static final String ADSRV_MARK = "m3839";

    /**
     * Set by initComponents; the delayed reloads build ads for this activity, not for the activity
     * passed to the show or reload calls, and showAd returns early while it is null.
     */
    private Activity currentActivity;

    /**
     * Replaced on every reload: the old object is destroyed (interstitial) or released (video)
     * before a new one is built on the UI thread.
     */
    private HykbAdUnionInterstitial adUnionInterstitial;
    private HykbAdUnionVideo adUnionVideoAd;

    private IGameworksADBannerListener bannerListener;
    /**
     * Receives click, show and close events for both the interstitial and the video ad, not only
     * for video.
     */
    private IGameworksADShowListener videoListener;
    private IGameworksADRewardListener rewardListener;
    private IGameworksADPreloadListener preloadListener;

    /**
     * Set true by the load callbacks and set false on load failure, on close, and at the start of
     * each reload.
     */
    private boolean instAdAvaliable = false;
    private boolean videoAdAvaliable = false;

    /**
     * Becomes true only in the init onSucceed callback, which arrives later than initComponents
     * returns.
     */
    private boolean isInitialized = false;
    private int view_gravity = Gravity.BOTTOM;
    private boolean isTestMode = false;

    /**
     * Static, so every instance shares them; the reload helpers schedule nothing while they are
     * still null.
     */
    private static Handler insthandler = null;
    private static Handler videohandler = null;

    @Override
    public void onActivityStart(Activity pActivity) {}

    @Override
    public void onActivityStop(Activity pActivity) {}

    @Override
    public void onActivityDestroy(Activity pActivity) {}

    @Override
    public void onActivityPause(Activity pActivity) {}

    @Override
    public void onActivityResume(Activity pActivity) {}

    @Override
    public void setAdEventTrackListener(IGameworksAdEventTrackListener pListener) {}

    @Override
    public void initComponents(Activity activity) {

        currentActivity = activity;
        // The app ID is looked up under the plugin name "m3839"; if it is empty, init stops after
        // the priority check.
        String appId = getAppid(this.getPluginName());

        // Init is skipped only when both priorities are below 1, as in preloadAd.
        if (this.getPriority("inst") < 1 && this.getPriority("video") < 1)
            return;
        if (TextUtils.isEmpty(appId))
            return;

        GLog.Log("m3839 plugin initComponents");

        // The handlers are created asynchronously on the UI thread, so a reload helper that runs
        // before this runnable finds a null handler and silently schedules nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                insthandler = new Handler(Looper.getMainLooper());
                videohandler = new Handler(Looper.getMainLooper());
            }
        });

        // Debug mode is read here, so enableTestMode must be called before initComponents to have
        // any effect.
        HykbAdUnionParams params = new HykbAdUnionParams.Builder(appId)
                .setDebug(isTestMode)
                .build();
        // Init completes asynchronously, and a failure leaves isInitialized false, so showAd keeps
        // returning early.
        HykbAdUnionSDK.init(currentActivity, params, new HykbAdInitListener() {
            @Override
            public void onSucceed() {
                GLog.LogError("SDK initialize onSucceed");
                GWADSDK_m3839.this.isInitialized = true;
            }

            @Override
            public void onFailed(String errMsg) {
                GLog.LogError("SDK initialize onFailed,error msg = " + errMsg);
                GWADSDK_m3839.this.isInitialized = false;
            }
        });
    }

    @Override
    public void setBannerLayoutGravity(int grav) {

        // Any value other than Gravity.TOP is stored as BOTTOM, so only the two values are ever
        // kept.
        if (grav == Gravity.TOP)
            view_gravity = Gravity.TOP;
        else
            view_gravity = Gravity.BOTTOM;
    }

    @Override
    public void showBanner(Activity activity) {}

    @Override
    public void hideBanner(Activity activity) {}

    @Override
    public void reloadBanner(Activity activity) {}

    @Override
    public void showInstAd(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The readiness check runs on the UI thread, the same thread that sets up new ad
                // objects, so it sees the ad object the latest reload built.
                if(!GWADSDK_m3839.this.isInstAdAvaliable())
                {
                    if(videoListener!=null)
                    {
                        videoListener.onShowFailed("fail", "inst not ready");
                    }
                    return;
                }

                if(GWADSDK_m3839.this.adUnionInterstitial!=null)
                {
                    // The availability flag is not cleared here; it is cleared in
                    // onInterstitialClosed, which also schedules the next load.
                    GWADSDK_m3839.this.adUnionInterstitial.show();
                }
            }
        });
    }

    @Override
    public void showVideoAd(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(!GWADSDK_m3839.this.isVideoAdAvaliable())
                {
                    if(videoListener!=null)
                    {
                        videoListener.onShowFailed("fail","video not ready");
                    }
                    return ;
                }

                if(GWADSDK_m3839.this.adUnionVideoAd!=null){
                    GWADSDK_m3839.this.adUnionVideoAd.show();
                }
            }
        });
    }

    @Override
    public boolean isInstAdAvaliable() {

        // Both a built ad object and a load-success flag are needed: a reload resets the flag
        // before building, so this reads false until onInterstitialLoaded.
        if (this.adUnionInterstitial == null)
            return false;
        return instAdAvaliable;
    }

    @Override
    public boolean isVideoAdAvaliable() {

        if (this.adUnionVideoAd == null)
            return false;
        return videoAdAvaliable;
    }

    @Override
    public boolean isBannerAdAvaliable() {
        return false;
    }

    @Override
    public void setBannerListener(final IGameworksADBannerListener plistener) {
        bannerListener = plistener;
    }

    @Override
    public void setAdListener(final IGameworksADShowListener plistener) {
        videoListener = plistener;
    }

    @Override
    public void setAdRewardListener(final IGameworksADRewardListener plistener) {
        rewardListener = plistener;
    }

    @Override
    public String getPluginName() {
        return ADSRV_MARK;
    }

    @Override
    public String getVersionCode() {
        return ADSRV_VERSION;
    }

    @Override
    public int getPriority(String adtype) {

        // Missing configuration falls back to 10 for inst and video and to 0 for banner, so with
        // no settings both ads load and the below-1 checks pass; unknown types return 0.
        if (adtype.equals("inst"))
            return getInstAdPriority(this.getPluginName(), 10);
        else if (adtype.equals("video"))
            return getVideoAdPriority(this.getPluginName(), 10);
        else if (adtype.equals("banner"))
            return getBannerAdPriority(this.getPluginName(), 0);
        return 0;
    }

    @Override
    public void enableTestMode() {
        isTestMode = true;
    }

    @Override
    public void preloadAd(Activity activity, IGameworksADPreloadListener pListener) {
        preloadListener = pListener;
        // A banner priority of 1 or more lets this pass even when inst and video are both 0, but
        // each reload helper then returns at its own priority check.
        if (this.getPriority("inst") < 1 && this.getPriority("video") < 1 && this.getPriority("banner") < 1)
            return;

        reloadInstDelay();
        reloadVideoDelay();
    }

    /**
     * Needs video priority of 1 or more and a non-empty video scene ID; the background thread only
     * posts to the main handler, and the reload runs 3000 ms later on the UI thread.
     */
    private void reloadVideoDelay() {

        if (this.getPriority("video") < 1)
            return;

        String videoSceneID = BaseGameworksAdTemplate.getVideoSceneID(this.getPluginName());
        if (TextUtils.isEmpty(videoSceneID))
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (videohandler == null)
                    return;
                videohandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GWADSDK_m3839.this.reloadVideoAd(currentActivity);
                    }
                }, 3000);
            }
        }).start();

    }

    /**
     * Same sequence as the video helper but with the interstitial scene ID and a 1500 ms delay, so
     * on preload the interstitial is requested first.
     */
    private void reloadInstDelay() {

        if (this.getPriority("inst") < 1)
            return;

        String instSceneID = BaseGameworksAdTemplate.getInstSceneID(this.getPluginName());
        if (TextUtils.isEmpty(instSceneID))
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (insthandler == null)
                    return;
                insthandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GWADSDK_m3839.this.reloadInstAd(currentActivity);
                    }
                }, 1500);
            }
        }).start();
    }

    @Override
    public void reloadAd(Activity activity) {

        // Only the video ad is reloaded here, and nothing is scheduled while a video is already
        // available.
        if (videoAdAvaliable)
            return;
        reloadVideoDelay();
    }

    @Override
    public void showAd(Activity activity, final String adType) {
        
        // Calls before init succeeds are dropped without notifying any listener; ad types other
        // than "inst" and "video" are ignored.
        if (currentActivity == null || !isInitialized)
            return;
        
        if(adType.equals("inst"))
            showInstAd(activity);
        else if(adType.equals("video"))
            showVideoAd(activity);
    }

    private void reloadInstAd(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The old interstitial is destroyed before the replacement is built, so at most
                // one interstitial object is held at a time.
                if (GWADSDK_m3839.this.adUnionInterstitial != null) {
                    GWADSDK_m3839.this.adUnionInterstitial.onDestroy();
                    GWADSDK_m3839.this.adUnionInterstitial = null;
                }

                GWADSDK_m3839.this.instAdAvaliable = false;
                // The new object reports its load result through auInterstitialAdListener, which
                // sets instAdAvaliable.
                GWADSDK_m3839.this.adUnionInterstitial = new HykbAdUnionInterstitial(activity,
                        getInstSceneID(GWADSDK_m3839.this.getPluginName()), auInterstitialAdListener);
            }
        });
    }

    private void reloadVideoAd(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (GWADSDK_m3839.this.adUnionVideoAd != null) {
                    // Video objects are freed with release() rather than onDestroy().
                    GWADSDK_m3839.this.adUnionVideoAd.release();
                    GWADSDK_m3839.this.adUnionVideoAd = null;
                }

                GWADSDK_m3839.this.videoAdAvaliable = false;
                GWADSDK_m3839.this.adUnionVideoAd = new HykbAdUnionVideo(activity,
                        getVideoSceneID(GWADSDK_m3839.this.getPluginName()), auVideoAdListener);
            }
        });
    }

    private void checkIsVideoComplete() {

        // isVideoShown makes the outcome fire at most once per showing; onVideoAdShow resets both
        // flags for the next one.
        if(isVideoShown)
            return;
        isVideoShown = true;

        // For a completed video the listeners get show success, complete, reward and close in that
        // order; otherwise they get only onShowFailed with "not complete", and no reward or close.
        if (isVideoComplete) {

            if(videoListener!=null)
            {
                videoListener.onShowSuccess(ADSRV_MARK);
            }

            if(videoListener!=null)
            {
                videoListener.onADComplete(ADSRV_MARK);
            }

            if(rewardListener!=null)
            {
                rewardListener.onADRewardSuccess(ADSRV_MARK);
            }

            if(videoListener!=null)
            {
                videoListener.onADClose(ADSRV_MARK);
            }
        } else
        {
            if(videoListener!=null)
            {
                videoListener.onShowFailed(ADSRV_MARK, "not complete");
            }
        }
    }

    /**
     * Load results go to the preload listener, and user events go to the shared show listener.
     */
    HykbInterstitialAdListener auInterstitialAdListener = new HykbInterstitialAdListener() {
        @Override
        public void onInterstitialLoaded() {
            // 插屏广告加载成功时回调
            GLog.Log("GWADSDK_m3839 onInterstitialLoaded");
            GWADSDK_m3839.this.instAdAvaliable = true;
            // Preload success is reported only for interstitial loads; a video load reports
            // nothing to preloadListener.
            if (preloadListener != null) {
                preloadListener.onPreloadSuccess(ADSRV_MARK);
                preloadListener.onInstADLoaded(ADSRV_MARK);
            }
        }

        @Override
        public void onInterstitialLoadFailed(String p0) {

            GLog.LogError("GWADSDK_m3839 onInterstitialLoadFailed:" + p0);
            GWADSDK_m3839.this.instAdAvaliable = false;
            if (preloadListener != null)
                preloadListener.onPreloadFailed(ADSRV_MARK, p0);
        }

        @Override
        public void onInterstitialClicked() {

            GLog.Log("GWADSDK_m3839 onInterstitialClicked");
            if (videoListener != null) {
                videoListener.onADClick(ADSRV_MARK);
            }
        }

        @Override
        public void onInterstitialClosed() {

            GLog.Log("GWADSDK_m3839 onInterstitialClosed");
            // A closed interstitial is reported as a successful show followed by a close, since no
            // separate shown callback is forwarded.
            if (videoListener != null) {
                videoListener.onShowSuccess(ADSRV_MARK);
            }

            if (videoListener != null) {
                videoListener.onADClose(ADSRV_MARK);
            }

            GWADSDK_m3839.this.instAdAvaliable = false;
            // Queues the next interstitial 1500 ms after close, so a new one becomes available
            // without another preload call.
            reloadInstDelay();
        }
    };

    /**
     * Counts consecutive video load failures; it is reset on load, show and close.
     */
    private int failCounter = 0;
    HykbRewardVideoAdListener auVideoAdListener = new HykbRewardVideoAdListener() {
        @Override
        public void onVideoAdLoaded() {

            GLog.Log("m3839 video ad onVideoAdLoaded");
            GWADSDK_m3839.this.videoAdAvaliable = true;
            failCounter = 0;
        }

        @Override
        public void onVideoAdShow() {
            GWADSDK_m3839.this.isVideoComplete = false;
            GWADSDK_m3839.this.isVideoShown = false;
            failCounter = 0;
        }

        @Override
        public void onVideoAdFailed(String p0) {

            GLog.Log("m3839 video ad onVideoAdFailed " + p0);
            GWADSDK_m3839.this.videoAdAvaliable = false;
            failCounter++;
            // Retries run at once, without the 3000 ms delay: failures 1 to 3 each trigger a
            // reload, and the fourth stops the loop. After that, any later failed reload only
            // raises the count, with no retry, until a load, show or close resets it.
            if (failCounter <= 3)
                GWADSDK_m3839.this.reloadVideoAd(currentActivity);
        }

        @Override
        public void onVideoAdClicked() {

            if (videoListener != null) {
                videoListener.onADClick(ADSRV_MARK);
            }
        }

        @Override
        public void onVideoAdClosed() {

            // The outcome is reported before the flags are reset and the reload is queued; it
            // reads isVideoComplete, which only onVideoAdShow clears.
            GWADSDK_m3839.this.checkIsVideoComplete();

            failCounter = 0;
            GWADSDK_m3839.this.videoAdAvaliable = false;
            reloadVideoDelay();
        }

        @Override
        public void onVideoAdComplete() {
            // Completion only sets the flag; the reward is delivered when the video closes, in
            // checkIsVideoComplete.
            GWADSDK_m3839.this.isVideoComplete = true;
        }
    };

    /**
     * Per-showing state: onVideoAdShow clears both, onVideoAdComplete sets isVideoComplete, and
     * checkIsVideoComplete sets isVideoShown.
     */
    private boolean isVideoComplete = false;
    private boolean isVideoShown = false;
}
