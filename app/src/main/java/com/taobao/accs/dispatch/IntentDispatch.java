package com.taobao.accs.dispatch;

import android.content.Context;
import android.content.Intent;

import com.taobao.accs.utl.ALog;

/**
 * Delivers an intent to its service the ordinary way, by starting the service.
 */
public class IntentDispatch {

    private static final String TAG = "IntentDispatch";

    public static void dispatchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            ALog.e(TAG, "dispatchIntent error", e);
        }
    }
}
