/*
 * Static helpers for camera capture: they resolve a content Uri to a file path, read a file's EXIF
 * orientation as a rotation in degrees, rotate a Bitmap by that angle, and write JPEG bytes to a
 * new file tied to an Activity. readPictureDegree(Context, Uri) chains getPath into
 * readPictureDegree(String), and rotaingImageView takes that degree as its angle. Every method
 * first offers the call to $ipChange and skips its own body when that object supports the given
 * key.
 */
package me.ele.im.uikit.camera;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import me.ele.im.uikit.internal.Utils;

import p.r.o.x.y.PrivacyApi;

public class CameraUtils {
    private static transient IpChange $ipChange;

    /**
     * Returns 0 when the Uri cannot be resolved to a path, so the caller gets no rotation instead
     * of an error.
     */
    public static int readPictureDegree(Context context, Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17520")) {
            return (Integer) change.ipc$dispatch("17520", new Object[]{context, uri});
        }
        String path = getPath(context, uri);
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return readPictureDegree(path);
    }

    public static int readPictureDegree(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17524")) {
            return (Integer) change.ipc$dispatch("17524", new Object[]{path});
        }
        int degree = 0;
        try {
            // A missing tag defaults to 1, which, like every value other than 3, 6 or 8, leaves
            // degree at 0; 3, 6 and 8 are the EXIF codes for 180, 90 and 270 degrees clockwise, so
            // for example 6 gives 90.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation == 3) {
                degree = 180;
            } else if (orientation != 6) {
                if (orientation == 8) {
                    degree = 270;
                }
            } else {
                degree = 90;
            }
        } catch (Exception e) {
            // An unreadable file or a bad path also ends here and yields 0.
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17538")) {
            return (Bitmap) change.ipc$dispatch("17538", new Object[]{Integer.valueOf(angle), bitmap});
        }
        Matrix matrix = new Matrix();
        matrix.postRotate((float) angle);
        System.out.println("angle2=" + angle);
        // The filter flag smooths the resampled pixels; for 90 or 270 degrees the returned bitmap
        // has its width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static File save(byte[] bytes, WeakReference<? extends Activity> reference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17543")) {
            return (File) change.ipc$dispatch("17543", new Object[]{bytes, reference});
        }
        // Returns null without writing when the activity has been collected or is finishing, so no
        // file is created for a screen that is going away.
        Activity activity = reference.get();
        if (activity == null) {
            return null;
        }
        if (activity != null && activity.isFinishing()) {
            return null;
        }
        File imageFile = Utils.createFile(activity, "JPEG", ".jpg");
        if (imageFile == null) {
            return null;
        }
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
            bufferedOutputStream.write(bytes, 0, bytes.length);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            // Any write failure yields null, and the finally block still closes the stream.
            return null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile;
    }

    public static String getPath(Context context, Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17505")) {
            return (String) change.ipc$dispatch("17505", new Object[]{context, uri});
        }
        if (context == null || uri == null) {
            return null;
        }
        String path = null;
        // Queries with no projection, selection or sort order, and reads only the "_data" column
        // of the first row.
        Cursor cursor = PrivacyApi.query(context.getContentResolver(), uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        // A null cursor, an empty result or a failed column read each give null; the cursor is
        // closed on both the row and the no-row path.
        if (cursor.moveToFirst()) {
            try {
                path = cursor.getString(cursor.getColumnIndex("_data"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return path;
    }
}
