/*
 * Opens the native code scanner for a web page and passes the scanned text back to the page's
 * callback. The requested code kinds are mapped to a numeric scan type and sent, together with
 * needResult, as query parameters of the scanner URI. The activity result is read in an anonymous
 * callback and handed to whichever of the two supported callback interfaces the caller passed.
 */
package me.ele.component.webcontainer.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.List;

import me.ele.android.abilityidl.ability.IELMScanCodeCompletedEvents;
import me.ele.android.abilityidl.ability.IEleWVHybridAPICompletedEvents;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.api.internal.WebUtils;

public class ScanUtils {
    private static final String TAG = "ScanUtils";

    public static void scanCode(Activity context, List<String> barCodeType, int needResult, final IAbilityCallback
            callback) {
        // Type 3 is the default, so a null or empty list scans both kinds of code.
        int type = 3;

        if (barCodeType != null && !barCodeType.isEmpty()) {
            // Mapping: qrCode and barCode gives 3, only qrCode gives 2, and anything else gives 1.
            // For example ["qrCode"] gives 2 and ["pdf417"] gives 1.
            if (barCodeType.contains("qrCode") && barCodeType.contains("barCode")) {
                type = 3;
            } else if (barCodeType.contains("qrCode")) {
                type = 2;
            } else {
                if (!barCodeType.contains("barCode")) {
                    // unknown types fall back to bar code scanning
                }
                type = 1;
            }
        }

        // needResult is passed through unchanged as a string, next to the chosen type, in the
        // scanner URI built here.
        WebUtils.startActivityForResultWithUri(context, new Uri.Builder().scheme("eleme").authority("code_scanner")
                .appendQueryParameter("needResult", String.valueOf(needResult))
                .appendQueryParameter("type", String.valueOf(type)).build(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (null == callback) {
                    return;
                }
                String result = null;
                // For any result code other than RESULT_OK, result stays null, so a cancelled scan
                // still reaches the callback as onSuccess(null).
                if (resultCode == Activity.RESULT_OK) {
                    result = data.getStringExtra("bar_code_result");
                }

                // Only these two callback types receive the result; any other IAbilityCallback is
                // never called back.
                if (callback instanceof IELMScanCodeCompletedEvents) {
                    ((IELMScanCodeCompletedEvents) callback).onSuccess(result);
                } else if (callback instanceof IEleWVHybridAPICompletedEvents) {
                    ((IEleWVHybridAPICompletedEvents) callback).onSuccess(result);
                }
            }
        });
    }
}
