/*
 * Runs a full-screen back-camera scanner that lets the user collect addresses read from QR codes,
 * barcodes or a chosen image region, edit them, and hand the list back. onCreate wires the views
 * and button listeners, then waits for the camera provider and calls bindCameraPreview, which
 * binds a preview and a frame-analysis use case whose analyzer is given the listener from
 * createListener. Each hit fills the text field and shows the add button; tapping it appends the
 * text to results, and the return button sends results back as the activity result. The crop
 * rectangle in the static corners field is recomputed whenever the overlay moves or the mode
 * changes, and it is exposed statically together with the overlay sizes.
 */
package com.telrirex.zeev;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.common.util.concurrent.ListenableFuture;
import com.telrirex.zeev.data.QRCodeFoundListener;
import com.telrirex.zeev.data.QRCodeImageAnalyzer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Classe che chiama la View della Camera
 * e mostra il preview degli indirizzi trovati
 * Possibilita di modificare/inserire manualmente l'indirizzo
 * e scansionare QR CODE a tutto schermo
 *
 */
public class CameraActivity extends AppCompatActivity {
    private PreviewView previewView;
    private ExecutorService exec;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Set only once bindCameraPreview has bound the use cases and null until then, which is why
     * the flash handler checks it before touching the torch.
     */
    private Camera camera;
    /**
     * Both overlays are static so the static helpers below can reach them without an instance;
     * they hold the views found by the latest onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    private static ImageView overlay;
    @SuppressLint("StaticFieldLeak")
    private static ImageView previewOverlay;
    private TextView resultView;
    private TextInputEditText editText;
    /**
     * Crop area in screen pixels, shifted 200 px upward; each recompute replaces it with a new
     * Rect, so a caller holding an older reference keeps the older area.
     */
    public static Rect corners;
    float X, Y;
    boolean temp;
    int widthlayout, heightlayout;
    private String qrCode;
    /**
     * Addresses the user confirmed, in tap order; repeated and empty strings are kept as they are.
     */
    private final List<String> results = new ArrayList<>();
    private Button buttonReturn;
    private MaterialButton buttonFound;
    private ImageView foundImage;
    private final Point bb_old = new Point(0,0);
    private Button button;
    /**
     * Both stay null until binding; the mode toggle later swaps qrAnalyzer on this same
     * imageAnalysis.
     */
    private ImageAnalysis imageAnalysis;
    private QRCodeImageAnalyzer qrAnalyzer;
    /**
     * The torch starts off and scanning starts in QR/barcode mode.
     */
    private boolean flash_onoff = false;
    private ImageView flash;
    private TextView scanModeTxt;
    private ImageView scanMode;
    private boolean qr_mode = true;

    /**
     * Returns the shared rectangle itself, not a copy, and null until some recompute has run.
     */
    public static Rect getCorners(){ return corners; }
    /**
     * Needs onCreate to have run first, otherwise overlay is still null and this throws
     * NullPointerException.
     */
    public static int getOverlayH(){ return overlay.getHeight(); }
    public static int getOverlayW(){ return overlay.getWidth(); }
    /**
     * Puts the plain frame drawable back; the listener below sets the found drawable itself on
     * every hit.
     */
    public static void setOverlayNotFound(){ previewOverlay.setBackgroundResource(R.drawable.rectangle_round_corners); }

    public static void setOverlayFound(){ previewOverlay.setBackgroundResource(R.drawable.rectangle_round_corners_found); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_preview);

