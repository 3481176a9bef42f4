/*
 * Wraps a routing target Uri together with a Context, dispatch callback, ResultCallback, sync flag
 * and Bundle extras, and offers typed readers for the Uri's query parameters. Builder collects
 * query parameters in a copied Uri.Builder and turns non-String values into Gson JSON first.
 * build() freezes that state into a Request2, and dispatch() converts it to a RouteRequest and
 * hands it to Router.open. Readers take values from getQueryParameters and parse them with a
 * converter from RouteHelper, falling back to a default or null when that fails. Most methods
 * first ask AndroidInstantRuntime whether $ipChange handles their id string and, if so, return
 * what ipc$dispatch returns instead of running their own body.
 */
package me.ele.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 路由请求信息的封装，包含路由的 url 信息和回调
 */
public class Request2 {

    /**
     * Hook shared by all instances of the outer class; when AndroidInstantRuntime.support accepts
     * it for a method's id, that method's body is skipped and the call goes to ipc$dispatch, with
     * this and the arguments packed into an Object array.
     */
    private static transient IpChange $ipChange;

    /**
     * 路由回调接口
     */
    public interface DispatchCallback {

        /**
         * 路由到对应的 Action 后回调
         */
        void onDispatched();

    }

    /**
     * Request 构造器
     */
    public static class Builder {
        /**
         * A separate hook for Builder methods, used the same way as the outer class's one.
         */
        private static transient IpChange $ipChange;
        private DispatchCallback callback;
        private Context context;
        /**
         * Holds the query built so far; appendParam adds to it and Request2's constructor calls
         * build() on it, so parameters added after build() do not reach a request that is already
         * built.
         */
        private Uri.Builder uriBuilder;
        private ResultCallback options;
        /**
         * Stays false unless setSync is called; Request2 copies it and exposes it through isSync.
         */
        private boolean sync = false;
        private Bundle extras;

        /**
         * buildUpon gives a new Uri.Builder seeded with the uri's scheme, authority, path and
         * existing query, so appended parameters extend the query without changing the Uri that
         * was passed in.
         */
        protected Builder(Context context, Uri uri) {
            this.context = context;
            uriBuilder = uri.buildUpon();
        }

        /**
         * Parses the string with Uri.parse and delegates, so both entry points share one
         * Uri.Builder setup.
         */
        protected Builder(Context context, String uri) {
            this(context, Uri.parse(uri));
        }

        /**
         * Adds key=value to the query without checking key or value; repeated keys are kept as
         * separate entries, e.g. appendParam("id","1") then appendParam("id","2") yields
         * id=1&id=2.
         */
        public Builder appendParam(String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132790")) {
                return (Builder) ipChange.ipc$dispatch("132790", new Object[]{this, key, value});
            }

            uriBuilder.appendQueryParameter(key, value);
            return this;
        }

        /**
         * 添加 query 参数
         * <p>
         * 当参数为 {@link String} 时，会直接调用 {@link android.net.Uri.Builder#appendQueryParameter(String, String)} 把该参数添加到 query 中
         * 当参数为数组或者 POJO 时， 将被如下规则拼装进 query 中：
         * POJO -> json
         * String[] {"1","2","3"} -> 以同一参数名添加多个值 1、2、3
         * POJO[] {pojo, pojo, pojo} -> [{json},{json},{json}]
         *
         * @param key   参数名
         * @param value 参数值
         * @return Builder
         */
        public Builder param(String key, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132807")) {
                return (Builder) ipChange.ipc$dispatch("132807", new Object[]{this, key, value});
            }

