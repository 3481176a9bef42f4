package me.ele.havana.utils;

import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import me.ele.router.RouteRequest;

/**
 * Route helpers of the login routes: dropping a repeated login request and sending a request on
 * to another route with its query.
 */
public final class BundleParams {

    /**
     * A second request under the same key within this window is a repeat of the first.
     */
    static final long DISCARD_WINDOW_MS = 800L;

    private static final Map<String, Long> lastAccepted = new HashMap<>();

    private BundleParams() {
    }

    /**
     * True when a request under this key was accepted less than the window ago, so this one is
     * dropped; otherwise the request is accepted and the window starts again.
     */
    public static synchronized boolean isDiscarded(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastAccepted.get(key);
        if (last != null && now - last < DISCARD_WINDOW_MS) {
            return true;
        }
        lastAccepted.put(key, now);
        return false;
    }

    /**
     * Dispatches a new request to url that carries the original request's query parameters.
     */
    public static void redirect(RouteRequest request, String url) {
        RouteRequest.Builder builder = RouteRequest.newBuilder(request.getContext(), url);
        Uri uri = request.getUri();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                builder.putParam(name, uri.getQueryParameter(name));
            }
        }
        builder.dispatch();
    }
}
