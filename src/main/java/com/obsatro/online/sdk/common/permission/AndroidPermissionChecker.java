/*
 * Holds a fixed list of Android runtime permission names and reports, through the given Context,
 * whether any of them is still not granted. The subclasses only preset that list: fine and coarse
 * location, read external storage, or write external storage. The static factories build the first
 * two.
 */
package com.obsatro.online.sdk.common.permission;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class AndroidPermissionChecker implements PermissionChecker{

    ImmutableList<String> permissions;
    private final Context context;

    public AndroidPermissionChecker(Context context, List<String> permissions) {
        this.context = context;
        // The list is copied into an immutable one, so later changes to the caller's list do not
        // affect this checker.
        this.permissions = ImmutableList.copyOf(permissions);
    }

    public static AndroidPermissionChecker createLocationChecker(Context context) {
        return new LocationChecker(context);
    }

    public static AndroidPermissionChecker createReadSDCardChecker(Context context) {
        return new ReadSDCardChecker(context);
    }

    /**
     * Returns the whole list given at construction, granted entries included.
     */
    public List<String> getNotGrantedPermission() {
        return permissions;
    }

    @Override
    public boolean ifNotAllPermissionGranted() {
        // Stops at the first permission that is not granted; an empty list gives false.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static class LocationChecker extends AndroidPermissionChecker {
        public LocationChecker(Context context) {
            super(context, ImmutableList.of(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION));
        }
    }

    public static class ReadSDCardChecker extends AndroidPermissionChecker {
        public ReadSDCardChecker(Context context) {
            super(context, ImmutableList.of(READ_EXTERNAL_STORAGE));
        }
    }

    public static class WriteSDCardChecker extends AndroidPermissionChecker {
        public WriteSDCardChecker(Context context) {
            super(context, ImmutableList.of(WRITE_EXTERNAL_STORAGE));
        }
    }

}
