package me.ele.booking.ui.checkout.dynamic.util;

import com.alibaba.fastjson.JSONObject;

import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;

/**
 * The checkout log, toast and error-track calls under the names the event handlers and popup
 * pages use; each one hands on to CheckoutTrackUtils, which does the work.
 */
public class CheckoutEventUtils {

    public static void log(String tag, String message) {
        CheckoutTrackUtils.logMessage(tag, message);
    }

    public static void track(String tag, String message) {
        CheckoutTrackUtils.logMessage(tag, message);
    }

    public static void report(String tag, String message) {
        CheckoutTrackUtils.logMessage(tag, message);
    }

    public static void trackEvent(String eventName, String message) {
        CheckoutTrackUtils.logMessage(eventName, message);
    }

    public static void trackEvent(String eventName, JSONObject fields) {
        CheckoutTrackUtils.logJson(eventName, fields);
    }

    public static void logEvent(String eventName, JSONObject fields) {
        CheckoutTrackUtils.logJson(eventName, fields);
    }

    public static void reportEvent(String eventName, JSONObject fields) {
        CheckoutTrackUtils.logJson(eventName, fields);
    }

    public static void logEvent(Object event) {
        CheckoutTrackUtils.logObject(event);
    }

    public static void handleEvent(Object event) {
        CheckoutTrackUtils.logObject(event);
    }

    public static void postNotification(Object notification) {
        CheckoutTrackUtils.logObject(notification);
    }

    /** Shows a non-empty message as a toast; an empty one shows nothing. */
    public static void showToast(String message) {
        CheckoutTrackUtils.showToast(message);
    }

    public static void postMessage(String message) {
        CheckoutTrackUtils.showToast(message);
    }

    public static void reportMessage(String message) {
        CheckoutTrackUtils.showToast(message);
    }

    public static void handleErrorMessage(String message) {
        CheckoutTrackUtils.showToast(message);
    }

    public static void reportError(String action, CheckoutException e, ActionCodeEvent event, boolean isFinishCreate) {
        CheckoutTrackUtils.trackError(action, e, event, isFinishCreate);
    }
}
