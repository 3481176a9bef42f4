/*
 * Builds map-shaped telemetry payloads: plain messages, HTTP request logs, error events and
 * monitor events, each a HashMap filled by a constructor or a chained Builder. Most of the public
 * tracking, sending and logging methods have empty bodies, so calling them has no effect;
 * trackClassEventWithValue only wraps its pair into a map and forwards it to an empty method.
 * reportRequest is the one method that changes a payload after it is built: it resolves a host
 * address from the log's url and adds a "server_ip" entry when resolution succeeds. A small set of
 * helpers map classes to page names and views or fragments to a page id through their activity.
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
import me.ele.mapper.PageNameMapper;
import me.ele.service.account.AccountFacade;

@Deprecated
public class EventTracker2 {

    public static final String UNKNOWN = "unknown";

    /**
     * Private, so the class is used only through its static members and nested types.
     */
    private EventTracker2() {
    }

    /**
     * A null message is still stored, as a null value under "message", since HashMap accepts null
     * values.
     */
    public static class MessageEvent extends HashMap<String, Object> {
        public MessageEvent(String message) {

            put("message", message);
        }
    }

    public static class RequestLog extends HashMap<String, Object> {

        /**
         * request_id, url, method, http_code, timing, size, client_ip, gateway_ip and container
         * are always put, even when null. code is added only when non-zero, and request_body and
         * error only when TextUtils.isEmpty is false, so null and "" are both dropped. For
         * example, setCode(0) with setError("") yields a map with neither a "code" nor an "error"
         * key.
         */
        private RequestLog(Builder builder) {
            this.put("request_id", builder.requestId);
            this.put("url", builder.url);
            this.put("method", builder.method);
            this.put("http_code", builder.httpCode);
            if (builder.code != 0) {
                this.put("code", builder.code);
            }
            if (!TextUtils.isEmpty(builder.requestBody)) {
                this.put("request_body", builder.requestBody);
            }
            if (!TextUtils.isEmpty(builder.error)) {
                this.put("error", builder.error);
            }
            // protocol is written into the caller's own timing map, not a copy, so the map given
            // to setTiming gains a "protocol" key. When timing is null the protocol is dropped and
            // "timing" maps to null.
            Map<String, Object> timing = builder.timing;
            if (timing != null) {
                timing.put("protocol", builder.protocol);
            }
            this.put("timing", timing);
            this.put("size", builder.size);
            this.put("client_ip", builder.clientIp);
            this.put("gateway_ip", builder.gatewayIp);
            this.put("container", builder.container);
        }

        /**
         * Only url is required; unset fields stay null or 0. Each setter returns this for
         * chaining, and every build call makes a new RequestLog from the current field values.
         */
        public static class Builder {
            private String requestId;
            private String url;
            private String method;
            private String protocol;
            private int code;
            private int httpCode;
            private String requestBody;
            private String error;
            private Map<String, Object> timing;
            /**
             * Kept by reference, so later changes to the caller's map show up in any RequestLog
             * built from it.
             */
            private Map<String, Object> size;
            private String clientIp;
            private String gatewayIp;
            private String container;

            public Builder(String url) {
                this.url = url;
            }

            public Builder setRequestId(String requestId) {
                this.requestId = requestId;
                return this;
            }

            public Builder setMethod(String method) {
                this.method = method;
                return this;
            }

            public Builder setHttpCode(int httpCode) {
                this.httpCode = httpCode;
                return this;
            }

            public Builder setCode(int code) {
                this.code = code;
                return this;
            }

            public Builder setProtocol(String protocol) {
                this.protocol = protocol;
                return this;
            }

            public Builder setRequestBody(String requestBody) {
                this.requestBody = requestBody;
                return this;
            }

            public Builder setError(String error) {
                this.error = error;
                return this;
            }

            public Builder setTiming(Map<String, Object> timing) {
                this.timing = timing;
                return this;
            }

            public Builder setSize(Map<String, Object> size) {
                this.size = size;
                return this;
            }

            public Builder setClientIp(String clientIp) {
                this.clientIp = clientIp;
                return this;
            }

            public Builder setGatewayIp(String gatewayIp) {
                this.gatewayIp = gatewayIp;
                return this;
            }

            public Builder setContainer(String container) {
                this.container = container;
                return this;
            }

            public RequestLog build() {
                return new RequestLog(this);
            }
        }
    }

    public static class ErrorEvent extends HashMap<String, Object> {

        /**
         * domain and name are always present, possibly null. extras become a JSON string under
         * "message" only when CollectionUtils2.isMapNotEmpty accepts them, and a non-null error
         * becomes its full printed stack trace under "error".
         */
        private ErrorEvent(Builder builder) {
            this.put("domain", builder.domain);
            this.put("name", builder.name);
            if (CollectionUtils2.isMapNotEmpty(builder.extras)) {
                this.put("message", GsonProvider.getGson().toJson(builder.extras));
            }
            if (builder.error != null) {
                this.put("error", stackTraceOf(builder.error));
            }
        }

        public static class Builder {
            private String domain;
            private String name;
            private Throwable error;
            private HashMap<String, Object> extras;

            public Builder setDomain(String domain) {
                this.domain = domain;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setError(Throwable error) {
                this.error = error;
                return this;
            }

            /**
             * Keeps the caller's map itself, so later putExtra calls write into that same map.
             */
            public Builder setExtras(HashMap<String, Object> extras) {
                this.extras = extras;
                return this;
            }

            /**
             * Creates the map on first use; a repeated key overwrites the earlier value.
             */
            public Builder putExtra(String key, Object value) {
                if (this.extras == null) {
                    this.extras = new HashMap<>();
                }
                this.extras.put(key, value);
                return this;
            }

            public ErrorEvent build() {
                return new ErrorEvent(this);
            }
        }
    }

    /**
     * printStackTrace writes the trace and its cause chain into the StringWriter; the autoflush
     * PrintWriter pushes each printed line through before the buffer is read.
     */
    private static String stackTraceOf(Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer, true));
        return writer.getBuffer().toString();
    }

    /**
     * Looks up the page name for the runtime class of obj; a null obj throws a
     * NullPointerException from getClass.
     */
    public static String toJson4(Object obj) {
        return PageNameMapper.getPageName(obj.getClass());
    }

    public static String classToJson(Class<?> clazz) {
        return PageNameMapper.getPageName(clazz);
    }

    /**
     * instanceof is false for null and for activities that are not BaseActivity, so both give "".
     */
    private static String pageIdOf(Activity activity) {
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getPageId() : "";
    }

    private static String pageIdOf(Fragment fragment) {
        // A detached fragment whose getActivity returns null also ends as "" through the Activity
        // overload.
        return fragment == null ? "" : pageIdOf(fragment.getActivity());
    }

    private static String pageIdOf(View view) {
        // Whatever ViewUtils5.getActivity returns goes through the Activity overload, so a null or
        // non-BaseActivity result gives "".
        return view == null ? "" : pageIdOf(ViewUtils5.getActivity(view));
    }

    /**
     * Empty body: calling it does nothing, and the same holds for each tracking method below whose
     * body is empty.
     */
    public static void init() {
    }

    public static void trackLocation(double latitude, double longtitude) {
    }

    @Deprecated
    public static void onEvent(Activity activity, int eventId) {
    }

    @Deprecated
    public static void onEvent(Activity activity, int eventId, String key, String value) {
    }

    @Deprecated
    public static void onEvent(Activity activity, int eventId, Map<String, String> params) {
    }

    public static void trackPageEvent(Activity activity, int eventId) {
    }

    public static void trackPageEventWithValue(Activity activity, int eventId, String key,
                                               Object value) {
    }

    public static void trackPageEventWithMap(Activity activity, int eventId,
                                             Map<String, Object> map) {
    }

    public static void trackPageEventWithParams(Activity activity, int id,
                                                String key, Map<String, Object> params) {
    }

    public static void trackPageNamedEvent(Activity activity, String key, Map<String, Object> params) {
    }

    @Deprecated
    public static void trackPageParams(Activity activity, Map<String, String> params) {
    }

    @Deprecated
    public static void onEvent(Fragment fragment, int eventId) {
    }

    @Deprecated
    public static void onEvent(Fragment fragment, int eventId, String key, String value) {
    }

    @Deprecated
    public static void onEvent(Fragment fragment, int eventId, Map<String, String> params) {
    }

    public static void trackFragmentEvent(Fragment fragment, int eventId) {
    }

    public static void trackFragmentEventWithValue(Fragment fragment, int eventId, String keyValue,
                                                   Object value) {
    }

    public static void trackFragmentEventWithMap(Fragment fragment, int eventId,
                                                 Map<String, Object> params) {
    }

    @Deprecated
    public static void trackFragmentParams(Fragment fragment, Map<String, String> params) {
    }

    /**
     * The annotations only document the contract; the empty body reads neither argument.
     */
    public static void onEvent(@NonNull Class<?> containerClass, int eventId, @NonNull String pageName) {
    }

    @Deprecated
    public static void onEvent(View view, int eventId) {
    }

    @Deprecated
    public static void onEvent(View view, int eventId, String key, String value) {
    }

    @Deprecated
    public static void onEvent(View view, int eventId, Map<String, String> params) {
    }

    public static void trackViewEvent(View view, int eventId) {
    }

    public static void trackViewEventWithValue(View view, int eventId, String keyValue,
                                               Object value) {
    }

    public static void trackViewEventWithMap(View view, int eventId, Map<String, Object> params) {
    }

    @Deprecated
    public static void trackClassEvent(@Nullable Class clazz, int eventId, @Nullable String pageName) {
    }

    @Deprecated
    public static void trackClassEventWithParams(@Nullable Class clazz, int eventId, String pageName,
                                                 Map<String, Object> params) {
    }

    @Deprecated
    public static void trackClassEventWithValue(@Nullable Class clazz, int eventId, @Nullable String pageName,
                                                String key, Object value) {
        // Wraps the single pair in a fresh map, with a null key allowed by HashMap, then forwards
        // to trackClassEventWithParams, whose body is empty.
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        trackClassEventWithParams(clazz, eventId, pageName, params);
    }

    @Deprecated
    public static void trackClassNamedEvent(Class clazz, @Nullable String key, Map<String, Object> params) {
    }

    public static void trackEvent(String eventName) {
    }

    @Deprecated
    public static void trackEventWithMap(String eventName, int eventId, String key, Map<String, Object> params) {
    }

    @Deprecated
    public static void trackEventWithKeyValue(String eventName, int eventId, String key, String subKey, Object value) {
    }

    public static void trackNamedEventWithMap(String eventName, @Nullable String key, Map<String, Object> params) {
    }

    public static void trackEventCount(String eventName, int count) {
    }

    /**
     * A payload whose "name" entry tells which kind of monitor it reports; the private no-arg
     * constructor leaves the map empty for subclasses that set it themselves.
     */
    public static class MonitorEvent extends HashMap<String, Object> {
        public enum MonitorType {

            IMAGE_MONITOR("image_monitor"),
            RATE_LIMIT_MONITOR("RATE_LIMIT_MONITOR"),
            PUSH_MONITOR("PUSH_MONITOR"),
            EUS_BIND_THIRD_PARTY_MONITOR("EUS_BIND_THIRD_PARTY_RESULT");

            /**
             * The string stored under "name", which can differ from the constant: IMAGE_MONITOR
             * stores "image_monitor" and EUS_BIND_THIRD_PARTY_MONITOR stores
             * "EUS_BIND_THIRD_PARTY_RESULT".
             */
            private String name;

            MonitorType(String name) {
                this.name = name;
            }
        }

        private MonitorEvent() {

        }

        public MonitorEvent(String name) {
            this.put("name", name);
        }

        public MonitorEvent(MonitorType type) {
            // Reads the enum's own name field, not Enum.name(), so MonitorType.IMAGE_MONITOR gives
            // "image_monitor" rather than "IMAGE_MONITOR".
            this.put("name", type.name);
        }
    }

    public static void trackError(String pageName, Throwable error) {
    }

    public static void trackErrorWithParams(String pageName,
                                            String key,
                                            Map<String, String> pageParam,
                                            Throwable error) {
    }

    public static void trackErrorWithMap(String pageName, Map<String, String> pageParam, Throwable error) {
    }

    public static void trackEventWithTwoValues(
            String key, String value1, String value2) {
    }

    public static void trackEventParams(String key, Map<String, String> params) {
    }

    public static void trackEventWithValue(String key, String subKey) {
    }

    /**
     * Empty body, so an ErrorEvent passed here is built but not sent anywhere.
     */
    public static void sendErrorEvent(ErrorEvent event) {
    }

    /**
     * Always carries name "image_monitor" plus url, result, error and business entries, added in
     * that order by the builder constructor.
     */
    public static class ImageMonitorEvent extends MonitorEvent {
        public enum ImageBusiness {
            IMAGE_DECODE("eleme_image_decode"),
            IMAGE_CACHE("eleme_image_cache_check");

            ImageBusiness(String business) {
                this.business = business;
            }

            private String business;

            public String getBusiness() {
                return this.business;
            }
        }

        /**
         * The only way to get a Builder, since its constructor is private.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        private ImageMonitorEvent() {

        }

        private ImageMonitorEvent(Builder builder) {
            super(MonitorType.IMAGE_MONITOR);
            this.put("url", builder.url);
            this.put("result", builder.result);
            // error goes through StringUtils2.nullToEmpty before storing, while url and business
            // are stored as given, possibly null.
            this.put("error", StringUtils2.nullToEmpty(builder.error));
            this.put("business", builder.business);
        }

        public static class Builder {
            private String url;
            /**
             * Defaults to 0 when setFailed is never called, the same value a failed load gets.
             */
            private int result;
            private String error;
            private String business;

            private Builder() {

            }

            public Builder setUrl(String url) {
                this.url = url;
                return this;
            }

            public Builder setFailed(boolean failed) {
                // Encodes success as 1 and failure as 0, so setFailed(true) stores result 0.
                this.result = failed ? 0 : 1;
                return this;
            }

            public Builder setError(String error) {
                this.error = error;
                return this;
            }

            public Builder setBusiness(ImageBusiness imageBusiness) {
                // Stores the enum's string, e.g. IMAGE_CACHE gives "eleme_image_cache_check"; a
                // null argument throws a NullPointerException here.
                this.business = imageBusiness.getBusiness();
                return this;
            }

            public ImageMonitorEvent build() {
                return new ImageMonitorEvent(this);
            }
        }
    }

    /**
     * Empty body, like sendErrorEvent: monitor payloads are built but not sent.
     */
    public static void sendMonitorEvent(MonitorEvent event) {
    }

    public static void trackPageExtras(Activity activity, Map<String, Object> params) {
    }

    public static void trackViewExtras(View view, int eventId, Map<String, Object> params) {
    }

    public static void trackFragmentExtras(Fragment fragment, Map<String, Object> params) {
    }

    /**
     * This and the other log methods below have empty bodies, so every log level is discarded.
     */
    public static void logInfo(String log) {
    }

    public static void logWarning(String log) {
    }

    public static void logDebug(String log) {
    }

    public static void logVerbose(String log) {
    }

    public static void logError(String log) {
    }

    public static void logFatal(String log) {
    }

    public static void logTrace(String log) {
    }

    public static void reportRequest(final RequestLog log) {
        // A null log is ignored with no error.
        if (log == null) {
            return;
        }
        // The parsed value is unused; this throws if the user id is not numeric.
        Long.parseLong(BaseApplication.getInstance(AccountFacade.class).getUserId());
        // The url stored by the RequestLog builder is read back and cast to String, then handed to
        // the resolver. On success the callback adds "server_ip" to this same log map; on error
        // nothing is added, so the log then has no "server_ip" key. If the callback runs after
        // this method returns, code holding the log may see it both before and after the entry
        // appears.
        NetworkUtils2.resolveHostAddress((String) log.get("url"), new NetworkUtils2.ResolveCallback() {
            @Override
            public void onResult(String ip) {
                log.put("server_ip", ip);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
