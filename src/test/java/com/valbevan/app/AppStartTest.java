/*
 * Starts the app from its launcher intent and walks through its startup: it steps the main looper
 * in 10 ms frames, presses the dialog buttons and answers the permission request by hand. The run
 * ends once GameMainActivity is started and has loaded its ads. runFor is shared with
 * GameMainActivityTest.
 */
package com.valbevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.brineria.gwjniutils.gwcoreutils.permissionext.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app's start under Robolectric, its host here: the launcher intent, the splash, the policy
 * and permission dialogs, the permission request, and the game activity set up at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Runs the main looper a frame at a time, as the screen would: dialogs and fades need frames. */
    static void runFor(long millis) {
        // Ten milliseconds per step, so runFor(100) runs ten steps.
        for (long t = 0; t < millis; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Starts the app from its launcher intent; frames wait for the clock, so the splash takes its real time. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the assert checks that the
        // manifest's launcher is SplashActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, launcher);
        // Paused before the activity is built, so the splash's frames also follow the stepped
        // clock.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // 100 ms gives the dialog time to close and the next step of the start time to show.
        runFor(100);
    }

    /** Answers the permission request that was started, as the platform would: a result for each permission asked. */
    static void answerPermissions(Intent request, int... results) {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        // The extra key equals PermissionRequestActivity.EXTRA_PERMISSIONS; results must hold at
        // least one entry for each asked permission.
        String[] asked = request.getStringArrayExtra("permissions");
        PermissionRequestActivity asker = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        for (int i = 0; i < asked.length; i++) {
            // The granted ones are also granted on the application, so later checkSelfPermission
            // calls agree with the answer.
            if (results[i] == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(asked[i]);
        }
        // Request code 1 equals REQUEST_CODE in PermissionRequestActivity.
        asker.onRequestPermissionsResult(1, asked, results);
        assertTrue(asker.isFinishing());
    }

    @Test
    public void launchReachesGameMainActivity() throws Exception {
        // Prints the log lines to standard output while the test runs.
        ShadowLog.stream = System.out;
        Activity splash = launch();

        // splash1, then splash2, fade for 7.5 s; the policy follows 100 ms later, at about 7.6 s.
        runFor(1000);
        assertNotNull(((ImageView) splash.findViewById(R.id.splashView)).getDrawable());
        // At 7400 ms there is no dialog yet; 300 ms later, at 7700 ms, the policy is showing.
        runFor(6400);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        runFor(300);

        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        assertEquals("个人信息保护政策", shadowOf(policy).getTitle().toString());
        clickButton(policy, DialogInterface.BUTTON_POSITIVE);

        // Confirming the policy brings up the permission notice next.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限说明", shadowOf(notice).getTitle().toString());
        clickButton(notice, DialogInterface.BUTTON_POSITIVE);

        // The notice's confirm starts PermissionRequestActivity; granting both permissions leads
        // to GameMainActivity, with no toast shown.
        answerPermissions(shadowOf(splash).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        GameMainActivity main = Robolectric.buildActivity(GameMainActivity.class, game).setup().get();
        // The anti-addiction init at 1 s, the interstitial at 1.5 s, the video at 3 s.
        runFor(3100);
        // isValidPositionID is true once the ad SDK has initialised, as GameMainActivityTest also
        // checks.
        assertTrue(main.isValidPositionID());
    }
}
