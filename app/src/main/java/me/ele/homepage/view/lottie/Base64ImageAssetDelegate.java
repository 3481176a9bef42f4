/*
 * A Lottie image-asset delegate that builds bitmaps from base64 text held in an asset's file name
 * instead of reading image files. A "data:image/...;base64," prefix is removed first, and the rest
 * is decoded with the configured scaling and density. Any failure is logged under the given name
 * and results in no bitmap.
 */
package me.ele.homepage.view.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;

/**
 * 该类用来提供外界如何处理图片
 */
public class Base64ImageAssetDelegate implements ImageAssetDelegate {
    private static final String TAG = "Base64ImageAssetDelegate";

    /**
     * Used only as a label in error logs, so failures can be traced to the view that owns this
     * delegate.
     */
    private final String name;
    private final boolean scaled;
    private final int density;

    public Base64ImageAssetDelegate(String name) {
        // 160 is the baseline density of BitmapFactory; with inScaled true, the decoded bitmap is
        // scaled from that density to the screen's density.
        this(name, true, 160);
    }

    public Base64ImageAssetDelegate(String name, boolean scaled, int density) {
        this.name = name;
        this.scaled = scaled;
        this.density = density;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        String fileName = asset.getFileName();
        // Null or empty file names give no bitmap, and no decode is attempted.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (isBase64DataUri(fileName)) {
            // Keeps only the text after the first comma; for example "data:image/png;base64,QUJD"
            // becomes "QUJD". A name without the data prefix is treated as raw base64 as it
            // stands.
            fileName = fileName.substring(fileName.indexOf(',') + 1);
        }
        try {
            byte[] bytes = HomePageUtils.decodeBase64(fileName);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inScaled = scaled;
            opt.inDensity = density;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
        } catch (Throwable e) {
            Log.e(TAG, e, "Name is: %s", name);
            return null;
        }
    }

    private boolean isBase64DataUri(String imageAsset) {
        // indexOf > 0 requires "base64," to appear after the start; the startsWith check already
        // ensures it cannot be at index 0.
        return imageAsset != null
                && imageAsset.startsWith("data:image/")
                && imageAsset.indexOf("base64,") > 0;
    }
}
