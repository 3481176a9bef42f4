/*
 * Reads images from a content Uri and decodes them scaled down and rotated to match their EXIF
 * orientation. readImageData pulls the raw bytes and the orientation tag, and decodeSampledBitmap
 * takes both. It measures the image, gets a power-of-two sample size from calculateInSampleSize,
 * decodes, and applies ExifOrientation.rotationMatrix. loadBitmap is a separate full-size decode.
 * Each method first checks AndroidInstantRuntime.support with its own key and, if supported,
 * passes its boxed arguments to $ipChange.ipc$dispatch instead of running its body.
 */
package me.ele.component.barcode.scan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import androidx.exifinterface.media.ExifInterface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.ele.scan.config.camera.ExifOrientation;

public class BitmapUtils {
    private static transient IpChange $ipChange;

    public static Bitmap loadBitmap(Context context, Uri uri) {
        if (!AndroidInstantRuntime.support($ipChange, "103387")) {
            try {
                InputStream stream = context.getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while opening, decoding or closing the stream gives null;
                // decodeStream itself may also return null for data it cannot decode.
                return null;
            }
        }
        return (Bitmap) $ipChange.ipc$dispatch("103387", new Object[]{context, uri});
    }

    public static Pair<byte[], Integer> readImageData(Context context, Uri uri) {
        if (!AndroidInstantRuntime.support($ipChange, "103390")) {
            // Try-with-resources closes both streams on every exit, including the early null
            // return.
            try (InputStream stream = context.getContentResolver().openInputStream(uri);
                 ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream()) {
                if (stream == null) {
                    return null;
                }
                // Copies in 1024-byte chunks until read signals end of stream with -1.
                byte[] buf = new byte[1024];
                while (true) {
                    int n = stream.read(buf);
                    if (n == -1) {
                        break;
                    }
                    byteBuffer.write(buf, 0, n);
                }
                byte[] mImageData = byteBuffer.toByteArray();
                // The EXIF reader parses the in-memory copy, so the Uri is not opened a second
                // time; a missing Orientation tag yields 1.
                return Pair.create(mImageData, Integer.valueOf(new ExifInterface(new ByteArrayInputStream(mImageData)).getAttributeInt("Orientation", 1)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        return (Pair) $ipChange.ipc$dispatch("103390", new Object[]{context, uri});
    }

    public static Bitmap decodeSampledBitmap(byte[] mImageData, int targetWidth, int targetHeight, int orientation) {
        if (!AndroidInstantRuntime.support($ipChange, "103377")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(mImageData, 0, mImageData.length, options);
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
            // RGB_565 uses two bytes per pixel, half of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(mImageData, 0, mImageData.length, options);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), ExifOrientation.rotationMatrix(orientation), true);
            // createBitmap can hand back the source itself, which must then stay alive.
            if (bitmap != rotatedBitmap) {
                bitmap.recycle();
            }
            return rotatedBitmap;
        }
        return (Bitmap) $ipChange.ipc$dispatch("103377", new Object[]{mImageData, Integer.valueOf(targetWidth), Integer.valueOf(targetHeight), Integer.valueOf(orientation)});
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (!AndroidInstantRuntime.support($ipChange, "103362")) {
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;
            // Example: 4000x3000 with a request of 1000x750 gives halves 2000x1500; size 1 passes,
            // size 2 passes (1000>=1000, 750>=750), size 4 fails, so 4 is returned, giving
            // 1000x750, never below the request.
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            return inSampleSize;
        }
        return ((Integer) $ipChange.ipc$dispatch("103362", new Object[]{options, Integer.valueOf(reqWidth), Integer.valueOf(reqHeight)})).intValue();
    }
}
