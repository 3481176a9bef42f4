package me.ele.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A request built once from a Builder. The uri and origin are fixed at construction, and only the
 * listener can be replaced afterwards.
 */
public class UriRequest {

    private static transient IpChange $ipChange;

    protected Context context;
    private Uri uri;
    private DispatchListener listener;
    private boolean async;
    private String origin;

    static {
        ReportUtil.addClassCallTime(398316259);
    }

    public UriRequest(Builder builder) {
        this.context = builder.context;
        this.uri = builder.uriBuilder.build();
        this.listener = builder.listener;
        this.async = builder.async;
        // This must run after uri is assigned, because buildOrigin reads it.
        this.origin = buildOrigin();
    }

    /**
     * create a builder of UriRequest
     *
     * @param context
     * @param uriString
     * @return
     */
    public static Builder builder(Context context, String uriString) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119180")) {
            return (Builder) ipChange$.ipc$dispatch("119180", new Object[]{context, uriString});
        }//end 119180

        return new Builder(context, uriString);
    }

    /**
     * create a builder of UriRequest
     *
     * @param context
     * @param uri
     * @return
     */
    public static Builder builder(Context context, Uri uri) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119184")) {
            return (Builder) ipChange$.ipc$dispatch("119184", new Object[]{context, uri});
        }//end 119184

        return new Builder(context, uri);
    }

    /**
     * build origin string of scheme and host, like http://www.google.com
     *
     * @return
     */
    private String buildOrigin() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118877")) {
            return (String) ipChange$.ipc$dispatch("118877", new Object[]{this});
        }//end 118877

        String host = uri.getHost();
        String scheme = uri.getScheme();
        return scheme + (TextUtils.isEmpty(host) ? ":" : "://") + (TextUtils.isEmpty(host) ? "" : host);
    }

    @Override
    public String toString() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119205")) {
            return (String) ipChange$.ipc$dispatch("119205", new Object[]{this});
        }//end 119205

        return uri.toString();
    }

    public Uri getUri() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119207")) {
            return (Uri) ipChange$.ipc$dispatch("119207", new Object[]{this});
        }//end 119207

        return uri;
    }

    public String getOrigin() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119167")) {
            return (String) ipChange$.ipc$dispatch("119167", new Object[]{this});
        }//end 119167

        return origin;
    }

    /**
     * For an opaque uri such as "mailto:x", android.net.Uri throws UnsupportedOperationException
     * from its query accessors. This one returns the first decoded value, or null when the key is
     * absent.
     */
    String getQueryParameter(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119059")) {
            return (String) ipChange$.ipc$dispatch("119059", new Object[]{this, key});
        }//end 119059

        return uri.getQueryParameter(key);
    }

    Set<String> getQueryParameterNames() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119051")) {
            return (Set) ipChange$.ipc$dispatch("119051", new Object[]{this});
        }//end 119051

        return uri.getQueryParameterNames();
    }

    public interface DispatchListener {
        void onDispatched();
    }

    /**
     * Returns every value for a repeated key in order. An absent key gives an empty list.
     */
    List<String> getQueryParameters(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119074")) {
            return (List) ipChange$.ipc$dispatch("119074", new Object[]{this, key});
        }//end 119074

        return uri.getQueryParameters(key);
    }

    /**
     * 获取数组类型参数，仅限 String、char、byte、short、int、long、float、double、boolean
     *
     * @param key     the param key
     * @param type    the param type
     * @param <T>     primitive type
     * @return the list
     */
    <T> List<T> getList(String key, PrimitiveType type) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119082")) {
            return (List) ipChange$.ipc$dispatch("119082", new Object[]{this, key, type});
        }//end 119082

        try {
            return (List<T>) RouteDispatcher.getConverter(type).convertList(getQueryParameters(key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取基本数据类型，仅限 String、char、byte、short、int、long、float、double、boolean
     *
     * @param key          the param key
     * @param type         the param type
     * @param defaultValue the default value
     * @param <T>          primitive type
     * @return the param
     */
    <T> T getPrimitive(String key, PrimitiveType type, T defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119044")) {
            return (T) ipChange$.ipc$dispatch("119044", new Object[]{this, key, type, defaultValue});
        }//end 119044

        try {
            List<String> results = getQueryParameters(key);
            // Only exactly one value is accepted. Zero values fall through to convert(null).
            if (results.size() > 1) {
                throw RouteException.wrap("%s is a array", results.toString());
            }
            return (T) RouteDispatcher.getConverter(type).convert(getQueryParameter(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * get a char in the param
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public char getChar(String key, char defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118904")) {
            return (char) ipChange$.ipc$dispatch("118904", new Object[]{this, key, Character.valueOf(defaultValue)});
        }//end 118904

        return getPrimitive(key, PrimitiveType.CHAR, defaultValue);
    }

    /**
     * get a char array in the param
     *
     * @param key
     * @return
     */
    public List<Character> getCharList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118907")) {
            return (List) ipChange$.ipc$dispatch("118907", new Object[]{this, key});
        }//end 118907

        return getList(key, PrimitiveType.CHAR);
    }

    /**
     * get a string in the param
     *
     * @param key
     * @return
     */
    public String getString(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119142")) {
            return (String) ipChange$.ipc$dispatch("119142", new Object[]{this, key});
        }//end 119142

        // The default is null, so an absent, repeated or unconvertible key returns null.
        return getPrimitive(key, PrimitiveType.STRING, null);
    }

    /**
     * get a string array in the param
     *
     * @param key
     * @return
     */
    public List<String> getStringList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119153")) {
            return (List) ipChange$.ipc$dispatch("119153", new Object[]{this, key});
        }//end 119153

        return getList(key, PrimitiveType.STRING);
    }

    /**
     * get a byte in the param
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public byte getByte(String key, byte defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118895")) {
            return (byte) ipChange$.ipc$dispatch("118895", new Object[]{this, key, Byte.valueOf(defaultValue)});
        }//end 118895

        return getPrimitive(key, PrimitiveType.BYTE, defaultValue);
    }

    /**
     * get a byte array in the param
     *
     * @param key
     * @return
     */
    public List<Byte> getByteList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118902")) {
            return (List) ipChange$.ipc$dispatch("118902", new Object[]{this, key});
        }//end 118902

        return getList(key, PrimitiveType.BYTE);
    }


    /**
     * get a short in the param
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public short getShort(String key, short defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119100")) {
            return (short) ipChange$.ipc$dispatch("119100", new Object[]{this, key, Short.valueOf(defaultValue)});
        }//end 119100

        return getPrimitive(key, PrimitiveType.SHORT, defaultValue);
    }

    /**
     * get a short array in the param
     *
     * @param key
     * @return
     */
    public List<Short> getShortList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119128")) {
            return (List) ipChange$.ipc$dispatch("119128", new Object[]{this, key});
        }//end 119128

        return getList(key, PrimitiveType.SHORT);
    }

    /**
     * get a int in the param
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public int getInt(String key, int defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118952")) {
            return (int) ipChange$.ipc$dispatch("118952", new Object[]{this, key, Integer.valueOf(defaultValue)});
        }//end 118952

        return getPrimitive(key, PrimitiveType.INT, defaultValue);
    }

    public List<Integer> getIntList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118969")) {
            return (List) ipChange$.ipc$dispatch("118969", new Object[]{this, key});
        }//end 118969

        return getList(key, PrimitiveType.INT);
    }

    /**
     * get a long in the param
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public long getLong(String key, long defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118984")) {
            return (long) ipChange$.ipc$dispatch("118984", new Object[]{this, key, Long.valueOf(defaultValue)});
        }//end 118984

        return getPrimitive(key, PrimitiveType.LONG, defaultValue);
    }

    /**
     * get a long array in the param
     *
     * @param key
     * @return
     */
    public List<Long> getLongList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119015")) {
            return (List) ipChange$.ipc$dispatch("119015", new Object[]{this, key});
        }//end 119015

        return getList(key, PrimitiveType.LONG);
    }

    /**
     * get a float in the param
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public float getFloat(String key, float defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118937")) {
            return (float) ipChange$.ipc$dispatch("118937", new Object[]{this, key, Float.valueOf(defaultValue)});
        }//end 118937

        return getPrimitive(key, PrimitiveType.FLOAT, defaultValue);
    }

    /**
     * get a float array in the param
     *
     * @param key
     * @return
     */
    public List<Float> getFloatList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118945")) {
            return (List) ipChange$.ipc$dispatch("118945", new Object[]{this, key});
        }//end 118945

        return getList(key, PrimitiveType.FLOAT);
    }

    /**
     * get a double in the param
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public double getDouble(String key, double defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118928")) {
            return (double) ipChange$.ipc$dispatch("118928", new Object[]{this, key, Double.valueOf(defaultValue)});
        }//end 118928

        return getPrimitive(key, PrimitiveType.DOUBLE, defaultValue);
    }

    /**
     * get a double array in the param
     *
     * @param key
     * @return
     */
    public List<Double> getDoubleList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118932")) {
            return (List) ipChange$.ipc$dispatch("118932", new Object[]{this, key});
        }//end 118932

        return getList(key, PrimitiveType.DOUBLE);
    }

    /**
     * get a boolean in the param
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public boolean getBoolean(String key, boolean defaultValue) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118886")) {
            return (boolean) ipChange$.ipc$dispatch("118886", new Object[]{this, key, Boolean.valueOf(defaultValue)});
        }//end 118886

        return getPrimitive(key, PrimitiveType.BOOLEAN, defaultValue);
    }

    /**
     * get a boolean array in the param
     *
     * @param key
     * @return
     */
    public List<Boolean> getBooleanList(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118890")) {
            return (List) ipChange$.ipc$dispatch("118890", new Object[]{this, key});
        }//end 118890

        return getList(key, PrimitiveType.BOOLEAN);
    }

    /**
     * get a list of objects
     *
     * @param key
     * @param typeToken type token
     * @return
     */
    public <T> List<T> getList(String key, TypeToken<List<T>> typeToken) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119034")) {
            return (List) ipChange$.ipc$dispatch("119034", new Object[]{this, key, typeToken});
        }//end 119034

        String values = getQueryParameter(key);
        // This empty list is returned only when fromJson throws.
        List<T> result = new ArrayList<>();
        try {
            result = Router.getGson().fromJson(values, typeToken.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * get a object
     *
     * @param key
     * @param clazz the new object Class
     * @return
     */
    public <T> T getObject(String key, Class<T> clazz) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119023")) {
            return (T) ipChange$.ipc$dispatch("119023", new Object[]{this, key, clazz});
        }//end 119023

        try {
            String values = getQueryParameter(key);
            return Router.getGson().fromJson(values, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * the param is exists or is not empty.
     *
     * @param key
     * @return true if exists or not empty, false otherwise
     */
    public boolean hasQueryParameter(String key) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119163")) {
            return (boolean) ipChange$.ipc$dispatch("119163", new Object[]{this, key});
        }//end 119163

        return !TextUtils.isEmpty(getQueryParameter(key));
    }

    public Context getContext() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118915")) {
            return (Context) ipChange$.ipc$dispatch("118915", new Object[]{this});
        }//end 118915

        return context;
    }

    /** The same uri as a RouteRequest, the form that IntentBuilder and Router take. */
    RouteRequest toRouteRequest() {
        return RouteRequest.newBuilder(context, uri).build();
    }

    public Intent toIntent(Class<?> clazz) throws RouteException {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119195")) {
            return (Intent) ipChange$.ipc$dispatch("119195", new Object[]{this, clazz});
        }//end 119195

        return IntentBuilder.buildIntent(toRouteRequest(), clazz);
    }

    public Intent toIntent(RouteHandler routeHandler) throws RouteException {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119201")) {
            return (Intent) ipChange$.ipc$dispatch("119201", new Object[]{this, routeHandler});
        }//end 119201

        // The handler's runtime class is passed to IntentBuilder, not the handler instance.
        return IntentBuilder.buildIntent(toRouteRequest(), routeHandler.getClass());
    }

    /**
     * Does nothing when no listener is set. RouteDispatcher2 calls this only after the handler
     * returns without throwing.
     */
    void notifyDispatched() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119188")) {
            ipChange$.ipc$dispatch("119188", new Object[]{this});
            return;
        }//end 119188

        if (listener != null) {
            listener.onDispatched();
        }
    }

    public void setListener(DispatchListener listener) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119192")) {
            ipChange$.ipc$dispatch("119192", new Object[]{this, listener});
            return;
        }//end 119192

        this.listener = listener;
    }

    public DispatchListener getListener() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "118925")) {
            return (DispatchListener) ipChange$.ipc$dispatch("118925", new Object[]{this});
        }//end 118925

        return listener;
    }

    public boolean isAsync() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119175")) {
            return (boolean) ipChange$.ipc$dispatch("119175", new Object[]{this});
        }//end 119175

        return async;
    }

    /**
     * Collects the uri and options for a UriRequest. async defaults to false, which sends the
     * request through RouteDispatcher2's synchronous path.
     */
    public static class Builder {
        private static transient IpChange $ipChange;

        private Uri.Builder uriBuilder;
        private Context context;
        private DispatchListener listener;
        private boolean async = false;

        static {
            ReportUtil.addClassCallTime(-1289677126);
        }

        protected Builder(Context context, String uriString) {
            this(context, Uri.parse(uriString));
        }

        protected Builder(Context context, Uri uri) {
            this.context = context;
            // buildUpon keeps the existing query, so added params come after it. The same key is
            // then repeated, not replaced, which makes getPrimitive return its default for that
            // key.
            this.uriBuilder = uri.buildUpon();
        }

        /**
         * append a request url param
         *
         * @param key   the param key
         * @param value the param value
         * @return the builder
         */
        private Builder appendParam(String key, String value) {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118776")) {
                return (Builder) ipChange$.ipc$dispatch("118776", new Object[]{this, key, value});
            }//end 118776

            uriBuilder.appendQueryParameter(key, value);
            return this;
        }

        /**
         * add a value to url param
         *
         * @param key   the param key
         * @param value the param value
         * @return the builder
         */
        public Builder addParam(String key, Object value) {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118793")) {
                return (Builder) ipChange$.ipc$dispatch("118793", new Object[]{this, key, value});
            }//end 118793

            // Null values and blank keys such as "  " are dropped silently, and the builder is
            // still returned so chaining continues.
            if (key == null || value == null || "".equals(key.trim())) return this;

            if (value == null) {
                return this;
            }

            try {
                // Strings are appended as they are. Every other type goes through Gson in
                // appendObject.
                if (value instanceof String) {
                    return appendParam(key, (String) value);
                }
                else {
                    appendObject(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * add a array to url param
         *
         * @param key     the param key
         * @param objects the param value
         */
        private void appendParams(String key, Object[] objects) {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118805")) {
                ipChange$.ipc$dispatch("118805", new Object[]{this, key, objects});
                return;
            }//end 118805

            for (Object object : objects) {
                appendParam(key, Router.getGson().toJson(object));
            }
        }

        private void appendObject(String key, Object object) throws RouteException {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118801")) {
                ipChange$.ipc$dispatch("118801", new Object[]{this, key, object});
                return;
            }//end 118801

            // Worked cases: a list of objects, serialized as [{"a":1},{"a":2}], stays one JSON
            // param that getList(key, TypeToken) can read back. The int array [1,2] becomes
            // key=1&key=2, readable by getIntList. ["x","y"] becomes key=x&key=y with the quotes
            // stripped. A scalar 5 or a map {"a":1} becomes a single value.
            String content = Router.getGson().toJson(object);
            if (content.startsWith("[{") && content.endsWith("}]")) {
                appendParam(key, content);
            } else if (content.startsWith("[") && content.endsWith("]")) {
                content = content.replace("[", "").replace("]", "");
                for (String item : content.split(",")) {
                    appendParam(key, item.replace("\"", ""));
                }
            } else {
                appendParam(key, content);
            }
        }

        public Builder setListener(DispatchListener listener) {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118823")) {
                return (Builder) ipChange$.ipc$dispatch("118823", new Object[]{this, listener});
            }//end 118823

            this.listener = listener;
            return this;
        }

        public Builder setAsync(boolean async) {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118834")) {
                return (Builder) ipChange$.ipc$dispatch("118834", new Object[]{this, Boolean.valueOf(async)});
            }//end 118834

            this.async = async;
            return this;
        }

        public UriRequest build() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118817")) {
                return (UriRequest) ipChange$.ipc$dispatch("118817", new Object[]{this});
            }//end 118817

            return new UriRequest(this);
        }

        /**
         * Builds the request and hands it straight to Router.open, so the builder is not
         * needed afterwards.
         */
        public void dispatch() {

            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "118827")) {
                ipChange$.ipc$dispatch("118827", new Object[]{this});
                return;
            }//end 118827

            Router.open(build().toRouteRequest());
        }

        /** Same as {@link #dispatch()}: opens the built request. */
        public void start() {
            dispatch();
        }

        /** Same as {@link #dispatch()}: opens the built request. */
        public void open() {
            dispatch();
        }
    }

}
