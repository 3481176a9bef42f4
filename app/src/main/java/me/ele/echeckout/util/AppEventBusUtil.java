/*
 * Wraps the default StickyBus so callers can register, unregister and post. Registration calls
 * check the current state first, and post turns any exception into a log entry.
 */
package me.ele.echeckout.util;

import androidx.annotation.NonNull;

import me.ele.base.StickyBus;
import me.ele.echeckout.log.EcheckoutLog;

/**
 * <p>
 * 基于 AppEventBus 封装了一些，常用的静默注册接口
 * 不需要每次都 加 try-catch
 *
 * @see StickyBus
 */

public class AppEventBusUtil {
    private static final String TAG = "AppEventBusUtil";

    public static void register(@NonNull Object object) {
        // Skipping already-registered objects makes repeated register calls no-ops.
        if (!StickyBus.getDefault().isRegistered(object)) {
            StickyBus.getDefault().register(object);
        }
    }

    public static void unregister(@NonNull Object object) {
        // Unregistering twice, or before registering, does nothing.
        if (StickyBus.getDefault().isRegistered(object)) {
            StickyBus.getDefault().unregister(object);
        }
    }

    public static void post(@NonNull Object object) {
        try {
            StickyBus.getDefault().post(object);
        } catch (Exception e) {
            // The exception stops here, so the caller is never told the post failed.
            EcheckoutLog.errorAndTrack(TAG, "post event error e="+e);
        }
    }

}
