/*
 * Handles image files for the camera screen: it writes JPEG bytes to a new file in the app cache,
 * opens a gallery picker, reads the picked Uri from the activity result and turns that Uri into a
 * file path. pickImage and parsePickResult share one request code, so the caller must pass its
 * onActivityResult values to parsePickResult after pickImage. The save, pick-result and temp-file
 * helpers report failure by returning null rather than throwing.
 */
package me.ele.warlock.arcamera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import p.r.o.x.y.PrivacyApi;

public class ImageFileUtils {

    /**
     * Request code that links pickImage to parsePickResult; a result carrying any other code is
     * ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 0x10;

    /**
     * Returns the written file's absolute path, or null when the context is null, no temp file can
     * be made or the write throws (a null byte array also ends here through the catch).
     */
    public static String saveJpegToCache(byte[] jpegBytes, Context context) {

        BufferedOutputStream bos = null;

        if (context == null) {
            return null;
        }

        File f = ImageFileUtils.createTempJpegFile(context);
        if (f == null) {
            return null;
        }
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));
            bos.write(jpegBytes, 0, jpegBytes.length);
            bos.flush();
            return f.getAbsolutePath();
        } catch (Throwable e) {
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * createTempFile adds random characters after the prefix, so two calls in the same second
     * still get distinct names, shaped like JPEG_<date>_<time>_<random>.jpg.
     */
    private static File createTempJpegFile(Context context) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getCacheDir();
        try {
            File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
            );
            return image;
        } catch (IOException ex) {
            return null;
        }
    }


    public static void pickImage(Activity context) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        // Resolving a handler first avoids ActivityNotFoundException from startActivityForResult;
        // without a gallery app the user gets a toast instead.
        ComponentName componentName = pickIntent.resolveActivity(context.getPackageManager());
        if(componentName == null){
            Toast.makeText(context, "未找到可用的图库应用", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * resultCode is not checked; a null data intent throws inside the try and yields null.
     */
    public static Uri parsePickResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) return null;
        try {
            Uri uri = data.getData();
            return uri;
        } catch (Throwable ex) {

        }
        return null;
    }

    public static String getPathFromUri(Context files, Uri uri) {
        Cursor cursor = PrivacyApi.query(files.getContentResolver(), uri, null, null, null, null);
        String path;
        // Without a cursor the Uri's own path is used instead.
        if (cursor == null) {
            path = uri.getPath();
        } else {
            // Only the first row's DATA column is read.
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        }
        return path;
    }

}
