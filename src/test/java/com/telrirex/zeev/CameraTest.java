/*
 * Robolectric tests of the camera scan flow started from MainActivity: the camera entry in the add
 * dialog, the permission request, QR and text scanning, the torch and frames with nothing to find.
 * Frames come from image files through ShadowImageAnalysis, and the torch state comes from
 * ShadowProcessCameraProvider. Each test signs in through TestApp and opens CameraActivity. After
 * a scan, the camera's result goes back to MainActivity so the added stops can be read from its
 * address list.
 */
package com.telrirex.zeev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.telrirex.zeev.data.AddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.ShadowImageAnalysis;
import stubs.ShadowProcessCameraProvider;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Paths are relative to the working directory, so the tests expect to run from the module
     * root.
     */
    private static File image(String name) {
        return new File("src/test/resources/images", name);
    }

    /**
     * Whether this starts CameraActivity or asks for permission depends on the CAMERA grant at the
     * moment of the click.
     */
    private static void openCameraEntry(MainActivity main) {
        main.findViewById(R.id.button_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_camera).performClick();
    }

    private static CameraActivity openCamera(MainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openCameraEntry(main);
        return TestApp.open(main, CameraActivity.class);
    }

    /** Scans one frame, adds what was found and returns to MainActivity. */
    private static void scanAddAndReturn(MainActivity main, CameraActivity camera, String file) throws Exception {
        EditText found = camera.findViewById(R.id.qrCodeFoundText);
        ShadowImageAnalysis.deliverFrame(image(file));
        // Waits until the found text is filled, so the add and return clicks act on this scan's
        // result.
        TestApp.waitFor(() -> found.getText().length() > 0);
        camera.findViewById(R.id.btnAdd).performClick();
        camera.findViewById(R.id.btn_return).performClick();
        // MainActivity sees the added stop only after the camera's result is handed back to it.
        TestApp.returnResult(main, camera);
    }

    @Test
    public void aScannedQrCodeBecomesAStop() throws Exception {
        MainActivity main = TestApp.signedIn();
        CameraActivity camera = openCamera(main);
        // The flash control switches the stub torch on.
        camera.findViewById(R.id.ivFlashControl).performClick();
        assertTrue(ShadowProcessCameraProvider.isTorchOn());

        scanAddAndReturn(main, camera, "qr.png");

        // The toast is the suggested address followed by the address_inserted string.
        assertEquals("Via Po 17, 10124 Torino " + camera.getString(R.string.address_inserted), ShadowToast.getTextOfLatestToast());
        AddressInfo stop = main.getAddressList().get(0);
        assertEquals("Via Po 17, 10124 Torino", stop.getSuggestedAddress());
        assertEquals(1, main.getAddressList().size());
    }

    @Test
    public void withoutPermissionItAsksAndOpensOnlyWhenGranted() {
        MainActivity main = TestApp.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        openCameraEntry(main);

        // With the permission denied, MainActivity requests it with code 8, shows a toast and
        // starts no CameraActivity.
        assertEquals(8, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("Please grant camera permission", ShadowToast.getTextOfLatestToast());
        assertFalse(TestApp.started(main, CameraActivity.class));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivering the granted result for code 8 opens the camera without a second tap.
        main.onRequestPermissionsResult(8, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(TestApp.started(main, CameraActivity.class));
    }

    @Test
    public void textModeKeepsOnlyTheWordsInsideTheRectangle() throws Exception {
        MainActivity main = TestApp.signedIn();
        CameraActivity camera = openCamera(main);
        // scanSettings switches to text mode, where only the words inside the on-screen rectangle
        // are kept; the expected text ends in a space.
        camera.findViewById(R.id.scanSettings).performClick();

        scanAddAndReturn(main, camera, "text-line.png");

        assertEquals("Via Roma 10 Torino ", main.getAddressList().get(0).getSuggestedAddress());
    }

    @Test
    public void theScanModeTappedBeforeTheCameraIsBoundHoldsOnceItIs() throws Exception {
        MainActivity main = TestApp.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openCameraEntry(main);
        Intent intent;
        // Skips other started activities until the CameraActivity intent turns up, so that
        // activity can be driven by hand.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(CameraActivity.class.getName()));
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).create();
        // The mode is tapped after create but before start and resume, while the camera is not yet
        // bound.
        controller.get().findViewById(R.id.scanSettings).performClick();
        CameraActivity camera = controller.start().resume().visible().get();
        TestApp.idle();

        scanAddAndReturn(main, camera, "text-line.png");
        assertEquals("Via Roma 10 Torino ", main.getAddressList().get(0).getSuggestedAddress());
    }

    @Test
    public void aFrameWithoutACodeFindsNothing() throws Exception {
        MainActivity main = TestApp.signedIn();
        CameraActivity camera = openCamera(main);
        // No text will appear for a blank frame, so the test waits for the closed-frame count to
        // pass its earlier value instead.
        int closed = ShadowImageAnalysis.closedFrames();
        ShadowImageAnalysis.deliverFrame(image("blank.png"));
        TestApp.waitFor(() -> ShadowImageAnalysis.closedFrames() > closed);

        assertEquals(View.INVISIBLE, camera.findViewById(R.id.btnAdd).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.qrCodeFoundText).getVisibility());
    }
}
