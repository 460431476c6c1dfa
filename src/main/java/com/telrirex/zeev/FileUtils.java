/*
 * Static helpers for content behind a URI: getPath finds the file path of a file or media URI, and
 * getBitmap decodes the image it points to. MainActivity calls getBitmap for each photo the user
 * picks.
 */
package com.telrirex.zeev;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The file path behind a file or media URI, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries its path, so no content query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other URI is looked up in the media store's DATA column; try-with-resources closes
        // the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // A null or empty cursor, or a provider without that column, falls through to null.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            // Provider errors are logged and also end in null.
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // decodeStream returns null for data it cannot decode; only I/O failures throw, and the
        // stream is closed either way.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
