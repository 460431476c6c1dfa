/*
 * Processes CameraX analysis frames with ML Kit, either reading barcodes or recognizing text
 * depending on a mode flag the owner can switch. A frame in a YUV format is wrapped with its
 * rotation into an InputImage, a barcode scanner and a text recognizer are created, and only one
 * of them runs. In barcode mode each code found goes to the QRCodeFoundListener, and an empty
 * result or a failure calls qrCodeNotFound. In text mode the words inside CameraActivity's
 * rectangle are joined and reported, and CameraActivity's overlay state is updated.
 */
package com.telrirex.zeev.data;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptions;
import com.telrirex.zeev.CameraActivity;

import java.util.List;

public class QRCodeImageAnalyzer implements ImageAnalysis.Analyzer {
    private QRCodeFoundListener listener;
    private boolean qr_mode;

    /**
     * mode true selects barcode scanning and false selects text recognition.
     */
    public QRCodeImageAnalyzer(QRCodeFoundListener listener,boolean mode) {
        this.listener = listener;
        this.qr_mode=mode;
    }

    /**
     * Read once per analyze call when the detector is chosen, so a change applies from the next
     * frame on.
     */
    public void setQr_mode(boolean qr_mode)
    {
        this.qr_mode=qr_mode;
    }

    @Override
    public void analyze(final ImageProxy imageProxy) {
        // Frames in other formats return here without any detector being created.
        if(imageProxy.getFormat() != ImageFormat.YUV_420_888
                && imageProxy.getFormat() != ImageFormat.YUV_422_888
                && imageProxy.getFormat() != ImageFormat.YUV_444_888)
        {
            // invalid image format
            return;
        }


        final Image mediaImage= imageProxy.getImage();

        InputImage inputImage=null;
        if(mediaImage !=null){

        // InputImage objects can be created from Bitmap, ...media.Image
        inputImage =InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());

        }
        else {
            return;
        }
        // Both detectors are made for this frame and closed with it.
        final BarcodeScanner barcodeScanner = BarcodeScanning.getClient();

        final TextRecognizer textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        if(qr_mode) {
            // Copied to a final local so the anonymous listeners can read the image size.
            final InputImage final_inputImage = inputImage;
            barcodeScanner.process(inputImage)
                    .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                        @Override
                        public void onSuccess(List<Barcode> barcodes) {
                            // Each barcode triggers its own onQRCodeFound call, so one frame can
                            // report several codes, each with the InputImage's width and height.
                            for (Barcode barcode : barcodes) {

                                final String rawValue = barcode.getRawValue();

                                listener.onQRCodeFound(rawValue, barcode.getCornerPoints(), final_inputImage.getWidth(), final_inputImage.getHeight());
                            }
                            if (barcodes.isEmpty()) {
                                listener.qrCodeNotFound();
                            }
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
                        @Override
                        public void onComplete(Task<List<Barcode>> task) {
                            // Runs after either success or failure, so each processed frame and
                            // its two clients are closed here; CameraX doesn't hand this analyzer
                            // the next frame until the proxy is closed.
                            imageProxy.close();
                            barcodeScanner.close();
                            textRecognizer.close();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Task failed with an exception
                             listener.qrCodeNotFound();
                        }
                    });

        }
        else {
            final InputImage final_inputImage = inputImage;
            textRecognizer.process(inputImage)
                    .addOnSuccessListener(new OnSuccessListener<Text>() {
                        @Override
                        public void onSuccess(Text visionText) {
                            final String resultText = visionText.getText();
                            Point[] myCornerPoints = {};
                            // if one word intersect with rect retain it
                            final Rect rect = CameraActivity.getCorners();
                            boolean textFound = false;
                            String foundText="";
                            // the image is rotated: its width maps to the overlay height and its height to the overlay width
                            final float w_scale= ((float) CameraActivity.getOverlayH() / (float) final_inputImage.getWidth());
                            final float h_scale= ((float) CameraActivity.getOverlayW() / (float) final_inputImage.getHeight());
                            for (Text.TextBlock block : visionText.getTextBlocks()) {
                                for (Text.Line line : block.getLines()) {
                                    for (Text.Element element : line.getElements()) {
                                        final String elementText = element.getText();
                                        final Point[] elementCornerPoints = element.getCornerPoints();
                                        final Rect elementFrame = element.getBoundingBox();
                                        // ML Kit lists corners clockwise from top-left, so a word
                                        // is kept only if its left, right, top and bottom edges
                                        // all fall strictly inside rect. With the scales above,
                                        // corners (100,200), (300,200) and (300,260) become x 225
                                        // and 675 and y 600 and 780, which fit inside a rect with
                                        // left 200, top 500, right 700 and bottom 800.
                                        if ((elementCornerPoints != null) && (elementCornerPoints[0].x*h_scale > rect.left) && (elementCornerPoints[1].x*h_scale < rect.right) &&
                                                (elementCornerPoints[0].y*w_scale > rect.top) && (elementCornerPoints[2].y*w_scale < rect.bottom)){
                                              // Matching words are appended in block, line and
                                              // word order, each followed by a space, so the text
                                              // ends with a trailing space.
                                              foundText += elementText +" ";
                                              textFound=true;
                                              // Only the last matching word's corners survive and
                                              // are reported.
                                              myCornerPoints=elementCornerPoints;
                                        }
                                    }
                                }
                            }
                            // The listener is called only when text was found; otherwise only the
                            // overlay is set to not-found, and qrCodeNotFound is never called in
                            // this mode.
                            if(textFound){
                                  listener.onQRCodeFound(foundText, myCornerPoints, final_inputImage.getWidth(), final_inputImage.getHeight());
                                CameraActivity.setOverlayFound();
                              }
                              else {
                                  CameraActivity.setOverlayNotFound();
                              }
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Text>() {
                        @Override
                        public void onComplete(Task<Text> task) {
                            imageProxy.close();
                            barcodeScanner.close();
                            textRecognizer.close();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        // A failed recognition calls neither the listener nor the overlay setters;
                        // cleanup still happens in the completion listener.
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });

        }

    }
}
