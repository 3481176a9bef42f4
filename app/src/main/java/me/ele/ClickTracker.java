package me.ele;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AnalyticsTracker;

/**
 * Records clicks and exposures once {@link #init} has run (the program starts it only in debug
 * builds or when the "auto_track" switch is on); before that every record is dropped. A record
 * names the page, the view's id, the listener or button, the button's place, and the user and
 * event information of the providers, and goes to {@link AnalyticsTracker}, which stands in for
 * the analytics service.
 */
public class ClickTracker {

    private static UserInfoProvider userInfoProvider;
    private static EventInfoProvider eventInfoProvider;
    private static volatile boolean debug;
    private static volatile String page = "";

    protected ClickTracker() {
    }

    public interface UserInfoProvider {
        SatisUserInfo provide();
    }

    public interface EventInfoProvider {
        SatisEventInfo provide();
    }

    /** Where a tracked button stands; each getter gives "" unless overridden. */
    public abstract static class TrackButtonInfo {
        public String getCategory() {
            return "";
        }

        public String getIndex() {
            return "";
        }

        public String getPosition() {
            return "";
        }
    }

    public static synchronized void init(Application application, UserInfoProvider users, EventInfoProvider events) {
        userInfoProvider = users;
        eventInfoProvider = events;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /** The page of the last tracked view. */
    public static String getPage() {
        return page;
    }

    public static void trackClick(View view, Object listener) {
        Map<String, Object> record = new HashMap<>();
        record.put("listener", listener == null ? "" : listener.getClass().getName());
        send("click", view, record);
    }

    public static void track(View view, Object listener) {
        trackClick(view, listener);
    }

    public static void tap(View view, Object listener) {
        trackClick(view, listener);
    }

    public static void onClick(View view, Object listener) {
        trackClick(view, listener);
    }

    public static void onViewClicked(View view, Object listener) {
        trackClick(view, listener);
    }

    public static void record(View view, Object listener) {
        trackClick(view, listener);
    }

    public static void a(View view, Object listener) {
        trackClick(view, listener);
    }

    public static void trackClick(View view, String button, TrackButtonInfo info) {
        trackClick(view, button, null, info);
    }

    public static void trackClick(View view, String button, Map<String, ?> params, TrackButtonInfo info) {
        send("click", view, button(button, params, info));
    }

    public static void trackClick(View view, String pageName, String button, Map<String, ?> params, TrackButtonInfo info) {
        Map<String, Object> record = button(button, params, info);
        record.put("page", pageName);
        send("click", view, record);
    }

    /** A button click on a view, or on the page of that name. */
    public static void track(Object viewOrPage, String button, Map<String, ?> params, TrackButtonInfo info) {
        Map<String, Object> record = button(button, params, info);
        if (viewOrPage instanceof View) {
            send("click", (View) viewOrPage, record);
        } else {
            record.put("page", viewOrPage == null ? page : String.valueOf(viewOrPage));
            send("click", null, record);
        }
    }

    public static void trackExposure(View view, String category, String name, Map<String, ?> params) {
        Map<String, Object> record = button(name, params, null);
        record.put("category", category);
        send("exposure", view, record);
    }

    private static Map<String, Object> button(String button, Map<String, ?> params, TrackButtonInfo info) {
        Map<String, Object> record = new HashMap<>();
        if (params != null) {
            record.putAll(params);
        }
        record.put("button", button);
        if (info != null) {
            record.put("category", info.getCategory());
            record.put("index", info.getIndex());
            record.put("position", info.getPosition());
        }
        return record;
    }

    private static void send(String type, View view, Map<String, Object> record) {
        UserInfoProvider users;
        EventInfoProvider events;
        synchronized (ClickTracker.class) {
            users = userInfoProvider;
            events = eventInfoProvider;
        }
        if (view != null) {
            page = pageOf(view.getContext());
            record.put("view", idOf(view));
        }
        if (!record.containsKey("page")) {
            record.put("page", page);
        }
        if (users == null || events == null) {
            return;
        }
        SatisUserInfo user = users.provide();
        SatisEventInfo event = events.provide();
        if (user != null) {
            record.putAll(user.toMap());
        }
        if (event != null) {
            record.putAll(event.toMap());
        }
        AnalyticsTracker.logEvent(type, null, record);
        if (debug) {
            AnalyticsTracker.logInfo(type + " " + record);
        }
    }

    private static String pageOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context.getClass().getSimpleName() : "";
    }

    private static String idOf(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }
}