            // Null keys, null values and keys that are empty after trimming are skipped silently,
            // and the builder is returned unchanged.
            if (key != null && value != null && !"".equals(key.trim())) {
                if (value == null) {
                    return this;
                }

                // Strings go straight into the query and everything else goes through
                // appendObject; any exception from serialization is printed and swallowed, so a
                // failed parameter is simply absent from the Uri.
                try {
                    if (value instanceof String) {
                        return appendParam(key, (String) value);
                    }
                    appendObject(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Serializes each element separately, so {a, b} adds key twice, once with a's JSON and
         * once with b's.
         */
        private void appendArray(String key, Object[] value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132818")) {
                ipChange.ipc$dispatch("132818", new Object[]{this, key, value});
                return;
            }

            for (Object item : value) {
                appendParam(key, Router.getGson().toJson(item));
            }
        }

        /**
         * Serializes the value with Router's Gson and chooses how to add it from the shape of the
         * resulting text.
         */
        private void appendObject(String key, Object value) throws RouteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132813")) {
                ipChange.ipc$dispatch("132813", new Object[]{this, key, value});
                return;
            }

            String json = Router.getGson().toJson(value);
            // JSON that looks like an array of objects, such as [{"n":1},{"n":2}], is kept whole
            // as one parameter value.
            if (json.startsWith("[{") && json.endsWith("}]")) {
                appendParam(key, json);
                return;
            }
            // Any other array is flattened: ["1","2","3"] loses its brackets, is split on commas
            // and has its quotes removed, giving key=1&key=2&key=3; an int array [4,5] gives
            // key=4&key=5.
            if (json.startsWith("[") && json.endsWith("]")) {
                // An empty array serializes to [], which becomes one empty string after the
                // brackets are removed and is appended as a single empty value.
                String[] array = json.replace("[", "").replace("]", "").split(",");
                for (String value1 : array) {
                    appendParam(key, value1.replace("\"", ""));
                }
                return;
            }

            // Objects, numbers and booleans land here as their full JSON text, for example {"n":1}
            // or true.
            appendParam(key, json);
        }


        /**
         * 设置路由回调接口
         *
         * @param callback 回调接口
         * @return Builder
         */
        public Builder setCallback(DispatchCallback callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132838")) {
                return (Builder) ipChange.ipc$dispatch("132838", new Object[]{this, callback});
            }

