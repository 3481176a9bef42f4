/*
 * Holds image-decoding settings and decodes a file within them through BitmapLoader; the defaults
 * are 720×960, quality 80 and ARGB_8888. getInstance returns one lazily created shared helper with
 * these defaults, while Builder creates a separate helper whose settings can be changed.
 */
package me.ele.component.webcontainer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class H5CompressHelper {
    private Context context;
    private float maxWidth = 720;
    private float maxHeight = 960;
    private int quality = 80;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly built helper.
     */
    private static volatile H5CompressHelper instance;

    /**
     * Only the context from the first call is kept; the contexts passed on later calls are
     * ignored.
     */
    public static H5CompressHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (H5CompressHelper.class) {
                if (null == instance) {
                    instance = new H5CompressHelper(context);
                }
            }
        }
        return instance;
    }

    private H5CompressHelper(Context context) {
        this.context = context;
    }

    /**
     * The setters write straight into the helper that build() returns, so calling a setter after
     * build() also changes that helper.
     */
    public static class Builder {
        private H5CompressHelper helper;

        public Builder(Context context) {
            helper = new H5CompressHelper(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            helper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            helper.maxHeight = maxHeight;
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config config) {
            helper.bitmapConfig = config;
            return this;
        }

        public Builder setQuality(int quality) {
            helper.quality = quality;
            return this;
        }

        public H5CompressHelper build() {
            return helper;
        }
    }

    public Bitmap compress(File file) {
        // Only maxWidth, maxHeight and bitmapConfig are passed to BitmapLoader.
        return BitmapLoader.load(context, Uri.fromFile(file), maxWidth, maxHeight, bitmapConfig);
    }
}
