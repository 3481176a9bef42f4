/* Plain stand-in for third-party sign-in (a sign-in service, not rebuilt): no platform app can be
 * reached from here, so a sign-in is only recorded and a result is ignored. */
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a sign-in with a third-party platform and takes the platform's activity result.
 */
public class SNSAuth {
    private static volatile SNSPlatform lastPlatform;

    public static void signIn(SNSPlatform platform, Activity activity) {
        lastPlatform = platform;
    }

    public static void onActivityResult(SNSPlatform platform, int requestCode, int resultCode, Intent data) {
    }

    /** The platform of the last sign-in asked for; null before any. */
    public static SNSPlatform getLastPlatform() {
        return lastPlatform;
    }
}