        /* Inizializzazione View XML */
        previewView = findViewById(R.id.previewView);
        previewOverlay = findViewById(R.id.crop_area);
        resultView = findViewById(R.id.resultView);
        editText = findViewById(R.id.qrCodeFoundText);
        // The result field starts hidden and unfocused, and the add button invisible, until the
        // first detection shows them.
        editText.clearFocus();
        editText.setVisibility(View.GONE);
        editText.setCursorVisible(false);
        buttonFound = findViewById(R.id.btnAdd);
        buttonReturn = findViewById(R.id.btn_return);
        buttonFound.setVisibility(View.INVISIBLE);
        overlay = findViewById(R.id.overlayView);
        foundImage = findViewById(R.id.FoundView);
        flash = findViewById(R.id.ivFlashControl);
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips flash_onoff and the icon together, so the icon always matches the
                // flag.
                if(!flash_onoff) {
                    flash_onoff = true;
                    flash.setImageResource(R.drawable.flash_on);
                    // The torch is switched here once a camera is bound; before that, binding
                    // switches it on from the flag.
                    if (camera != null) {

                        camera.getCameraControl().enableTorch(true);
                    }
                }
                else{
                    flash_onoff = false;
                    flash.setImageResource(R.drawable.flash_off);
                    if (camera != null) {

                        camera.getCameraControl().enableTorch(false);
                    }
                }

            }
        });
        scanModeTxt = findViewById(R.id.scanSettingsTxt);
        scanMode = findViewById(R.id.scanSettings);
        scanMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap alternates between QR/barcode mode and image-scan mode.
                if(!qr_mode) {
                    qr_mode = true;
                    scanMode.setImageResource(R.drawable.ic_qr_code_scanner);
                    scanModeTxt.setText("QR/BARCODE");
                    // A new analyzer is built with the current mode. Registering it on the same
                    // ImageAnalysis replaces the previous analyzer. Before the camera is bound there
                    // is neither yet: binding builds them with the mode chosen here.
                    if (imageAnalysis != null) {
                        qrAnalyzer.setQr_mode(qr_mode);
                        qrAnalyzer = new QRCodeImageAnalyzer(createListener(), qr_mode);
                        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(CameraActivity.this), qrAnalyzer);
                    }
                }

                else{
                    qr_mode = false;
                    // Entering image mode shows the crop frame, hides the marker and recomputes
                    // corners from where the frame currently sits.
                    previewOverlay.setVisibility(View.VISIBLE);
                    foundImage.setVisibility(View.GONE);
                    corners = new Rect();
                    previewOverlay.getGlobalVisibleRect(corners);
                    corners.set(corners.left, corners.top-200,corners.right, corners.bottom-200);
                    scanMode.setImageResource(R.drawable.ic_image_search);
                    scanModeTxt.setText("IMG SCAN");
                    if (imageAnalysis != null) {
                        qrAnalyzer.setQr_mode(qr_mode);
                        qrAnalyzer = new QRCodeImageAnalyzer(createListener(), qr_mode);
                        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(CameraActivity.this), qrAnalyzer);
                    }

                }

            }
        });

        /* EditText field (For Result of ScanView) */
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setCursorVisible(true);
                // Copies the current text into the add button's label; the next detection sets the
                // label back to the add text.
                final String text = Objects.requireNonNull(editText.getText()).toString();
                buttonFound.setText(text);
            }
        });
        /* Add insert QR CODE */
        buttonFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever is in the field, including the user's edits, is what gets added;
                // nothing filters out empty or repeated text.
                final String qrCode1 = Objects.requireNonNull(editText.getText()).toString();
                editText.setCursorVisible(false);
                editText.clearFocus();
                results.add(qrCode1);
                Toast.makeText(CameraActivity.this, qrCode1 + " " +
                        getResources().getString(R.string.address_inserted), Toast.LENGTH_SHORT).show();
                buttonFound.setVisibility(View.INVISIBLE);
                foundImage.setVisibility(View.GONE);
            }
        });

        /* Return to MainActivity */
        buttonReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CameraActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                // ArrayList is Serializable, so the list travels in the Bundle under address_list;
                // if nothing was added an empty list is returned.
                bundle.putSerializable("address_list",(Serializable)results);
                intent.putExtra("BUNDLE", bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        exec = Executors.newSingleThreadExecutor();
        /* Inizializzazione CameraProviderListenableFuture */
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        /* Assegnazione del Listener e bindCameraPreview */
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // The listener runs on the main thread only after the future completes, so
                    // get() returns without blocking.
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindCameraPreview(cameraProvider);
                } catch (ExecutionException | InterruptedException e) {
                    // On failure nothing is bound, so camera and imageAnalysis stay null and the
                    // toggles change only flags and icons.
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Inizializzatore della View della Camera
     *
     * @param cameraProvider Classe del preview della camera
     */
    private void bindCameraPreview(@NonNull ProcessCameraProvider cameraProvider) {

        // COMPATIBLE makes PreviewView draw through a TextureView, which behaves like an ordinary
        // view under the overlays stacked on it.
        previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);

        Preview preview = new Preview.Builder()
                .build();
        // Only the back lens is accepted.
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        //area dell'overlay sullo schermo, spostata in alto di 200px
        corners = new Rect();
        // The frame's on-screen rectangle is shifted 200 px up on both edges: a frame with top 500
        // and bottom 900 gives corners top 300 and bottom 700, with left and right unchanged.
        previewOverlay.getGlobalVisibleRect(corners);
        corners.set(corners.left, corners.top-200,corners.right, corners.bottom-200);

        // Analysis asks for frames near 1280x720; with KEEP_ONLY_LATEST, frames arriving while the
        // analyzer is busy are dropped and only the newest is handed over.
        imageAnalysis =
                new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(1280,720))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

        // Grouping both use cases lets a single bindToLifecycle call attach them to the camera
        // together.
        UseCaseGroup useCaseGroup = new UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageAnalysis)
                .build();

        qrAnalyzer = new QRCodeImageAnalyzer(createListener(), qr_mode);
        // The analyzer runs on the main executor, so the listener's view updates already happen on
        // the UI thread.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), qrAnalyzer);
        // The camera is stored only here, after binding. A flash tap before it only set the icon
        // and flag, so the torch follows the flag now.
        camera = cameraProvider.bindToLifecycle(this,cameraSelector,useCaseGroup);
        if (flash_onoff) {
            camera.getCameraControl().enableTorch(true);
        }
    }

    /**
     * Listener per il QR CODE scansionato
     * definito un QRCODE e la sua locazione sullo schermo
     * @return Listener di Scansione QR CODE
     */
    private QRCodeFoundListener createListener() {
        return new QRCodeFoundListener() {

            @Override
            public void onQRCodeFound(String _qrCode, Point [] bb, int w, int h) {
                // The latest code is always kept in qrCode, but the field is overwritten only
                // while the user is not editing it.
                qrCode = _qrCode;
                if(!editText.isFocused()){
                    editText.setText(qrCode);
                }
                // Every hit switches the frame to the found drawable; nothing in this listener
                // switches it back.
                previewOverlay.setBackgroundResource(R.drawable.rectangle_round_corners_found);

                // Only image mode with exactly four points takes the else branch and hides the
                // marker. For example QR mode with four points, or image mode with two points,
                // both take this branch and may move the marker.
                if(qr_mode || bb.length!=4) {
                    resultView.setText(getResources().getString(R.string.toolbar_vision_results) + ":");
                    editText.setVisibility(View.VISIBLE);
                    buttonFound.setVisibility(View.VISIBLE);
                    buttonFound.setText(getResources().getString(R.string.vision_edit_add_results));

                    // With no points the result is still shown, but the marker keeps its last
                    // position and visibility.
                    if (bb.length != 0) {
                        foundImage.setVisibility(View.VISIBLE);
                        // The marker slides from where it is to the first point over 500 ms, using
                        // the point's values directly as view x and y.
                        ObjectAnimator oa1 = ObjectAnimator.ofFloat(foundImage, "x", foundImage.getX(), bb[0].x);
                        ObjectAnimator oa2 = ObjectAnimator.ofFloat(foundImage, "y", foundImage.getY(), bb[0].y);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(oa1, oa2);
                        animatorSet.setDuration(500);
                        animatorSet.start();
                    }
                }
                else{
                    foundImage.setVisibility(View.GONE);
                    resultView.setText(getResources().getString(R.string.toolbar_vision_results) + ":");
                    editText.setVisibility(View.VISIBLE);
                    buttonFound.setVisibility(View.VISIBLE);
                    buttonFound.setText(getResources().getString(R.string.vision_edit_add_results));
                }
            }

            @Override
            public void qrCodeNotFound() {

            }
        };
    }

    /**
     * Utilizzato per l'overlay per il img-mode
     * @param event evento di tocco dello schermo
     * @return boolean input tocco schermo
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_UP:
                return true;

            case MotionEvent.ACTION_MOVE:
                // A drag resizes the frame: its right and bottom edges follow the finger while
                // left and top stay put, then corners is recomputed with the same 200 px shift.
                X = event.getX();
                Y = event.getY();
                if(X>widthlayout && Y>heightlayout){
                    temp = true;
                }
                corners = new Rect();
                previewOverlay.setRight((int)X);
                previewOverlay.setBottom((int)Y);
                previewOverlay.getGlobalVisibleRect(corners);
                corners.set(corners.left, corners.top-200,corners.right, corners.bottom-200);
                return false;

            case MotionEvent.ACTION_CANCEL:

                X = event.getX();
                Y = event.getY();

                corners = new Rect();
                // A cancelled gesture recentres the frame on the last touch point: a 400x300 frame
                // with the touch at (600, 800) gets its top-left at (400, 650), since the shifts
                // halve the width and height.
                previewOverlay.setX(X - ( previewOverlay.getWidth() >> 1));
                previewOverlay.setY(Y - ( previewOverlay.getHeight() >> 1));
                // Corners are captured after the move, so analysis crops the area where it now is.
                previewOverlay.getGlobalVisibleRect(corners);
                corners.set(corners.left, corners.top-200,corners.right, corners.bottom-200);
                return true;

            default:
                return false;
        }
    }

    /**
     * Scala la coordinata x per il fattore dato
     *
     * @param x Variabile
     * @param imageWidth Fattore di scala orizzontale
     * @return Valore scalato
     */
    private float translateX(float x, float imageWidth) {
        // Scales by multiplication, so the second argument is a factor rather than a size: x 10
        // with factor 1.5 gives 15.
        return x * imageWidth;
    }

    /**
     * Scala la coordinata y per il fattore dato
     *
     * @param y Variabile
     * @param imageHeight Fattore di scala verticale
     * @return Valore scalato
     */
    private float translateY(float y, float imageHeight) {
        // Same scaling for the vertical axis: y 20 with factor 0.5 gives 10.
        return y * imageHeight;
    }

    /**
     * Classe per i dati dell immagine (byte, width/height, stride)
     */
    private static class ImageData {
        byte[] mBytes;
        private int mWidth,mHeight,mStride;
        /**
         * The array is stored as passed, not copied, so later writes by the caller show through
         * mBytes.
         */
        ImageData(byte [] bytes, int nWidth, int nHeight, int nStride) {
            mBytes = bytes;
            mWidth = nWidth;
            mHeight = nHeight;
            mStride = nStride;
        }
    }
}
