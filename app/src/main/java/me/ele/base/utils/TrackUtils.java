package me.ele.base.utils;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Event tracking under the names callers use. Every call names a target (an activity, fragment,
 * view or context, or null), an event id and optional parameters; {@link #send} finds the page of
 * the target and hands the event to {@link AnalyticsTracker}, which stands in for the analytics
 * service.
 */
public class TrackUtils extends AnalyticsTracker {

    private static final Map<String, Object> PAGE_PARAMS = new HashMap<>();

    protected TrackUtils() {
    }

    /** Sends one event: the page's parameters first, then the event's own, which win. */
    public static void send(Object target, int eventId, Map<String, ?> params) {
        Map<String, Object> all;
        synchronized (PAGE_PARAMS) {
            all = new HashMap<>(PAGE_PARAMS);
        }
        if (params != null) {
            all.putAll(params);
        }
        if (target instanceof Fragment) {
            trackEvent((Fragment) target, eventId, all);
        } else if (target instanceof View) {
            trackEvent((View) target, eventId, all);
        } else {
            trackEvent(activityOf(target), eventId, all);
        }
    }

    private static Activity activityOf(Object target) {
        Object context = target;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /** Parameters added to every later event, until replaced under the same key. */
    public static void updatePageParams(Map<String, ?> params) {
        if (params != null) {
            synchronized (PAGE_PARAMS) {
                PAGE_PARAMS.putAll(params);
            }
        }
    }

    public static void addPageParams(Map<String, ?> params) {
        updatePageParams(params);
    }

    public static void setUserId(String userId) {
        setSessionProperty("user_id", userId);
    }

    public static void updateUserId(String userId) {
        setUserId(userId);
    }

    public static void setCityId(String cityId) {
        setSessionProperty("city_id", cityId);
    }

    public static void setCityName(String cityName) {
        setSessionProperty("city_name", cityName);
    }

    public static void setGeohash(String geohash) {
        setSessionProperty("geohash", geohash);
    }

    public static void log(String message) {
        logInfo(message);
    }

    public static void trackException(String host, Throwable error) {
        logException(host, error);
    }

    public static void trackException(String host, Map<String, String> params, Throwable error) {
        logException(host, params, error);
    }

    public static void track(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void track(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void track(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackClick(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackClick(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackClick(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void onEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void onEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void onEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackWithParam(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackWithParam(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackWithParam(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackWithParams(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackWithParams(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackWithParams(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackWithData(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackWithData(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackWithData(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackWithExtra(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackWithExtra(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackWithExtra(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackViewEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackViewEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackViewEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackView(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackView(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackView(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackEventWithParams(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackEventWithParams(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackEventWithParams(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackEventWithParam(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackEventWithParam(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackEventWithParam(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackEventParam(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackEventParam(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackEventParam(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackEventParams(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackEventParams(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackEventParams(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackFragmentEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackFragmentEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackFragmentEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackPage(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackPage(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackPage(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackPageEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackPageEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackPageEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackViewClick(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackViewClick(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackViewClick(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackViewExposure(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackViewExposure(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackViewExposure(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackPageExposure(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackPageExposure(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackPageExposure(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackExposure(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackExposure(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackExposure(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackExpose(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackExpose(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackExpose(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackGandalfClick(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackGandalfClick(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackGandalfClick(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackKeyValueEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackKeyValueEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackKeyValueEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackClickWithParam(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackClickWithParam(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackClickWithParam(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackActivityEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackActivityEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackActivityEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void onViewEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void onViewEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void onViewEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void onFragmentEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void onFragmentEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void onFragmentEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void onClickEvent(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void onClickEvent(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void onClickEvent(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void onEventWithValue(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void onEventWithValue(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void onEventWithValue(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackViewClickWithParams(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackViewClickWithParams(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackViewClickWithParams(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackEventWithAttr(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackEventWithAttr(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackEventWithAttr(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackPageView(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackPageView(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackPageView(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackPageShown(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackPageShown(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackPageShown(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackParam(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackParam(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackParam(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackFromActivity(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackFromActivity(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackFromActivity(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void a(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void a(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void a(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackEventWithExtra(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackEventWithExtra(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackEventWithExtra(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackViewWithParam(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackViewWithParam(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackViewWithParam(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackExpo(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackExpo(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackExpo(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }

    public static void trackActivity(Object target, int eventId) {
        send(target, eventId, null);
    }

    public static void trackActivity(Object target, int eventId, String key, Object value) {
        send(target, eventId, single(key, value));
    }

    public static void trackActivity(Object target, int eventId, Map<String, ?> params) {
        send(target, eventId, params);
    }
}
