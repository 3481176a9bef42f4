/*
 * Holds image-compression settings and hands them, with a file or URI, to ImageCompressor to get
 * either a compressed file or a scaled bitmap. Settings start at defaults (720 by 960 bounds, JPEG
 * at quality 80, ARGB_8888, output in a cache subfolder) and change only through Builder.
 * getInstance returns one shared instance with those defaults, and each Builder makes a separate
 * instance that does not replace it. The bitmap methods pass only the bounds and config, so
 * format, quality and output naming affect compressFile alone.
 */
package me.ele.account.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class CompressHelper {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile CompressHelper instance;

    private float maxWidth = 720.0f;

    private float maxHeight = 960.0f;

    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private int quality = 80;

    private String destinationDirectoryPath;

    /**
     * Null unless set through Builder; passed unchanged to ImageCompressor along with fileSuffix.
     */
    private String fileName;

    private String fileSuffix;

    private Context context;

    private CompressHelper(Context context) {
        this.context = context;
        // Default output directory is a CompressHelper subfolder of the context's cache directory,
        // for example cache/CompressHelper.
        this.destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "CompressHelper";
    }

    /**
     * The context from the first call is kept for the instance's lifetime; contexts passed in
     * later calls are ignored.
     */
    public static CompressHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CompressHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new CompressHelper(context);
                }
            }
        }
        return instance;
    }

    public File compressFile(File file) {
        return ImageCompressor.compressToFile(
                context,
                Uri.fromFile(file),
                maxWidth,
                maxHeight,
                compressFormat,
                bitmapConfig,
                quality,
                destinationDirectoryPath,
                fileName,
                fileSuffix
        );
    }

    public Bitmap compressFileToBitmap(File file) {
        return ImageCompressor.compressToBitmap(
                context,
                Uri.fromFile(file),
                maxWidth,
                maxHeight,
                bitmapConfig
        );
    }

    public Bitmap compressUriToBitmap(Uri uri) {
        return ImageCompressor.compressToBitmap(
                context,
                uri,
                maxWidth,
                maxHeight,
                bitmapConfig
        );
    }

    public static class Builder {

        private CompressHelper helper;

        /**
         * Setters change this helper in place, so calling one after build() also changes the
         * object build() returned.
         */
        public Builder(Context context) {
            helper = new CompressHelper(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            helper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            helper.maxHeight = maxHeight;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            helper.compressFormat = compressFormat;
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            helper.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder setQuality(int quality) {
            helper.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            helper.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            helper.fileName = fileName;
            return this;
        }

        public Builder setFileSuffix(String fileSuffix) {
            helper.fileSuffix = fileSuffix;
            return this;
        }

        public CompressHelper build() {
            return helper;
        }

    }

}
