/*
 * Callback whose single method reports that the user did not grant a permission.
 */
package com.obsatro.online.sdk.common.permission;

public interface PermissionCallback {
    void onPermissionNotGrantedByUser();
}
