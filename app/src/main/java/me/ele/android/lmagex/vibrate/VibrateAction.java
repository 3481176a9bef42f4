/*
 * Vibrates the device for 200 milliseconds when handled under the name "vibrate", reporting
 * success or failure to the callback when one is given. The o and map arguments are never read,
 * and handle returns null on every path.
 */
package me.ele.android.lmagex.vibrate;

import android.content.Context;
import android.os.Vibrator;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.utils.LMagexLogger;

public class VibrateAction implements Handler2<Object> {
    private static final String VIBRATE_NAME = "vibrate";

    @Override
    public Object handle(PageContext2 pageContext, Object o, Map<String, Object> map, Handler2.Callback2 callback) {

        Context context = pageContext.getContext();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Stops early if there is no vibrator service or no vibrator hardware, and sends error
        // code "VIBRATE_ERROR" with no detail.
        if (vibrator == null || !vibrator.hasVibrator()) {
            LMagexLogger.error(VIBRATE_NAME, "vibrator is null");

            if (callback != null) {
                callback.onError(pageContext, "VIBRATE_ERROR", null);
            }
            return null;
        }

        // The duration is in milliseconds.
        vibrator.vibrate(200);

        if (callback != null) {
            callback.onSuccess(pageContext, null, null);
        }

        return null;
    }

    @Override
    public String getName() {
        return VIBRATE_NAME;
    }
}
