/*
 * Supplies Lottie with bitmaps for image assets whose file name is a base64 data URI, by decoding
 * the text after the first comma. Any other name, or text that fails base64 decoding, yields null.
 */
package me.ele.search.views.hotwords.innovation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LottieBase64ImageDelegate implements ImageAssetDelegate {
    private static transient IpChange $ipChange;

    LottieBase64ImageDelegate() {
    }

    public Bitmap fetchBitmap(LottieImageAsset asset) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's key, the call and its result are
        // handed to ipc$dispatch instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "24341")) {
            return (Bitmap) ipChange.ipc$dispatch("24341", new Object[]{this, asset});
        }
        String filename = asset.getFileName();
        if (!isDataUri(filename)) {
            return null;
        }
        byte[] decodedString;
        try {
            decodedString = Base64.decode(filename.substring(filename.indexOf(',') + 1), 0);
        } catch (IllegalArgumentException e) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bytes are decoded with inScaled set and inDensity 160.
        opts.inScaled = true;
        opts.inDensity = 160;
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, opts);
    }

    private boolean isDataUri(String uri) {
        IpChange ipChange = $ipChange;
        // True only for a non-null name that starts with data: and contains base64, after index 0.
        return AndroidInstantRuntime.support(ipChange, "24349") ? ((Boolean) ipChange.ipc$dispatch("24349", new Object[]{this, uri})).booleanValue() : uri != null && uri.startsWith("data:") && uri.indexOf("base64,") > 0;
    }
}
