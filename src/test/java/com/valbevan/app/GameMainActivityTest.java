/*
 * Builds GameMainActivity afresh for each test, with its static flags reset, the ad SDK and the
 * anti-addiction SDK initialised again and the log cleared. It then checks the start, the home and
 * back key handling, the process exit on an empty game id, and joinQQGroup. Timed steps use
 * AppStartTest.runFor, and results come from log prefixes counted by GWADBoxTest.countLogs.
 */
package com.valbevan.app;

import static com.brineria.gameworks_adsdk.gwadsdk_m3839.GWADBoxTest.countLogs;
import static com.valbevan.app.AppStartTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.brineria.gameworks_adsdk.gwadsdk_m3839.GWADBoxTest;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox;
import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
    /**
     * Captured at class load so that tearDown can restore it after a test changes the static
     * gameId.
     */
    private static final String DEFAULT_GAME_ID = GameMainActivity.gameId;
    private ActivityController<GameMainActivity> controller;

    @Before
    public void setUp() {
        // A new process: the once-per-process flags cleared, the SDKs not initialised, nobody signed in.
        GameMainActivity.hykb = false;
        GameMainActivity.kbfcm = false;
        controller = Robolectric.buildActivity(GameMainActivity.class);
        GWADBoxTest.resetAdSdk(controller.get());
        UnionFcmSDK.initSDK(controller.get(), new UnionFcmParam.Builder().setGameId("").build(), (code, message) -> {});
        // Lets the SDK callbacks run before the log is cleared, so their lines do not count.
        runFor(10);
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        GameMainActivity.gameId = DEFAULT_GAME_ID;
    }

    @Test
    public void startSetsUpTheLayersAndTheAuxInitsOnce() {
        controller.setup();
        assertNotNull(GWADBox.getPlugin("m3839"));
        // Each of these start lines appears exactly once after setup.
        assertEquals(1, countLogs("SDK initialize onSucceed"));
        assertEquals(1, countLogs("init appKey=YOUR_UMENG_APP_KEY channel=3839 deviceType=1"));
        assertEquals(1, countLogs("page collection mode AUTO"));
        assertEquals(1, countLogs("10000"));

        // The anti-addiction user appears between 980 and 1010 ms after setup, with the default
        // game id.
        runFor(980);
        assertNull(UnionFcmSDK.getUser());
        runFor(30);
        assertEquals(DEFAULT_GAME_ID, UnionFcmSDK.getUser().gameId);

        // A full pause, stop, start and resume cycle plus 1010 ms more still leaves a single 10000
        // line, so that start step runs once per process.
        controller.pause().stop().start().resume();
        runFor(1010);
        assertEquals(1, countLogs("10000"));
    }

    @Test
    public void positionIdIsValidOnceTheAdSdkIsInitialised() {
        // False before setup, while the ad SDK is not yet initialised.
        assertFalse(controller.get().isValidPositionID());
        controller.setup();
        assertTrue(controller.get().isValidPositionID());
    }

    @Test
    public void emptyGameIdQuitsTheApp() {
        GameMainActivity.gameId = "";
        controller.setup();
        runFor(10);
        // Checked after one 10 ms step; ShadowProcess records the kill instead of ending the test
        // process.
        assertEquals(1, countLogs("2001"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void homeKeyReachesTheActivityOnlyWhileResumed() {
        controller.setup();
        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        // A close-dialogs broadcast whose reason is not homekey must leave inst_Enable false.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        runFor(10);
        assertFalse(GameMainActivity.inst_Enable);
        RuntimeEnvironment.getApplication().sendBroadcast(homeKey);
        runFor(10);
        assertTrue(GameMainActivity.inst_Enable);

        // After pause the home key no longer reaches the activity; the flag is reset by hand first
        // so that this shows.
        controller.pause();
        GameMainActivity.inst_Enable = false;
        RuntimeEnvironment.getApplication().sendBroadcast(homeKey);
        runFor(10);
        assertFalse(GameMainActivity.inst_Enable);
    }

    private void pressBack() {
        // Both down and up are sent, as a real key press would send them.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinTwoSecondsQuits() throws InterruptedException {
        controller.setup();
        pressBack();
        assertEquals("再按一次退出键离开游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The activity times the presses on the wall clock, which Robolectric does not fake here.
        Thread.sleep(2100);
        pressBack();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // A press within two seconds of the last one kills the process without a further toast.
        pressBack();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void joinQQGroupNeedsAnAppForTheLink() {
        controller.setup();
        // With activity checks on, startActivity fails when nothing resolves the intent, so
        // joinQQGroup returns false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(controller.get().joinQQGroup());

        ComponentName qq = new ComponentName("com.example.qq", "com.example.qq.JumpActivity");
        shadowOf(controller.get().getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        // Registering an activity for the mqqopensdkapi scheme lets the link resolve, so the call
        // succeeds and starts that activity.
        shadowOf(controller.get().getPackageManager()).addIntentFilterForActivity(qq, filter);
        assertTrue(controller.get().joinQQGroup());
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getDataString().endsWith("%26k%3DYOUR_QQ_GROUP_KEY"));
    }
}
