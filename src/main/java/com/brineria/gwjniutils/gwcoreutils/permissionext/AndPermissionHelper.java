/*
 * Reads the permissions that the app's manifest requests and keeps those not yet granted. It then
 * either reports success at once or passes the rest to PermissionRequestActivity, with the
 * listener left in a static field.
 */
package com.brineria.gwjniutils.gwcoreutils.permissionext;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermissionHelper {

    /**
     * Asks for the manifest's permissions that are not granted yet. PermissionRequestActivity
     * asks and hands the answer to the listener; with nothing missing it hears success at once.
     */
    public static void autoRequestPermission(Activity activity, PermissionListener listener) {
        List<String> requested = new ArrayList<>();
        try {
            String[] permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) requested.addAll(Arrays.asList(permissions));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        List<String> missing = new ArrayList<>();
        for (String permission : requested) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // This path passes every requested permission; the activity path reports only those it
            // asked for.
            listener.onAlwaysSucceed(requested);
            return;
        }

        // There is one static slot: a second call before the answer replaces the first listener,
        // which then hears nothing.
        PermissionRequestActivity.pendingListener = listener;
        Intent intent = new Intent(activity, PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        activity.startActivity(intent);
    }
}
