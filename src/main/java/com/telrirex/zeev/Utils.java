/*
 * Static helpers for a scanning flow that reads text from images. getBase64EncodedJpeg packs a
 * bitmap into a Vision request image, and getZeeBox turns a Vision bounding polygon into an
 * Android Rect. The street-type word lists, arraystringContainsAddress and commonCount compare
 * recognised words. getMonochromeBitmap and changeBitmapContrastBrightness both draw through the
 * private filter into a new bitmap. No mutable state is kept.
 */
package com.telrirex.zeev;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.google.api.services.vision.v1.model.BoundingPoly;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.Vertex;
import com.telrirex.zeev.ddt.Block;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
    /**
     * Caps only the height; the width follows from the aspect ratio, so a very wide image stays
     * wide.
     */
    private static final int MAX_HEIGHT_IMAGE = 2048;

    // Street-type words that start an address, by language
    public static final List<String> locationType_it = Arrays.asList("via", "viale", "v.le", "piazza", "p.za",
            "piazzale", "corso", "c.so", "largo", "vicolo", "strada", "località", "loc.", "contrada", "borgo", "lungomare");
    /**
     * Matched against whole words with equalsIgnoreCase, so entries with a dot need the dot in the
     * word: "st." matches "ST." but not "st".
     */
    public static final List<String> locationType_en = Arrays.asList("street", "st.", "road", "rd.", "avenue",
            "ave.", "lane", "drive", "way", "place", "square", "court", "boulevard");
    public static final List<String> locationType_es = Arrays.asList("calle", "avenida", "av.", "plaza", "paseo",
            "camino", "carretera", "ronda");
    public static final List<String> locationType_fr = Arrays.asList("rue", "avenue", "boulevard", "bd", "place",
            "chemin", "allée", "impasse", "quai");
    public static final List<String> locationType_de = Arrays.asList("straße", "strasse", "str.", "weg", "platz",
            "allee", "gasse", "ring");

    /**
     * The bitmap as a JPEG in a Vision request image; with resize, first scaled down to at most
     * 2048 pixels high.
     */
    public static Image getBase64EncodedJpeg(Bitmap bitmap, boolean resize) {
        // Scaling happens only when asked for and only above the cap. Example: 3000x4000 becomes
        // 3000*2048/4000 = 1536 wide by 2048 high. The multiplication comes first so integer
        // division does not round the ratio down to 0.
        if (resize && bitmap.getHeight() > MAX_HEIGHT_IMAGE) {
            int width = bitmap.getWidth() * MAX_HEIGHT_IMAGE / bitmap.getHeight();
            bitmap = Bitmap.createScaledBitmap(bitmap, width, MAX_HEIGHT_IMAGE, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 90 of 100; encodeContent then stores the bytes Base64-encoded, as the
        // Vision client library's Image holds them.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        Image image = new Image();
        image.encodeContent(out.toByteArray());
        return image;
    }

    /**
     * The rectangle around a Vision bounding polygon; a missing coordinate counts as 0.
     */
    public static Rect getZeeBox(BoundingPoly poly) {
        // Starts as a point at the first vertex and grows with each union. For example, vertices
        // (10,5), (50,5), (50,20), (10,20) give Rect(10, 5, 50, 20), and no vertices give an empty
        // Rect(0, 0, 0, 0).
        Rect box = null;
        for (Vertex v : poly.getVertices()) {
            int x = v.getX() == null ? 0 : v.getX();
            int y = v.getY() == null ? 0 : v.getY();
            if (box == null) {
                box = new Rect(x, y, x, y);
            } else {
                box.union(x, y);
            }
        }
        return box == null ? new Rect() : box;
    }

    /**
     * How many characters the two texts share, each character counted as often as both hold it.
     */
    public static int commonCount(String first, String second) {
        Map<Character, Integer> counts = new HashMap<>();
        // Counts are case-sensitive, and each match in the second text uses up one count. Example:
        // "hello" against "world" matches o and one l, giving 2.
        for (char c : first.toCharArray()) {
            counts.merge(c, 1, Integer::sum);
        }
        int common = 0;
        for (char c : second.toCharArray()) {
            Integer left = counts.get(c);
            if (left != null && left > 0) {
                counts.put(c, left - 1);
                common++;
            }
        }
        return common;
    }

    /**
     * True when one of the words is a street-type word of the list, ignoring case.
     */
    public static boolean arraystringContainsAddress(String[] words, List<String> locationType) {
        for (String word : words) {
            for (String type : locationType) {
                // A word must equal a list entry entirely, so "Via," with its comma does not match
                // "via".
                if (type.equalsIgnoreCase(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String arraystringContainsUKpostcode(String text) {
        return Block.arraystringContainsUKpostcode(text);
    }

    /**
     * Turns the bitmap upright, as the EXIF orientation of the file at path says.
     */
    public static Bitmap getShowRotatedBitmap(Bitmap bitmap, String path) throws IOException {
        // With no path there is no EXIF data to read, so the bitmap is returned as it is.
        if (path == null) {
            return bitmap;
        }
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotations are handled; mirrored orientations and unknown values map
        // to 0 and return the input bitmap unchanged.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree rotation swaps the output's width and height; the filter flag smooths
        // the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getMonochromeBitmap(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return filter(bitmap, matrix);
    }

    /**
     * Contrast multiplies each channel (1 keeps it); brightness is added to it, in 0..255 units.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bitmap, float contrast, float brightness) {
        // The rows scale and shift R, G and B and leave alpha as it is; results are clamped to
        // 0..255. Example: contrast 1.5 and brightness -20 turn a channel of 100 into 130.
        return filter(bitmap, new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0}));
    }

    private static Bitmap filter(Bitmap bitmap, ColorMatrix matrix) {
        // Draws into a new ARGB_8888 bitmap of the same size, leaving the source bitmap untouched.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
