/*
 * Turns Lottie image assets whose file name is a base64 data URI into bitmaps. It returns null for
 * any other name, for malformed base64, or for bytes BitmapFactory cannot decode.
 */
package me.ele.search.views.hotwords.innovation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

/**
 * Lottie ImageAssetDelegate for Base64 Images
 */
public class Base64ImageDelegate implements ImageAssetDelegate {
    @Override
    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        String url = lottieImageAsset.getFileName();
        if (isBase64Uri(url)) {
            byte[] decodedBytes = null;
            try {
                // Takes everything after the first comma, so "data:image/png;base64,<payload>"
                // yields just the payload.
                decodedBytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            } catch (IllegalArgumentException ex) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            // Marks the source bitmap's density as 160 dpi for BitmapFactory.
            options.inDensity = 160;
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);
        }
        return null;
    }

    private boolean isBase64Uri(String fileName) {
        // Needs a "data:" prefix and "base64," at a position after the start.
        return fileName != null && fileName.startsWith("data:") && fileName.indexOf("base64,") > 0;
    }
}
