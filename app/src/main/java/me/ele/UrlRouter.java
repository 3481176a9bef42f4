package me.ele;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import me.ele.router.RouteException;
import me.ele.router.UriRequest;

/**
 * A route request of the program's router ({@link UriRequest}): a {@link RouteBuilder} that the
 * static methods start for a URL gathers parameters and opens it; the {@link RouteHandler} that
 * the URL names receives it as a UrlRouter and reads its context and parameters.
 */
public class UrlRouter {

    private final UriRequest request;

    public UrlRouter(UriRequest request) {
        this.request = request;
    }

    public static RouteBuilder route(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder from(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder build(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder create(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder builder(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder open(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder with(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder newBuilder(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder buildRoute(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder to(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder newRoute(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static RouteBuilder forUrl(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public UriRequest getRequest() {
        return request;
    }

    public Context getContext() {
        return request.getContext();
    }

    public Uri getUri() {
        return request.getUri();
    }

    public String getUrl() {
        return request.toString();
    }

    public boolean hasParam(String key) {
        return request.hasQueryParameter(key);
    }

    public String getString(String key) {
        return request.getString(key);
    }

    public String getParam(String key) {
        return request.getString(key);
    }

    public <T> T getParam(String key, Class<T> type) {
        return request.getObject(key, type);
    }

    public <T> T get(String key, Class<T> type) {
        return request.getObject(key, type);
    }

    public List<String> getParams(String key) {
        return request.getStringList(key);
    }

    public int getInt(String key, int defaultValue) {
        return request.getInt(key, defaultValue);
    }

    public int getIntParam(String key, int defaultValue) {
        return request.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return request.getBoolean(key, defaultValue);
    }

    public boolean getBooleanParam(String key, boolean defaultValue) {
        return request.getBoolean(key, defaultValue);
    }

    public Intent toIntent(me.ele.router.RouteHandler handler) throws RouteException {
        return request.toIntent(handler);
    }

    /** Told when a route has been opened; implementations override one of the names. */
    public interface UrlRouterCallback {
        default void onComplete() {
            onAction();
        }

        default void onAction() {
            onNavigated();
        }

        default void onNavigated() {
        }
    }

    /** Gathers the parameters of a route and opens it. */
    public static class RouteBuilder extends UriRequest.Builder {

        private UrlRouterCallback callback;

        protected RouteBuilder(Context context, String url) {
            super(context, url);
        }

        /** Told once the route has been opened. */
        public RouteBuilder callback(UrlRouterCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Opens the route for a result with this request code (the {@code scheme_request_code} param). */
        public RouteBuilder requestCode(int requestCode) {
            return putParam("scheme_request_code", requestCode);
        }

        public RouteBuilder setCallback(UrlRouterCallback callback) {
            return callback(callback);
        }

        public RouteBuilder addCallback(UrlRouterCallback callback) {
            return callback(callback);
        }

        @Override
        public void dispatch() {
            super.dispatch();
            if (callback != null) {
                callback.onComplete();
            }
        }

        public RouteBuilder putParam(String key, Object value) {
            super.addParam(key, value);
            return this;
        }

        public RouteBuilder param(String key, Object value) {
            super.addParam(key, value);
            return this;
        }

        public RouteBuilder withParam(String key, Object value) {
            super.addParam(key, value);
            return this;
        }

        public RouteBuilder put(String key, Object value) {
            super.addParam(key, value);
            return this;
        }

        public RouteBuilder with(String key, Object value) {
            super.addParam(key, value);
            return this;
        }

        public RouteBuilder putExtra(String key, Object value) {
            super.addParam(key, value);
            return this;
        }

        @Override
        public RouteBuilder addParam(String key, Object value) {
            super.addParam(key, value);
            return this;
        }

        public void open() {
            dispatch();
        }

        public void open(UrlRouterCallback callback) {
            dispatch();
            callback.onComplete();
        }

        public void go() {
            dispatch();
        }

        public void go(UrlRouterCallback callback) {
            dispatch();
            callback.onComplete();
        }

        public void navigate() {
            dispatch();
        }

        public void navigate(UrlRouterCallback callback) {
            dispatch();
            callback.onComplete();
        }

        public void start() {
            dispatch();
        }

        public void start(UrlRouterCallback callback) {
            dispatch();
            callback.onComplete();
        }
    }
}