            // Only stored here; Request2 later adapts it into RouteRequest's dispatch listener and
            // also calls it from notifyDispatched.
            this.callback = callback;
            return this;
        }

        public Builder setOptions(ResultCallback options) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132873")) {
                return (Builder) ipChange.ipc$dispatch("132873", new Object[]{this, options});
            }

            // Stored as it is and forwarded to RouteRequest.setResultCallback when the request is
            // converted.
            this.options = options;
            return this;
        }

        public Builder setSync(boolean sync) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132855")) {
                return (Builder) ipChange.ipc$dispatch("132855", new Object[]{this, sync});
            }

            this.sync = sync;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132869")) {
                return (Builder) ipChange.ipc$dispatch("132869", new Object[]{this, extras});
            }

            // The Bundle reference is stored, not copied, so later changes to that Bundle are seen
            // by the built request.
            this.extras = extras;
            return this;
        }

        /**
         * 构造 Request
         *
         * @return Request
         */
        public Request2 build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132824")) {
                return (Request2) ipChange.ipc$dispatch("132824", new Object[]{this});
            }

            // Each call builds a fresh Request2 from the current builder state, including a new
            // Uri from uriBuilder.
            return new Request2(this);
        }

        /**
         * 构造 Request 并进行请求派发
         */
        public void dispatch() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132845")) {
                ipChange.ipc$dispatch("132845", new Object[]{this});
                return;
            }

            // The Request2 serves only as a carrier here: it is built, converted to a RouteRequest
            // and passed to Router.open.
            Router.open(build().toRouteRequest());
        }

        /** Dispatches the request, as {@link #dispatch()}. */
        public void start() {
            // Calls dispatch() directly with no hook check of its own, so a patched dispatch()
            // also changes what start() does.
            dispatch();
        }

    }

    /**
     * Scheme plus host, or scheme plus a colon when there is no host, computed once in the
     * constructor from uri.
     */
    private String baseUrl;
    private Uri uri;
    /**
     * Protected so subclasses can read it directly; it is also returned by getContext.
     */
    protected Context context;
    private DispatchCallback callback;
    private ResultCallback options;
    private boolean sync;
    private Bundle extras;

    /**
     * Copies every builder field; the Uri is built here, so the request's query is fixed at this
     * moment.
     */
    public Request2(Builder builder) {
        context = builder.context;
        uri = builder.uriBuilder.build();
        this.callback = builder.callback;
        this.options = builder.options;
        this.sync = builder.sync;
        this.extras = builder.extras;
        // Must follow the assignment of uri, because buildBaseUrl reads uri.
        this.baseUrl = buildBaseUrl();
    }


    /**
     * Starts from this request's full Uri, query included, so the new builder appends to the
     * existing parameters; context, callback, options, sync and extras are carried over by
     * reference.
     */
    public Builder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132338")) {
            return (Builder) ipChange.ipc$dispatch("132338", new Object[]{this});
        }

        return Request2.builder(this.getContext(), this.getUri())
                .setCallback(this.getCallback())
                .setOptions(this.getOptions())
                .setSync(this.isSync())
                .setExtras(this.getExtras());
    }

    /**
     * 快捷构造方法
     *
     * @param context 上下文
     * @param uri
     * @return
     */
    public static Builder builder(Context context, String uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132689")) {
            return (Builder)ipChange.ipc$dispatch("132689", new Object[]{context, uri});
        }

        // Behaves like the Uri overload once the string has been parsed by the Builder
        // constructor.
        return new Builder(context, uri);
    }

    public static Builder builder(Context context, Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132698")) {
            return (Builder)ipChange.ipc$dispatch("132698", new Object[]{context, uri});
        }


        return new Builder(context, uri);
    }

    private String buildBaseUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132344")) {
            return (String) ipChange.ipc$dispatch("132344", new Object[]{this});
        }

        StringBuilder builder = new StringBuilder();
        String host = uri.getHost();
        return builder
                .append(uri.getScheme()).append(TextUtils.isEmpty(host) ? ":" : "://")
                .append(TextUtils.isEmpty(host) ? "" : host)
                .toString();
    }

    /**
     * Returns the ResultCallback set on the builder, which toRouteRequest forwards as the route's
     * result callback.
     */
    public ResultCallback getOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132595")) {
            return (ResultCallback) ipChange.ipc$dispatch("132595", new Object[]{this});
        }

        return options;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132745")) {
            return (String) ipChange.ipc$dispatch("132745", new Object[]{this});
        }

        // Returns the full Uri text, query included, unlike getBaseUrl.
        return uri.toString();
    }



    public Uri getUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132749")) {
            return (Uri) ipChange.ipc$dispatch("132749", new Object[]{this});
        }

        return uri;
    }


    public String getBaseUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132666")) {
            return (String) ipChange.ipc$dispatch("132666", new Object[]{this});
        }

        // Returns the value cached in the constructor; no method here reassigns uri, so it stays
        // in step with getUri.
        return baseUrl;
    }

    String getQueryParameter(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132559")) {
            return (String) ipChange.ipc$dispatch("132559", new Object[]{this, key});
        }

        // Uri.getQueryParameter returns the decoded first value for key, or null when the key is
        // absent.
        return uri.getQueryParameter(key);
    }

    Set<String> getQueryParameterNames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132553")) {
            return (Set<String>) ipChange.ipc$dispatch("132553", new Object[]{this});
        }

        // Names of all query parameters, each listed once even when the parameter is repeated.
        return uri.getQueryParameterNames();
    }

    List<String> getQueryParameters(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132570")) {
            return (List<String>) ipChange.ipc$dispatch("132570", new Object[]{this, key});
        }

        // All decoded values for key in query order; an absent key gives an empty list.
        return uri.getQueryParameters(key);
    }

    <T> List<T> getList(String key, PrimitiveType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132585")) {
            return (List<T>) ipChange.ipc$dispatch("132585", new Object[]{this, key, type});
        }

        // Any failure, whether in finding a converter or in parsing an element, is discarded, and
        // null is returned for an unknown type and for a bad value alike.
        try {
            ParamConverters.Converter2<T> converter = RouteHelper.converterFor(type);
            return converter.parseAll(getQueryParameters(key));
        } catch (Exception e) {
        }
        return null;
    }

    <T> T getValue(String key, PrimitiveType type, T defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132540")) {
            return (T)ipChange.ipc$dispatch("132540", new Object[]{this, key, type, defaultValue});
        }

        try {
            // A key given more than once is rejected: for a=1&a=2, getInt("a", 7) throws inside
            // the try and ends up returning 7.
            List<String> values = getQueryParameters(key);
            if (values.size() > 1) {
                throw RouteException.wrap("%s is a array", values.toString());
            }
            ParamConverters.Converter2<T> converter = RouteHelper.converterFor(type);
            // Only the first value is parsed; for an absent key getQueryParameter yields null, and
            // that null is passed to parse2 unchanged.
            return converter.parse2(getQueryParameter(key));
        } catch (Exception e) {
        }

        // Reached whenever lookup or conversion throws, including the repeated-key case.
        return defaultValue;
    }

    public char getChar(String key, char defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132388")) {
            // The hook result is cast to a boxed Character and unboxed on return; the other
            // primitive getters below do the same with their own wrapper types.
            return (Character) ipChange.ipc$dispatch("132388", new Object[]{this, key, defaultValue});
        }

        return getValue(key, PrimitiveType.CHAR, defaultValue);
    }

    public List<Character> getCharList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132396")) {
            return (List<Character>) ipChange.ipc$dispatch("132396", new Object[]{this, key});
        }

        return getList(key, PrimitiveType.CHAR);
    }

    public String getString(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132644")) {
            return (String) ipChange.ipc$dispatch("132644", new Object[]{this, key});
        }

        // Passes null as the default, so a value that cannot be parsed comes back as null.
        return getValue(key, PrimitiveType.STRING, null);
    }

    public List<String> getStringList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132653")) {
            return (List<String>) ipChange.ipc$dispatch("132653", new Object[]{this, key});
        }

        // Each value of a repeated key becomes one list element, e.g. tag=a&tag=b gives [a, b],
        // which matches what Builder.param does with a String array.
        return getList(key, PrimitiveType.STRING);
    }

    public byte getByte(String key, byte defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132372")) {
            return (Byte) ipChange.ipc$dispatch("132372", new Object[]{this, key, defaultValue});
        }

        return getValue(key, PrimitiveType.BYTE, defaultValue);
    }

    public List<Byte> getByteList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132376")) {
            return (List<Byte>) ipChange.ipc$dispatch("132376", new Object[]{this, key});
        }

        return getList(key, PrimitiveType.BYTE);
    }

    public short getShort(String key, short defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132608")) {
            return (Short) ipChange.ipc$dispatch("132608", new Object[]{this, key, defaultValue});
        }

        return getValue(key, PrimitiveType.SHORT, defaultValue);
    }

    public List<Short> getShortList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132632")) {
            return (List<Short>) ipChange.ipc$dispatch("132632", new Object[]{this, key});
        }

        return getList(key, PrimitiveType.SHORT);
    }

    public int getInt(String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132464")) {
            return (Integer) ipChange.ipc$dispatch("132464", new Object[]{this, key, defaultValue});
        }

        return getValue(key, PrimitiveType.INT, defaultValue);
    }

    public List<Integer> getIntList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132476")) {
            return (List<Integer>) ipChange.ipc$dispatch("132476", new Object[]{this, key});
        }

        return getList(key, PrimitiveType.INT);
    }

    public long getLong(String key, long defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132489")) {
            return (Long) ipChange.ipc$dispatch("132489", new Object[]{this, key, defaultValue});
        }

        return getValue(key, PrimitiveType.LONG, defaultValue);
    }

    public List<Long> getLongList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132511")) {
            return (List<Long>) ipChange.ipc$dispatch("132511", new Object[]{this, key});
        }

        return getList(key, PrimitiveType.LONG);
    }

    public float getFloat(String key, float defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132438")) {
            return (Float) ipChange.ipc$dispatch("132438", new Object[]{this, key, defaultValue});
        }

        return getValue(key, PrimitiveType.FLOAT, defaultValue);
    }

    public List<Float> getFloatList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132453")) {
            return (List<Float>) ipChange.ipc$dispatch("132453", new Object[]{this, key});
        }

        return getList(key, PrimitiveType.FLOAT);
    }

    public double getDouble(String key, double defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132414")) {
            return (Double) ipChange.ipc$dispatch("132414", new Object[]{this, key, defaultValue});
        }

        return getValue(key, PrimitiveType.DOUBLE, defaultValue);
    }

    public List<Double> getDoubleList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132429")) {
            return (List<Double>) ipChange.ipc$dispatch("132429", new Object[]{this, key});
        }

        return getList(key, PrimitiveType.DOUBLE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132357")) {
            return (Boolean) ipChange.ipc$dispatch("132357", new Object[]{this, key, defaultValue});
        }

        return getValue(key, PrimitiveType.BOOLEAN, defaultValue);
    }

    public List<Boolean> getBooleanList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132365")) {
            return (List<Boolean>) ipChange.ipc$dispatch("132365", new Object[]{this, key});
        }

        return getList(key, PrimitiveType.BOOLEAN);
    }

    public <T> List<T> getGenericList(String key, final TypeToken<List<T>> typeToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132519")) {
            return (List<T>) ipChange.ipc$dispatch("132519", new Object[]{this, key, typeToken});
        }

        // Starts as an empty list so that a JsonSyntaxException leaves callers with a list rather
        // than null; the assignment in the try replaces it with whatever Gson returns.
        List<T> result = new ArrayList<>();
        try {
            // The first value of key is read as one JSON text, the form that Builder.appendObject
            // produces for arrays of objects; only JsonSyntaxException is caught, so other Gson
            // errors propagate.
            result = Router.getGson().fromJson(getQueryParameter(key), typeToken.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    public <T> T getObject(String key, final Class<T> typeReference) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132514")) {
            return (T)ipChange.ipc$dispatch("132514", new Object[]{this, key, typeReference});
        }

        try {
            // Reads the first value of key as JSON into typeReference; syntax errors are printed
            // and give null.
            return Router.getGson().fromJson(getQueryParameter(key), typeReference);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasQueryParameter(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132660")) {
            return (Boolean) ipChange.ipc$dispatch("132660", new Object[]{this, key});
        }

        // A key that is present with an empty value, as in ?a=, counts as absent here.
        return !TextUtils.isEmpty(getQueryParameter(key));
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132405")) {
            return (Context) ipChange.ipc$dispatch("132405", new Object[]{this});
        }

        // The Context given to the builder; toRouteRequest and toBuilder pass it on.
        return context;
    }

    /**
     * 当路由的是 Android 组件(Activity/Service等)时使用，用于生成 Intent
     *
     * @param cls 路由目标组件类型
     * @return Intent
     * @throws RouteException
     */
    public Intent toIntent(Class<?> cls) throws RouteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132734")) {
            return (Intent) ipChange.ipc$dispatch("132734", new Object[]{this, cls});
        }

        // The request is converted to a RouteRequest first, so the Intent is built from the same
        // data that Router.open would receive.
        return IntentBuilder.buildIntent(toRouteRequest(), cls);
    }

    public Intent toIntent(Action3 action) throws RouteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132737")) {
            return (Intent) ipChange.ipc$dispatch("132737", new Object[]{this, action});
        }

        // Uses the runtime class of the action object, so the Intent targets that concrete class
        // rather than Action3.
        return IntentBuilder.buildIntent(toRouteRequest(), action.getClass());
    }


    /** The same request in the form that Router and IntentBuilder take. */
    RouteRequest toRouteRequest() {
        // Copies the callback into a local so the listener is bound to the callback present now; a
        // later setCallback does not change RouteRequests that were already created.
        final DispatchCallback cb = callback;
        // The null check is needed because a bound method reference on a null receiver throws
        // NullPointerException when evaluated; with no callback the listener is simply null.
        return RouteRequest.newBuilder(context, uri)
                .setDispatchListener(cb == null ? null : cb::onDispatched)
                .setResultCallback(options)
                .setExtras(extras)
                .build();
    }

    void notifyDispatched() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132715")) {
            ipChange.ipc$dispatch("132715", new Object[]{this});

            return;
        }

        // Without a callback nothing happens.
        if (callback != null) {
            callback.onDispatched();
        }
    }

    /**
     * Replaces the callback on this request only; it affects notifyDispatched and any RouteRequest
     * created afterwards, not the Builder this request came from.
     */
    public void setCallback(DispatchCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132722")) {
            ipChange.ipc$dispatch("132722", new Object[]{this, callback});
            return;
        }

        this.callback = callback;
    }

    public DispatchCallback getCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132408")) {
            return (DispatchCallback) ipChange.ipc$dispatch("132408", new Object[]{this});
        }

        return callback;
    }

    /**
     * Set through Builder.setSync and copied into new builders by toBuilder.
     */
    public boolean isSync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132675")) {
            return (Boolean) ipChange.ipc$dispatch("132675", new Object[]{this});
        }

        return sync;
    }

    /**
     * Replaces the Bundle reference; RouteRequests and Intents created after this call get the new
     * one.
     */
    public void setExtras(Bundle extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132727")) {
            ipChange.ipc$dispatch("132727", new Object[]{this, extras});
            return;
        }

        this.extras = extras;
    }

    /**
     * Returns the stored Bundle itself, so changes made through it affect this request.
     */
    public Bundle getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132534")) {
            return (Bundle) ipChange.ipc$dispatch("132534", new Object[]{this});
        }

        return extras;
    }

}
