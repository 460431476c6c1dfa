/*
 * Asks for missing permissions, with or without a callback for when the user refuses.
 */
package com.obsatro.online.sdk.common.permission;

public interface PermissionHandler {
    void askForNotGrantedPermissions();

    void askForNotGrantedPermissions(PermissionCallback permissionCallback);
}
