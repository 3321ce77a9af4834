/*
 * In onCreate, asks the platform for the permission names in its intent extra. It sorts the answer
 * into granted and denied, takes the static pendingListener, finishes, and calls one outcome on
 * that listener.
 */
package com.brineria.gwjniutils.gwcoreutils.permissionext;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent activity that asks for the permissions it is given, hands the answer to the
 * listener that AndPermissionHelper left for it, and finishes.
 */
public class PermissionRequestActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    /**
     * Set by AndPermissionHelper before it starts this activity, and cleared when the answer
     * arrives, so a listener hears at most one answer.
     */
    static PermissionListener pendingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // One permission denied for good is enough to choose onAlwaysDenied, even when others were
        // granted.
        boolean deniedForGood = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // No rationale after a denial means the platform will not ask again.
                if (!shouldShowRequestPermissionRationale(permissions[i])) deniedForGood = true;
            }
        }

        PermissionListener listener = pendingListener;
        // Cleared before finish, so a later result finds no listener and returns.
        pendingListener = null;
        finish();
        if (listener == null) return;
        // Example: two permissions are asked, the first is granted and the second is denied while
        // a rationale would still be shown; this gives onPartialSucceed([first], [second]).
        if (denied.isEmpty()) {
            listener.onAlwaysSucceed(granted);
        } else if (deniedForGood) {
            listener.onAlwaysDenied(denied);
        } else if (!granted.isEmpty()) {
            listener.onPartialSucceed(granted, denied);
        } else {
            listener.onNoPermissionSucceed(denied);
        }
    }
}
