/*
 * Robolectric tests of the app's start: splash, policy dialog, permission request and hand-off to
 * GameMainActivity, plus which callback each kind of permission answer reaches. All driving goes
 * through AppStartTest's static helpers, with answerPermissions replying to a request Intent with
 * one result per permission. Dialogs, toasts and started Intents come from Robolectric's shared
 * records, and getNextStartedActivity drains the Intents one at a time, so the order of reads
 * matters and a second launch needs resets first.
 */
package com.valbevan.app;

import static com.valbevan.app.AppStartTest.PERMISSIONS;
import static com.valbevan.app.AppStartTest.answerPermissions;
import static com.valbevan.app.AppStartTest.clickButton;
import static com.valbevan.app.AppStartTest.launch;
import static com.valbevan.app.AppStartTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.brineria.gwjniutils.gwcoreutils.permissionext.AndPermissionHelper;
import com.brineria.gwjniutils.gwcoreutils.permissionext.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * GRANTED, DENIED answers the first permission of a request with a grant and the second with a
     * denial.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /** Launches the app and lets the splash run out, to the policy or the permission request. */
    private static Activity launchPastSplash() throws Exception {
        Activity splash = launch();
        // After this wait, callers expect the policy as the latest alert dialog or, once it was
        // confirmed, a pending permission request.
        runFor(7700);
        return splash;
    }

    @Test
    public void secondLaunchAfterConfirmSkipsThePolicy() throws Exception {
        Activity first = launchPastSplash();
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        first.finish();
        // Without these resets the first launch's policy dialog would still be the latest, failing
        // the null check, and its leftover Intents could be read as the second launch's.
        ShadowAlertDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Activity second = launchPastSplash();
        // The confirmation from the first launch outlives that activity, so no policy shows now.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The first Intent drained is the request; granting both leaves the game as the next one.
        answerPermissions(shadowOf(second).getNextStartedActivity(), GRANTED, GRANTED);
        assertEquals(GameMainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void denyingThePolicyEndsTheProcess() throws Exception {
        launchPastSplash();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the label first makes the test fail if the buttons are swapped.
        assertEquals("拒绝", policy.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        clickButton(policy, DialogInterface.BUTTON_NEGATIVE);
        // Robolectric only records the kill, so the test runner survives.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void deniedPermissionsWarnAndStillStartTheGame() throws Exception {
        Activity splash = launchPastSplash();
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // A second dialog follows the policy and is confirmed too before the request is read.
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // With a rationale, both denials are the kind that may be asked again, not the
        // never-ask-again kind that the next test maps to always denied.
        for (String permission : PERMISSIONS) shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        answerPermissions(shadowOf(splash).getNextStartedActivity(), DENIED, DENIED);
        // Lets looper work queued by the answer run before the toast and the started activity are
        // checked.
        runFor(100);

        assertEquals("应用权限被拒绝，游戏可能无法正常启动", ShadowToast.getTextOfLatestToast());
        assertEquals(GameMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Records which callback an answer reached. */
    private static class RecordingListener implements PermissionListener {
        /**
         * Null until a callback runs; each call overwrites it, and List.toString prints the lists,
         * so grant [a] with denial [b] reads "partial [a] [b]".
         */
        String outcome;

        @Override
        public void onAlwaysSucceed(List<String> permissions) {
            outcome = "always succeed " + permissions;
        }

        @Override
        public void onPartialSucceed(List<String> permissionsGranted, List<String> permissionsDenied) {
            outcome = "partial " + permissionsGranted + " " + permissionsDenied;
        }

        @Override
        public void onNoPermissionSucceed(List<String> permissionsDenied) {
            outcome = "none " + permissionsDenied;
        }

        @Override
        public void onAlwaysDenied(List<String> permissions) {
            outcome = "always denied " + permissions;
        }
    }

    @Test
    public void eachPermissionAnswerReachesItsOwnCallback() throws Exception {
        Activity activity = launch();
        String location = PERMISSIONS[0];
        String storage = PERMISSIONS[1];

        // A denial that may be asked again, beside a grant: partial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        RecordingListener listener = new RecordingListener();
        AndPermissionHelper.autoRequestPermission(activity, listener);
        answerPermissions(shadowOf(activity).getNextStartedActivity(), GRANTED, DENIED);
        assertEquals("partial [" + location + "] [" + storage + "]", listener.outcome);

        // A denial that the platform will not ask again: always denied. Only the missing one is asked.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        listener = new RecordingListener();
        AndPermissionHelper.autoRequestPermission(activity, listener);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The earlier location grant still holds, so the request's permissions extra names storage
        // alone.
        assertEquals(List.of(storage), List.of(request.getStringArrayExtra("permissions")));
        answerPermissions(request, DENIED);
        assertEquals("always denied [" + storage + "]", listener.outcome);

        // Nothing missing: success at once, with nothing asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Keeps the null check below about this third call only.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        listener = new RecordingListener();
        AndPermissionHelper.autoRequestPermission(activity, listener);
        assertEquals("always succeed [" + location + ", " + storage + "]", listener.outcome);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backIsSwallowedOnTheSplash() throws Exception {
        Activity splash = launch();
        // Both halves of a press are sent, so handling on either event would show up.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        runFor(100);
        assertFalse(splash.isFinishing());
    }
}
