/*
 * Turns an image behind a content Uri into a bitmap for scanning. readImageBytes copies the whole
 * stream into memory and reads its EXIF orientation. decodeSampledBitmap takes those bytes and
 * that orientation, reads only the bounds, picks a power-of-two sample size with
 * calculateInSampleSize, decodes at RGB_565 and rotates the result. loadBitmap is a plain
 * full-size decode. Failures are printed and give null.
 */
package me.ele.component.barcode.scan.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.ele.scan.util.camera.ExifRotation;

public class BitmapLoader {
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            InputStream    inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap         bitmap      = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Pair<byte[], Integer> readImageBytes(Context ctx, Uri uri) {
        byte[] bytes = null;
        try {
            InputStream inputStream = ctx.getContentResolver().openInputStream(uri);
            // The null check sits inside the try-with-resources, so an early null return still
            // closes the output stream, and the finally closes the input stream.
            try (final ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                if (inputStream == null) {
                    return null;
                }
                byte[] readBuffer = new byte[1024];
                int    read;
                while ((read = inputStream.read(readBuffer)) != -1) {
                    os.write(readBuffer, 0, read);
                }
                bytes = os.toByteArray();
                // EXIF is read from the in-memory copy because the source stream has already been
                // read to its end; ORIENTATION_NORMAL is the fallback when the tag is missing.
                ExifInterface exifInterface = new ExifInterface(new ByteArrayInputStream(bytes));
                int           orientation   = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                                            ExifInterface.ORIENTATION_NORMAL);
                return Pair.create(bytes, orientation);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight, int orientation) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 获取图片尺寸
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // 计算inSampleSize的值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用计算好的inSampleSize的值重新解码图片
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // createBitmap can hand back the same object when no change is needed, so the source is
        // recycled only when a new bitmap was made.
        Bitmap result = Bitmap.createBitmap(bitmap,
                0, 0, bitmap.getWidth(), bitmap.getHeight(), ExifRotation.toMatrix(orientation), true);
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽度和高度
        int height      = options.outHeight;
        int width       = options.outWidth;
        int inSampleSize = 1;

        // 只有需求的宽高小于图片宽高的时候才进行压缩
        if (height > reqHeight || width > reqWidth) {

            // 实际宽高必须都大于等于需求宽高
            int halfHeight = height / 2;
            int halfWidth  = width / 2;

            // For 4000x3000 and a request of 1000x1000, the halves are 2000x1500. At 1 both reach
            // the request, so the size becomes 2. At 2 the height half is 750, which is below
            // 1000, so the loop stops at 2 and the decoded image is 2000x1500.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {

                // inSampleSize是2的倍数
                inSampleSize *= 2;
            }
        }
        // Returns 1 when the image is no larger than the request in either dimension.
        return inSampleSize;
    }
}
