package me.ele.account.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scales an image down to fit inside maxWidth by maxHeight, keeping its aspect ratio, and writes
 * it out again in the given format and quality. Returns null when the image cannot be read.
 */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    public static Bitmap compressToBitmap(Context context, Uri uri, float maxWidth, float maxHeight,
                                          Bitmap.Config bitmapConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / options.outWidth, maxHeight / options.outHeight));
        int targetWidth = Math.max(1, Math.round(options.outWidth * scale));
        int targetHeight = Math.max(1, Math.round(options.outHeight * scale));
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= targetWidth && options.outHeight / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = bitmapConfig;
        Bitmap sampled = decode(context, uri, options);
        if (sampled == null) {
            return null;
        }
        if (sampled.getWidth() == targetWidth && sampled.getHeight() == targetHeight) {
            return sampled;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, targetWidth, targetHeight, true);
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }

    /**
     * The file goes to destinationDirectoryPath, or the cache folder when that is empty. Its name
     * is fileName (or the source name) plus fileSuffix (or the format's own extension).
     */
    public static File compressToFile(Context context, Uri uri, float maxWidth, float maxHeight,
                                      Bitmap.CompressFormat compressFormat, Bitmap.Config bitmapConfig,
                                      int quality, String destinationDirectoryPath, String fileName,
                                      String fileSuffix) {
        Bitmap bitmap = compressToBitmap(context, uri, maxWidth, maxHeight, bitmapConfig);
        if (bitmap == null) {
            return null;
        }
        File directory = TextUtils.isEmpty(destinationDirectoryPath)
                ? context.getCacheDir() : new File(destinationDirectoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String name = TextUtils.isEmpty(fileName) ? baseName(uri) : fileName;
        String suffix = TextUtils.isEmpty(fileSuffix) ? "." + compressFormat.name().toLowerCase() : fileSuffix;
        File file = new File(directory, name + suffix);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            bitmap.compress(compressFormat, quality, output);
            output.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            return input == null ? null : BitmapFactory.decodeStream(input, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String baseName(Uri uri) {
        String last = uri.getLastPathSegment();
        if (TextUtils.isEmpty(last)) {
            return String.valueOf(System.currentTimeMillis());
        }
        int dot = last.lastIndexOf('.');
        return dot > 0 ? last.substring(0, dot) : last;
    }
}
