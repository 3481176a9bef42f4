/*
 * Declares a deprecated holder of static analytics and logging entry points, plus nested HashMap
 * subclasses that serve as log records. Every trackEvent, trackEvent2, onEvent, log*, flush, send*
 * and setter entry point has an empty body, so calling one returns without recording anything. The
 * only one with a body, the five-argument Class overload of trackEvent, wraps its pair into a map
 * and forwards to an empty overload. Each record type (ErrorLog, ImageMonitor, NetworkLog) is
 * filled by a builder whose build() copies the fields into the map under fixed keys.
 * attachServerIp reads a NetworkLog's "url" entry and writes "server_ip" back into the same map
 * from a resolver callback.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.ui.BaseActivity;
import me.ele.mapper.NameMapper;
import me.ele.service.account.AccountFacade;

@Deprecated
public class AnalyticsTracker {

    public static final String UNKNOWN = "unknown";

    /**
     * Prevents instantiation; all members are static. Subclasses only add names for them.
     */
    protected AnalyticsTracker() {
    }

    @Deprecated
    public static void trackEvent(@Nullable Class source, int type, @Nullable String subtype, String param, Object value) {
        // Wraps the single pair in a fresh map; for example, ("id", 7) becomes {"id": 7}, and a
        // null param is allowed because HashMap accepts a null key.
        Map<String, Object> params = new HashMap<>();
        params.put(param, value);
        // Forwards to the four-argument Class overload, whose body is empty, so this call records
        // nothing either.
        trackEvent(source, type, subtype, params);
    }

    // Resolves the request's host and stores the resulting IP in the log.
    public static void attachServerIp(final NetworkLog log) {
        // A null log returns at once, before any resolution starts.
        if (log == null) return;

        Long.parseLong(BaseApplication.getInstance(AccountFacade.class).getUserId());
        // The URL is whatever NetworkLogBuilder received in its constructor, read back from the
        // "url" key; the cast needs that entry to be a String or null.
        NetworkUtils2.resolveHostAddress((String) log.get("url"), new NetworkUtils2.ResolveCallback() {
            @Override
            public void onResult(String ip) {
                // The log is changed only inside this callback, so "server_ip" appears only once
                // the resolver calls onResult.
                log.put("server_ip", ip);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Used by ErrorLog to turn a throwable into text stored under "error".
     */
    private static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // The PrintWriter is created with autoflush, and printStackTrace writes the full trace,
        // including any causes, into the StringWriter's buffer.
        throwable.printStackTrace(new PrintWriter(writer, true));
        return writer.getBuffer().toString();
    }

    /**
     * Returns whatever NameMapper.mapObjectName gives for the object; no serialisation happens in
     * this class.
     */
    public static String toJson2(Object story) {
        return NameMapper.mapObjectName(story);
    }

    public static String classNameOf(Class<?> klass) {
        return NameMapper.mapClassName(klass);
    }

    /**
     * Because instanceof is false for null, both a null activity and one that is not a
     * BaseActivity give "".
     */
    private static String pageIdOf(Activity activity) {
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getPageId() : "";
    }

    private static String pageIdOf(Fragment fragment) {
        // A null fragment yields "" at once; an unattached fragment's null activity is handled by
        // the Activity overload.
        return fragment == null ? "" : pageIdOf(fragment.getActivity());
    }

    private static String pageIdOf(View activity) {
        // A null view yields "" before ViewHelper is asked for its activity.
        return activity == null ? "" : pageIdOf(ViewHelper.getActivity(activity));
    }


    /**
     * This method and every entry point after it, down to onEvent(Class, int, String), has an
     * empty body, so callers get no effect and no error.
     */
    public static void flush() {
    }

    public static void trackLocation(double lat, double lon) {
    }

    public static void trackEvent(Activity activity, int eventId) {
    }

    public static void trackEvent(Activity activity, int eventId, String key, Object label) {
    }

    public static void trackEvent(Activity activity, int eventId, String key, Map<String, Object> value) {
    }

    public static void trackEvent(Activity activity, int eventId, Map<String, Object> label) {
    }


    public static void trackEvent(Activity activity, String pageId, Map<String, Object> value) {
    }

    @Deprecated
    public static void trackEvent(Activity activity, Map<String, String> params) {
    }

    public static void trackEvent(View view, int eventId) {
    }

    public static void trackEvent(View view, int eventId, String key, Object label) {
    }

    public static void trackEvent(View view, int eventId, Map<String, Object> label) {
    }

    public static void trackEvent(Fragment fragment, int eventId) {
    }

    public static void trackEvent(Fragment fragment, int eventId, String key, Object label) {
    }

    public static void trackEvent(Fragment fragment, int eventId, Map<String, Object> label) {
    }

    @Deprecated
    public static void trackEvent(Fragment fragment, Map<String, String> params) {
    }

    @Deprecated
    public static void trackEvent(@Nullable Class source, int type, @Nullable String subtype) {
    }

    @Deprecated
    public static void trackEvent(@Nullable Class source, int type, String subtype, Map<String, Object> params) {
    }

    @Deprecated
    public static void trackEvent(Class source, @Nullable String subtype, Map<String, Object> params) {
    }

    public static void logInfo(String message) {
    }

    public static void setSampleRate(String source, int rate) {
    }

    @Deprecated
    public static void trackEvent(String name, int eventId, String source, String param, Object value) {
    }

    @Deprecated
    public static void trackEvent(String name, int eventId, String source, Map<String, Object> params) {
    }

    public static void setSessionProperty(String key, String value) {
    }

    public static void logMessage(String type, String msg, final String error) {
    }

    public static void logEvent(String eventName, @Nullable String minTraceId, Map<String, Object> params) {
    }

    public static void logException(String host, String path, Map<String, String> params, Throwable error) {
    }

    public static void logException(String host, Throwable error) {
    }

    public static void logEvent(String eventName, Map<String, String> params) {
    }

    public static void logException(String host, Map<String, String> params, Throwable error) {
    }

    public static void sendErrorLog(ErrorLog data) {
    }

    public static void sendEvent(MonitorEvent data) {

    }

    public static void trackEvent2(Activity activity, Map<String, Object> params) {
    }

    public static void trackEvent2(View view, int eventId, Map<String, Object> params) {
    }

    public static void trackEvent2(Fragment fragment, Map<String, Object> params) {
    }

    public static void logDebug(String message) {

    }

    public static void logVerbose(String message) {

    }

    public static void logWarning(String message) {

    }

    public static void logWtf(String message) {

    }

    public static void logError(String message) {

    }

    public static void logFailure(String message) {

    }

    public static void logNotice(String message) {

    }

    @Deprecated
    public static void onEvent(Activity activity, int eventId) {

    }

    @Deprecated
    public static void onEvent(Activity activity, int eventId, String key, String label) {

    }

    @Deprecated
    public static void onEvent(Activity activity, int eventId, Map<String, String> label) {

    }

    @Deprecated
    public static void onEvent(Fragment fragment, int eventId) {

    }

    @Deprecated
    public static void onEvent(Fragment fragment, int eventId, String key, String label) {

    }

    @Deprecated
    public static void onEvent(Fragment fragment, int eventId, Map<String, String> label) {

    }

    @Deprecated
    public static void onEvent(View view, int eventId) {

    }

    @Deprecated
    public static void onEvent(View view, int eventId, String key, String label) {

    }

    @Deprecated
    public static void onEvent(View view, int eventId, Map<String, String> label) {

    }

    public static void onEvent(@NonNull Class<?> fragment, int eventId, @NonNull String event) {

    }

    /**
     * Keys "domain" and "name" are always put, even when null; "message" and "error" appear only
     * when the builder supplied them.
     */
    public static class ErrorLog extends HashMap<String, Object> {

        /**
         * Private, so an ErrorLog can only come from ErrorLogBuilder.build().
         */
        private ErrorLog(ErrorLogBuilder builder) {
            put("domain", builder.domain);
            put("name", builder.name);
            if (CollectionUtils2.isNotEmpty(builder.extras)) {
                // Extras are stored as one JSON string; for example, {"retry": 2} becomes the text
                // {"retry":2} under "message".
                put("message", GsonProvider.getGson().toJson(builder.extras));
            }
            if (builder.throwable != null) {
                // The stack trace is rendered at build time, so it reflects the throwable as it is
                // when build() runs.
                put("error", AnalyticsTracker.stackTraceOf(builder.throwable));
            }
        }

        public static class ErrorLogBuilder {

            private String domain;
            private String name;
            private Throwable throwable;
            /**
             * setExtras keeps the caller's map itself, so later putExtra calls and the caller's
             * own edits act on that same map.
             */
            private HashMap<String, Object> extras;

            public ErrorLogBuilder setDomain(String domain) {
                this.domain = domain;
                return this;
            }

            public ErrorLogBuilder setName(String name) {
                this.name = name;
                return this;
            }

            public ErrorLogBuilder setThrowable(Throwable throwable) {
                this.throwable = throwable;
                return this;
            }

            public ErrorLogBuilder setExtras(HashMap<String, Object> extras) {
                this.extras = extras;
                return this;
            }

            public ErrorLogBuilder putExtra(String key, Object value) {
                // The extras map is created on the first putExtra, so a builder that never
                // receives extras leaves it null and "message" is omitted.
                if (extras == null) {
                    extras = new HashMap<>();
                }
                extras.put(key, value);
                return this;
            }

            public ErrorLog build() {
                // Each call reads the builder's current fields into a new ErrorLog, so one builder
                // can produce several logs.
                return new ErrorLog(this);
            }
        }
    }

    /**
     * Holds exactly one entry, "message", set from the constructor argument.
     */
    public static class MessageLog extends HashMap<String, Object> {
        public MessageLog(String message) {
            put("message", message);
        }
    }

    public static class MonitorEvent extends HashMap<String, Object> {
        /**
         * Leaves the map empty; ImageMonitor's no-argument constructor reaches it through the
         * implicit super() call.
         */
        private MonitorEvent() {
        }

        public MonitorEvent(String eventName) {
            put("name", eventName);
        }

        public MonitorEvent(MonitorType eventType) {
            // Stores the type's string value, not the enum constant's name; for example,
            // IMAGE_MONITOR puts "image_monitor" under "name".
            put("name", eventType.name);
        }

        public enum MonitorType {
            IMAGE_MONITOR("image_monitor"),
            RATE_LIMIT_MONITOR("RATE_LIMIT_MONITOR"),
            PUSH_MONITOR("PUSH_MONITOR"),
            EUS_BIND_THIRD_PARTY_MONITOR("EUS_BIND_THIRD_PARTY_RESULT");

            /**
             * Private to the enum, but readable by MonitorEvent because both are nested in the
             * same top-level class.
             */
            private String name;

            MonitorType(String name) {
                this.name = name;
            }
        }
    }

    public static class ImageMonitor extends MonitorEvent {
        private ImageMonitor() {
        }

        private ImageMonitor(ImageMonitorBuilder builder) {
            // Sets "name" from IMAGE_MONITOR first, then adds the four image keys; each is put
            // even when its builder field was never set.
            super(MonitorType.IMAGE_MONITOR);
            put("url", builder.url);
            put("result", builder.result);
            // The error text goes through StringUtils2.nullToEmpty before it is stored.
            put("error", StringUtils2.nullToEmpty(builder.error));
            put("business", builder.business);
        }

        public static ImageMonitorBuilder newBuilder() {
            return new ImageMonitorBuilder();
        }

        public enum ImageBusiness {

            /**
             * Image Decode monitor.
             */
            IMAGE_DECODE("eleme_image_decode"),

            /**
             * Image Cache check monitor.
             */
            IMAGE_CACHE("eleme_image_cache_check");

            /**
             * Holds the string that ImageMonitorBuilder.setBusiness copies into the record,
             * instead of the constant itself.
             */
            private String business;

            ImageBusiness(String business) {
                this.business = business;
            }

            public String getBusiness() {
                return business;
            }
        }

        public static class ImageMonitorBuilder {
            private String url;
            /**
             * Stays 0 unless setResult(false) is called, so a builder that never calls setResult
             * records the same value as a success.
             */
            private int result;
            private String error;
            /**
             * Remains null if setBusiness is never called, and "business" is then put as null.
             */
            private String business;

            /**
             * Private, so newBuilder() is the only way to obtain a builder.
             */
            private ImageMonitorBuilder() {
            }

            public ImageMonitorBuilder setUrl(String url) {
                this.url = url;
                return this;
            }

            public ImageMonitorBuilder setResult(boolean result) {
                // Inverted encoding: true gives 0 and false gives 1.
                this.result = result ? 0 : 1;
                return this;
            }

            public ImageMonitorBuilder setError(String error) {
                this.error = error;
                return this;
            }

            public ImageMonitorBuilder setBusiness(ImageBusiness imageBusiness) {
                // The argument must be non-null, because its getBusiness() is called directly.
                this.business = imageBusiness.getBusiness();
                return this;
            }

            public ImageMonitor build() {
                return new ImageMonitor(this);
            }
        }
    }

    /**
     * Keys request_id, url, method, http_code, timing, size, client_ip, gateway_ip and container
     * are always put; code, request_body and error are conditional.
     */
    public static class NetworkLog extends HashMap<String, Object> {

        private NetworkLog(NetworkLogBuilder builder) {
            put("request_id", builder.requestId);
            put("url", builder.url);
            put("method", builder.method);
            put("http_code", builder.httpCode);
            // A code of 0 is treated as unset and omitted; for example, setCode(0) and never
            // calling setCode both leave no "code" key.
            if (builder.code != 0) {
                put("code", builder.code);
            }

            // Both null and "" count as empty here, so neither adds "request_body"; the same check
            // applies to "error" below.
            if (!TextUtils.isEmpty(builder.requestBody)) {
                put("request_body", builder.requestBody);
            }

            if (!TextUtils.isEmpty(builder.error)) {
                put("error", builder.error);
            }

            Map<String, Object> timing = builder.timing;
            // Protocol is written into the caller's own timing map, which is changed in place;
            // with no timing map, "timing" is stored as null and the protocol is not recorded.
            if (timing != null) {
                timing.put("protocol", builder.protocol);
            }

            put("timing", timing);
            put("size", builder.size);
            put("client_ip", builder.clientIp);
            put("gateway_ip", builder.gatewayIp);
            put("container", builder.container);
        }

        public static class NetworkLogBuilder {

            private String requestId;
            private String url;
            private String method;
            private int httpCode;
            /**
             * 0 doubles as the "not provided" marker for the conditional "code" entry.
             */
            private int code;
            private String requestBody;
            private String error;
            private Map<String, Object> timing;
            private Map<String, Object> size;
            private String protocol;
            private String clientIp;
            private String gatewayIp;
            private String container;

            /**
             * The URL is the only value the constructor requires; attachServerIp later reads it
             * back under "url".
             */
            public NetworkLogBuilder(String url) {
                this.url = url;
            }

            public NetworkLogBuilder setRequestId(String requestId) {
                this.requestId = requestId;
                return this;
            }

            public NetworkLogBuilder setMethod(String method) {
                this.method = method;
                return this;
            }

            public NetworkLogBuilder setHttpCode(int httpCode) {
                this.httpCode = httpCode;
                return this;
            }

            public NetworkLogBuilder setCode(int code) {
                this.code = code;
                return this;
            }

            public NetworkLogBuilder setProtocol(String protocol) {
                this.protocol = protocol;
                return this;
            }

            public NetworkLogBuilder setRequestBody(String requestBody) {
                this.requestBody = requestBody;
                return this;
            }

            public NetworkLogBuilder setError(String error) {
                this.error = error;
                return this;
            }

            public NetworkLogBuilder setTiming(Map<String, Object> timing) {
                // The map is kept by reference, so each build() writes "protocol" into this same
                // map.
                this.timing = timing;
                return this;
            }

            public NetworkLogBuilder setSize(Map<String, Object> size) {
                this.size = size;
                return this;
            }

            public NetworkLogBuilder setClientIp(String clientIp) {
                this.clientIp = clientIp;
                return this;
            }

            public NetworkLogBuilder setGatewayIp(String gatewayIp) {
                this.gatewayIp = gatewayIp;
                return this;
            }

            public NetworkLogBuilder setContainer(String container) {
                this.container = container;
                return this;
            }

            public NetworkLog build() {
                // Each call builds a new NetworkLog from the current fields; repeated builds share
                // the same timing and size maps.
                return new NetworkLog(this);
            }
        }
    }

}
