/*
 * Drives the m3839 ad plug-in through GWADBox under Robolectric, initialising the box from the
 * test manifest and stepping the main looper ten milliseconds at a time. After each step it joins
 * the threads the plug-in started, so their delayed loads are posted before time moves on. Results
 * come from the plug-in's availability checks, the recorded listener events and log lines counted
 * from ShadowLog. countLogs and resetAdSdk are reused by GameMainActivityTest.
 */
package com.brineria.gameworks_adsdk.gwadsdk_m3839;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ad3839.adunion.HykbAdUnionParams;
import com.ad3839.adunion.HykbAdUnionSDK;
import com.ad3839.adunion.listener.HykbAdInitListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GWADBoxTest {
    /**
     * Filled by GameListener in call order, so tests compare whole sequences such as success,
     * complete, reward, close.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** What the game hears from the plug-in. */
    private final class GameListener implements IGameworksADShowListener, IGameworksADRewardListener {
        @Override public void onShowFailed(String plugin, String reason) { events.add("failed " + plugin + " " + reason); }
        @Override public void onShowSuccess(String plugin) { events.add("success"); }
        @Override public void onADComplete(String plugin) { events.add("complete"); }
        @Override public void onADClose(String plugin) { events.add("close"); }
        @Override public void onADClick(String plugin) { events.add("click"); }
        @Override public void onADRewardSuccess(String plugin) { events.add("reward"); }
    }

    /** Runs the action, then waits for the threads it started: the plug-in posts its delayed loads from them. */
    private static void settle(Runnable action) {
        // Threads alive before the action are left alone; only threads it starts are joined, each
        // for up to 5000 ms.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (before.contains(thread)) continue;
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void runFor(long millis) {
        // Each 10 ms step is settled, so runFor(1490) runs 149 steps; a value that is not a
        // multiple of 10 rounds up, so 15 runs two steps.
        for (long t = 0; t < millis; t += 10) settle(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
    }

    public static int countLogs(String msg) {
        int count = 0;
        // A prefix match over every log since the last ShadowLog.clear, including debug lines,
        // which GLog writes only after enableDebugOutput.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.startsWith(msg)) count++;
        return count;
    }

    /** Initialises the box as the game does, and hands the game's listeners to the plug-in it created. */
    private GWADSDK_m3839 initializeBox() {
        settle(() -> GWADBox.initialize(activity));
        // getPlugin matches the name m3839, and the cast needs the listed class to be
        // GWADSDK_m3839.
        GWADSDK_m3839 plugin = (GWADSDK_m3839) GWADBox.getPlugin("m3839");
        GameListener listener = new GameListener();
        plugin.setAdListener(listener);
        plugin.setAdRewardListener(listener);
        return plugin;
    }

    /** The ad SDK keeps its state for the process: a failed init leaves it not initialised. */
    public static void resetAdSdk(Activity activity) {
        HykbAdUnionSDK.init(activity, new HykbAdUnionParams.Builder("").build(), new HykbAdInitListener() {
            @Override public void onSucceed() {}
            @Override public void onFailed(String errMsg) {}
        });
        // Idling delivers the SDK's init callback on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // Turned on first, so GLog.Log lines such as GWADBox onPreloadSuccess reach ShadowLog for
        // countLogs.
        GWADBox.enableDebugOutput();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        resetAdSdk(activity);
        // Cleared after the reset, so the reset's log lines do not count in the tests.
        ShadowLog.clear();
    }

    @Test
    public void initializeLoadsTheInterstitialThenTheVideo() {
        GWADSDK_m3839 plugin = initializeBox();
        assertEquals(1, countLogs("init appId=YOUR_M3839_AD_APP_ID"));
        // At 1490 ms the interstitial is not loaded, and by 1510 ms it is, so it becomes available
        // about 1.5 s after init.
        runFor(1490);
        assertFalse(plugin.isInstAdAvaliable());
        runFor(20);
        assertTrue(plugin.isInstAdAvaliable());
        assertEquals(1, countLogs("GWADBox onPreloadSuccess: m3839"));
        assertEquals(1, countLogs("GWADBox onInstADLoaded: m3839"));
        // The video comes later: it is still missing at 1510 ms and available by 3010 ms.
        assertFalse(plugin.isVideoAdAvaliable());
        runFor(1500);
        assertTrue(plugin.isVideoAdAvaliable());
    }

    @Test
    public void showingTheInterstitialReportsAndReloads() {
        GWADSDK_m3839 plugin = initializeBox();
        runFor(3010);
        plugin.showAd(activity, "inst");
        runFor(10);
        assertEquals(List.of("success", "close"), events);
        assertFalse(plugin.isInstAdAvaliable());
        // Counting from the close, the reload lands between 1490 and 1510 ms, the same delay as
        // the first load.
        runFor(1480);
        assertFalse(plugin.isInstAdAvaliable());
        runFor(20);
        assertTrue(plugin.isInstAdAvaliable());
    }

    @Test
    public void showingTheVideoRewardsAndReloads() {
        GWADSDK_m3839 plugin = initializeBox();
        runFor(3010);
        plugin.showAd(activity, "video");
        runFor(10);
        assertEquals(List.of("success", "complete", "reward", "close"), events);
        assertFalse(plugin.isVideoAdAvaliable());
        // The video reload takes about 3 s: it is missing at 2990 ms after the show and present by
        // 3010 ms.
        runFor(2980);
        assertFalse(plugin.isVideoAdAvaliable());
        runFor(20);
        assertTrue(plugin.isVideoAdAvaliable());
    }

    @Test
    public void adsThatAreNotReadyAreNotShown() {
        GWADSDK_m3839 plugin = initializeBox();
        // The SDK's init has not answered yet.
        plugin.showAd(activity, "inst");
        plugin.showAd(activity, "video");
        runFor(10);
        assertEquals(List.of(), events);

        plugin.showInstAd(activity);
        plugin.showVideoAd(activity);
        assertEquals(List.of("failed fail inst not ready", "failed fail video not ready"), events);
    }

    @Test
    public void rulesTheShowsAndLoadsRestOn() {
        GWADSDK_m3839 plugin = initializeBox();
        // Expected values, read through the plug-in's settings: 10 for inst and video, 0 for
        // banner.
        assertEquals(10, plugin.getPriority("inst"));
        assertEquals(10, plugin.getPriority("video"));
        assertEquals(0, plugin.getPriority("banner"));

        // A video closed before it completed is a failed show.
        runFor(3010);
        // The SDK callbacks are invoked directly on the plug-in's auVideoAdListener field, without
        // the SDK showing anything.
        plugin.auVideoAdListener.onVideoAdShow();
        plugin.auVideoAdListener.onVideoAdClosed();
        assertEquals(List.of("failed m3839 not complete"), events);

        // Failed video loads reload at once, three times, then stop.
        resetAdSdk(activity);
        // With the SDK no longer initialised, every video load fails: the first load plus three
        // reloads give four failure lines, and 5000 ms more add none.
        runFor(3010);
        assertEquals(4, countLogs("m3839 video ad onVideoAdFailed"));
        runFor(5000);
        assertEquals(4, countLogs("m3839 video ad onVideoAdFailed"));

        // A priority of 1 enables its ad type and starts the SDK; inst and video below 1 skip it.
        Bundle settings = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        settings.putInt("gwadbox_m3839_inst_priority", 1);
        settings.putInt("gwadbox_m3839_video_priority", 1);
        ShadowLog.clear();
        initializeBox();
        assertEquals(1, countLogs("init appId="));
        settings.putInt("gwadbox_m3839_inst_priority", 0);
        settings.putInt("gwadbox_m3839_video_priority", 0);
        ShadowLog.clear();
        initializeBox();
        assertEquals(0, countLogs("init appId="));
    }
}
