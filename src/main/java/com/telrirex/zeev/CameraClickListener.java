/*
 * Decides what a tap on the camera option does, based on whether MainActivity reports the camera
 * permission. With it, the bottom sheet closes, a "camera_req" event is logged and CameraActivity
 * starts for a result under REQUEST_CAMERA. Without it, the permission is requested under
 * REQUEST_CAMERA_PERMISSION and a toast asks for it, while the sheet stays open.
 */
package com.telrirex.zeev;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Opens the camera, asking for the camera permission first if it is missing
 */
class CameraClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final BottomSheetDialog alertDialogSub;

    CameraClickListener(final MainActivity mainActivity, final BottomSheetDialog alertDialogSub) {
        this.mainActivity = mainActivity;
        this.alertDialogSub = alertDialogSub;
    }

    @Override
    public void onClick(View view) {
        if (mainActivity.hasCameraPermission()) {
            alertDialogSub.dismiss();
            mainActivity.logFirebaseEvent("camera_req");
            Intent intent = new Intent(mainActivity, CameraActivity.class);
            mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CAMERA);
        } else {
            // The sheet is not dismissed here, so once the permission answer comes back the user
            // can tap the same option again.
            ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.CAMERA"}, MainActivity.REQUEST_CAMERA_PERMISSION);
            Toast.makeText(mainActivity, "Please grant camera permission", Toast.LENGTH_SHORT).show();
        }
    }
}
