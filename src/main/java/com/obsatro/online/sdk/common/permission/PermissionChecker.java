/*
 * Single check that reports, as a boolean, whether some permission is still missing.
 */
package com.obsatro.online.sdk.common.permission;

public interface PermissionChecker {
    boolean ifNotAllPermissionGranted();
}
