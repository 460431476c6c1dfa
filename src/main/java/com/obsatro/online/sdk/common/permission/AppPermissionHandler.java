/*
 * Collects permission checkers for one Activity and, when asked, requests every permission of each
 * checker that still has one not granted. Checkers come in through the add methods or the exposed
 * builder, and each request is built from all checkers added so far. If a rationale should be
 * shown for every collected permission, no request is made and the callback is told instead.
 */
package com.obsatro.online.sdk.common.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AppPermissionHandler implements PermissionHandler {

    /**
     * Request code passed to ActivityCompat.requestPermissions, so the Activity gets the result of
     * this request under this code.
     */
    public static int permissionRequestId = 21;
    private final Activity activity;
    ImmutableList.Builder<AndroidPermissionChecker> checkersBuilder = ImmutableList.builder();

    public AppPermissionHandler(Activity activity) {
        this.activity = activity;
    }

    @Deprecated
    public AppPermissionHandler(Context context) {
        // Only an Activity works here, because the rationale check and the request both take one.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Argument has to be an Activity");
        }
        this.activity = (Activity) context;
    }

    private void requestNotGrantedPermissions() {
        askForNotGrantedPermissions(null);
    }

    /**
     * Returns true when a rationale should be shown for every given permission.
     */
    private boolean shouldShowRationaleForAll(List<String> permissions) {
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public AndroidPermissionChecker addLocationChecker() {
        AndroidPermissionChecker checker = AndroidPermissionChecker.createLocationChecker(activity);
        checkersBuilder.add(checker);
        return checker;
    }

    public AndroidPermissionChecker addWriteSDCardCheck() {
        AndroidPermissionChecker.WriteSDCardChecker checker = new AndroidPermissionChecker.WriteSDCardChecker(activity);
        getAndroidPermissionCheckersBuilder().add(checker);
        return checker;
    }

    @Override
    public void askForNotGrantedPermissions() {
        int DELAY = 100;
        // Runs the request 100 ms later on the calling thread's Looper with no callback, so the
        // rationale case then does nothing.
        new Handler().postDelayed(this::requestNotGrantedPermissions, DELAY);
    }

    @Override
    public void askForNotGrantedPermissions(PermissionCallback permissionCallback) {

        List<String> permissionToAsk = new ArrayList<>();

        // Building does not clear the builder, so each call sees every checker added until then.
        ImmutableList<AndroidPermissionChecker> checkers = checkersBuilder.build();

        for (AndroidPermissionChecker checker : checkers) {
            if (checker.ifNotAllPermissionGranted()) {
                List<String> permissionsList = checker.getNotGrantedPermission();
                Timber.d("Permission to ask: " + permissionsList);
                // Each such checker's full list is added, and a name can appear twice when
                // checkers overlap.
                permissionToAsk.addAll(permissionsList);
            }
        }

        final int permissionsSize = permissionToAsk.size();
        if (permissionsSize == 0) {
            return;
        }

        Timber.d("PERMISSION_REQUEST_ID " + permissionRequestId);

        // For an empty list this check would give true, so the zero-size return above must stay
        // before it.
        if (shouldShowRationaleForAll(permissionToAsk)) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionNotGrantedByUser();
            }
        } else {
            String[] stockArr = new String[permissionsSize];
            stockArr = permissionToAsk.toArray(stockArr);
            ActivityCompat.requestPermissions(activity, stockArr, permissionRequestId);
        }
    }

    public ImmutableList.Builder<AndroidPermissionChecker> getAndroidPermissionCheckersBuilder() {
        return checkersBuilder;
    }

}
