// Working replacement of ML Kit's barcode scanner (the served ML Kit clients detect through Google Play services,
// absent here): it hands the frame's luminance on to ZXing, for QR codes and 1-D barcodes.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
    public Task<List<Barcode>> process(InputImage image) {
        List<Barcode> barcodes = new ArrayList<>();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(), image.getWidth(),
                image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            ResultPoint[] found = result.getResultPoints();
            Point[] corners = new Point[found == null ? 0 : found.length];
            for (int i = 0; i < corners.length; i++) {
                corners[i] = new Point((int) found[i].getX(), (int) found[i].getY());
            }
            barcodes.add(new Barcode(result.getText(), corners));
        } catch (NotFoundException e) {
            // no code in this frame: an empty list, as the detector reports it
        }
        return Tasks.forResult(barcodes);
    }

    /** Nothing is held between frames, so there is nothing to release. */
    public void close() {
    }
}
