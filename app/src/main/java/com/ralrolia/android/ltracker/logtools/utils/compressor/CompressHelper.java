/*
 * Configurable scaling of screenshots: the Builder fills a single CompressHelper, and compress
 * hands its width and pixel config to BitmapUtil.getScaledBitmap.
 */
package com.ralrolia.android.ltracker.logtools.utils.compressor;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * compress picture tools helper
 */
public class CompressHelper {

    private Context context;
    /**
     * Target width for compress. The output is always this wide, so smaller images are scaled up.
     */
    private float maxWidth = 360.0f;
    private float maxHeight = 640.0f;
    /**
     * RGB_565 drops alpha and uses two bytes per pixel.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    private CompressHelper(Context context) {
        this.context = context;
    }

    /**
     * The passed bitmap is recycled, so only the returned one is usable.
     */
    public Bitmap compress(Bitmap imageBinary) {
        return BitmapUtil.getScaledBitmap(imageBinary, bitmapConfig, maxWidth);
    }

    /**
     * Setters mutate one shared instance, and build returns that same object each time, so later
     * setter calls also change helpers already built.
     */
    public static class Builder {
        private CompressHelper mCompressHelper;

        public Builder(Context context) {
            mCompressHelper = new CompressHelper(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            mCompressHelper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            mCompressHelper.maxHeight = maxHeight;
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            mCompressHelper.bitmapConfig = bitmapConfig;
            return this;
        }

        public CompressHelper build() {
            return mCompressHelper;
        }
    }
}
