/*
 * Turns a list of requested code kinds into a scanner type, builds a code_scanner route URI
 * carrying that type and the request code, and starts it through the scheme router only while the
 * app is in the foreground.
 */
package me.ele.muise.utils;

import android.app.Activity;
import android.net.Uri;

import java.util.List;

import me.ele.base.utils.AppUtils2;
import me.ele.router.scheme.ActivitySchemeRequest;

public class CodeScannerLauncher {
    private static final String TAG = "ScanUtils";

    public static void launch(Activity activity, List<String> codeTypes, int requestCode) {
        // Both "qrCode" and "barCode", or a null or empty list, give 3; only "qrCode" gives 2;
        // anything else, such as ["barCode"] or ["foo"], gives 1.
        int type = 3;
        if (codeTypes != null && !codeTypes.isEmpty()) {
            if (codeTypes.contains("qrCode") && codeTypes.contains("barCode")) {
                type = 3;
            } else if (codeTypes.contains("qrCode")) {
                type = 2;
            } else {
                type = 1;
            }
        }

        Uri uri = new Uri.Builder()
                .scheme("eleme")
                .authority("code_scanner")
                .appendQueryParameter("needResult", String.valueOf(requestCode))
                .appendQueryParameter("type", String.valueOf(type))
                .build();

        // In the background nothing is started, so the caller receives no result for this request
        // code.
        if (!AppUtils2.isAppInBackground()) {
            ActivitySchemeRequest.createFromUri(activity, uri)
                    .setComponentFlags(256)
                    .start();
        }
    }
}
