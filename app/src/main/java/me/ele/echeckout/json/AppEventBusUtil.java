/*
 * Guards the default EventBusWrapper instance so callers can register, unregister and post without
 * tracking state: register and unregister first check isRegistered, so repeated calls do nothing,
 * and post reports any Exception through CheckoutLogger instead of letting it reach the caller.
 */
package me.ele.echeckout.json;

import androidx.annotation.NonNull;

import me.ele.base.EventBusWrapper;
import me.ele.echeckout.log.CheckoutLogger;

public class AppEventBusUtil {

    private static final String TAG = "AppEventBusUtil";

    public static void register(@NonNull Object subscriber) {
        if (!EventBusWrapper.getDefault().isRegistered(subscriber)) {
            EventBusWrapper.getDefault().register(subscriber);
        }
    }

    public static void unregister(@NonNull Object subscriber) {
        if (EventBusWrapper.getDefault().isRegistered(subscriber)) {
            EventBusWrapper.getDefault().unregister(subscriber);
        }
    }

    public static void post(@NonNull Object event) {
        try {
            EventBusWrapper.getDefault().post(event);
        } catch (Exception e) {
            CheckoutLogger.report(TAG, "post event error e=" + e);
        }
    }

}
