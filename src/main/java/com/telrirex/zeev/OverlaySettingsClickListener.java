/*
 * Dialog button handler that opens the system screen where the user can let this app draw over
 * other apps. Its result returns to MainActivity under REQUEST_OVERLAY_PERMISSION.
 */
package com.telrirex.zeev;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the overlay permission settings for this app
 */
class OverlaySettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    OverlaySettingsClickListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        try {
            // The "package:" URI with this app's package name sends the settings screen straight
            // to this app's entry, rather than the list of all apps.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + mainActivity.getPackageName()));
            mainActivity.startActivityForResult(intent, MainActivity.REQUEST_OVERLAY_PERMISSION);
        } catch (ClassCastException e) {
            throw new ClassCastException("x");
        }
    }
}
