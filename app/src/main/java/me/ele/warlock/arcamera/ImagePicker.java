/*
 * Image input helpers: save captured bytes to a uniquely named JPEG file in the cache directory,
 * launch a gallery picker, and turn its result into a Uri and a path. pickImageFromGallery and
 * getPickedImageUri share REQUEST_PICK_IMAGE, so the activity result must be passed back with that
 * request code.
 */
package me.ele.warlock.arcamera;

import android.app.Activity;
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

public class ImagePicker {

    private static final int REQUEST_PICK_IMAGE = 0x10;

    /**
     * Returns the absolute path, or null if the context is null, file creation fails or writing
     * throws. A null bytes array throws inside the try and also yields null.
     */
    public static String saveBytesToTempFile(byte[] bytes, Context context) {
        if (context == null) {
            return null;
        }
        File file = createTempImageFile(context);
        if (file == null) {
            return null;
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(bytes, 0, bytes.length);
            bos.flush();
            // The finally block still runs after this return, so the stream is closed on success
            // too.
            return file.getAbsolutePath();
        } catch (Throwable e) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static File createTempImageFile(Context context) {
        // createTempFile inserts generated characters between prefix and suffix, so saves within
        // the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", context.getCacheDir());
        } catch (IOException e) {
        }
        return image;
    }

    public static void pickImageFromGallery(Activity activity) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        // Checking for a handler first avoids the exception startActivityForResult throws when no
        // activity can handle the intent; instead a short toast is shown.
        if (pickIntent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未找到可用的图库应用", Toast.LENGTH_SHORT).show();
            return;
        }

        activity.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    public static Uri getPickedImageUri(Context context, int requestCode, int resultCode, Intent intent) {
        // resultCode is not examined; a null intent makes getData throw, which is caught and
        // turned into null.
        if (requestCode != REQUEST_PICK_IMAGE) {
            return null;
        }

        Uri uri;
        try {
            uri = intent.getData();
        } catch (Throwable e) {
            return null;
        }

        return uri;
    }

    public static String getImagePath(Context context, Uri imageUri) {
        String imagePath = null;
        // Reads the DATA column for content Uris; when the query returns no cursor, the Uri's own
        // path is used instead.
        Cursor cursor = context.getContentResolver().query(imageUri, null, null, null, null);
        if (cursor == null) {
            imagePath = imageUri.getPath();
        } else {
            cursor.moveToFirst();
            String idStr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            imagePath = idStr;

            cursor.close();
        }

        return imagePath;
    }

}
