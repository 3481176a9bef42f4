/*
 * Handles the bridge action named "vibrate": it gets the system vibrator from the page's context
 * and, if the device has one, vibrates once for 200 milliseconds, then reports success or the
 * VIBRATE_ERROR code through the callback, which may be null.
 */
package me.ele.android.lmagex.bridge.action;

import android.content.Context;
import android.os.Vibrator;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.utils.MistLogger;

public class VibrateAction implements ActionHandler<Object> {
    private static final String ACTION_NAME = "vibrate";

    @Override
    public String getName() {
        return ACTION_NAME;
    }

    @Override
    public Object invoke(PageContext2 page, Object container, Map<String, Object> event, ActionCallback callback) {
        Vibrator vibrator = (Vibrator) page.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A missing service and a device without vibration hardware both take the error branch,
        // and invoke returns null either way, so a caller learns the outcome only from the
        // callback.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200L);
            if (callback != null) {
                callback.onSuccess(page, null, null);
            }
        } else {
            MistLogger.logError(ACTION_NAME, "vibrator is null");
            if (callback != null) {
                callback.onError(page, "VIBRATE_ERROR", null);
            }
        }

        return null;
    }
}
