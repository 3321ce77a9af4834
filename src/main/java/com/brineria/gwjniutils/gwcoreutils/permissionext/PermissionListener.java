/*
 * The four outcomes of a permission request; PermissionRequestActivity calls exactly one of them,
 * and AndPermissionHelper calls only onAlwaysSucceed.
 */
package com.brineria.gwjniutils.gwcoreutils.permissionext;

import java.util.List;

public interface PermissionListener {
    void onAlwaysSucceed(List<String> permissions);

    void onPartialSucceed(List<String> permissionsGranted, List<String> permissionsDenied);

    void onNoPermissionSucceed(List<String> permissionsDenied);

    void onAlwaysDenied(List<String> permissions);
}
