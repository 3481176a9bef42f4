// Stand-in for the web container's utility of the same name (android.taobao.windvane.util): the container SDK is not had here.
package android.taobao.windvane.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/** Reads, scales, turns and saves pictures for the image plug-ins. */
public class ImageTool {
    /** The image at path, decoded at a size whose longer side is about maxLength. */
    public static Bitmap readZoomImage(String path, int maxLength) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int longer = Math.max(o.outWidth, o.outHeight);
        int sample = 1;
        while (maxLength > 0 && longer / (sample * 2) >= maxLength) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return zoomBitmap(BitmapFactory.decodeFile(path, o), maxLength);
    }

    /** The bitmap scaled down so that its longer side is at most maxLength. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int maxLength) {
        if (bitmap == null || maxLength <= 0) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight(), longer = Math.max(w, h);
        if (longer <= maxLength) return bitmap;
        float s = (float) maxLength / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
    }

    public static int readRotationDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Saves the bitmap to the gallery as a JPEG; false when it cannot. */
    public static boolean saveImage(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) return false;
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        if (uri == null) return false;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
