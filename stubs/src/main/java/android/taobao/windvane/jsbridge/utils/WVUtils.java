// Stand-in for the web container's bridge helper (android.taobao.windvane.jsbridge.utils): the container SDK is not had here.
package android.taobao.windvane.jsbridge.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Helpers for plug-in answers. */
public class WVUtils {
    /** The bitmap as a PNG, in Base64. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
