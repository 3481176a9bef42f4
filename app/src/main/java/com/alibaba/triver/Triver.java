package com.alibaba.triver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens mini apps. The mini-app engine that would run them is not part of this build, so no url
 * opens as a mini app: openApp answers false, and its callers take their web-page fallback.
 */
public class Triver {

    public static boolean openApp(Context context, Uri uri, Bundle startParams) {
        return false;
    }
}
