/*
 * Carries one navigation request: a context, a URI whose query string holds the parameters, an
 * optional extras Bundle, a dispatch listener and a result callback. Callers get a Builder from
 * newBuilder and add query params, where strings go in verbatim and other objects are serialized
 * with Router's Gson. They then call build(), or dispatch(), which passes the built request to
 * Router.open. The request's readers parse query values back through Router2 converters chosen by
 * PrimitiveType, or through Gson, and fall back to a default or null on failure. Most methods
 * first ask AndroidInstantRuntime.support and, if it agrees, return the result of ipc$dispatch
 * instead of running their own body.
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

public class RouteRequest {
    /**
     * Static, so all instances share it; each guard copies it into a local before testing it.
     */
    private static transient IpChange $ipChange;

    /**
     * requestId and the two animation values start at -1. The constructor never sets them, so they
     * stay -1 unless code with access to these protected fields changes them, and toBuilder does
     * not carry them over.
     */
    protected long requestId = -1;
    protected long enterAnimation = -1;
    protected long exitAnimation = -1;
    protected Context context;
    /**
     * Built once in the constructor. No method shown reassigns it, which keeps baseUrl consistent
     * with it.
     */
    protected Uri uri;
    protected DispatchListener dispatchListener;
    protected ResultCallback resultCallback;
    protected boolean forResult;
    protected Bundle extras;
    protected String baseUrl;

    /**
     * Freezes the builder's Uri.Builder into uri. That assignment must come before buildBaseUrl,
     * which reads this.uri. A Bundle that the builder already holds is shared rather than copied,
     * so later putExtra calls on that builder also change this request's extras.
     */
    public RouteRequest(Builder builder) {
        this.context = builder.context;
        this.uri = builder.uriBuilder.build();
        this.dispatchListener = builder.dispatchListener;
        this.resultCallback = builder.resultCallback;
        this.forResult = builder.forResult;
        this.extras = builder.extras;
        this.baseUrl = buildBaseUrl();
    }

    /**
     * Invoked by notifyDispatched, once for each call to it.
     */
    public interface DispatchListener {
        void onDispatched();
    }

    /**
     * Query params accumulate in uriBuilder in call order. A repeated key adds another value
     * instead of replacing the earlier one, which is what the list getters read back.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        protected Uri.Builder uriBuilder;
        private Context context;
        private DispatchListener dispatchListener;
        private ResultCallback resultCallback;
        private boolean forResult = false;
        private Bundle extras;

        /**
         * Starts from a mutable copy of the given Uri, so its existing path and query are kept and
         * new params go after them.
         */
        protected Builder(Context context, Uri uri) {
            this.context = context;
            this.uriBuilder = uri.buildUpon();
        }

        protected Builder(Context context, String url) {
            this(context, Uri.parse(url));
        }

        /**
         * Appends without any check on the name, unlike putParam, so empty or repeated names go
         * straight into the URI.
         */
        public Builder appendParam(String name, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164394")) {
                return (Builder) ipChange.ipc$dispatch("164394", new Object[]{this, name, value});
            }
            uriBuilder.appendQueryParameter(name, value);
            return this;
        }

        /**
         * A null key, a null value or a key that is blank after trimming leaves the builder
         * unchanged. A String is appended verbatim and anything else follows appendObject's JSON
         * rules. Exceptions are printed and swallowed, so a value that fails simply does not
         * appear and the builder is still returned.
         */
        public Builder putParam(String key, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164407")) {
                return (Builder) ipChange.ipc$dispatch("164407", new Object[]{this, key, value});
            }
            if (key == null || value == null || "".equals(key.trim())) {
                return this;
            }

            if (value == null) {
                return this;
            }
            try {
                if (value instanceof String) {
                    return appendParam(key, (String) value);
                }
                appendObject(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Serializes each element separately and adds it under the same key, so an array of n
         * elements yields n values.
         */
        private void appendArray(String key, Object[] array) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164425")) {
                ipChange.ipc$dispatch("164425", new Object[]{this, key, array});
                return;
            }
            for (Object item : array) {
                String value = Router.getGson().toJson(item);
                appendParam(key, value);
            }
        }

        /**
         * Serializes the object with Router's Gson and chooses how to add it by the shape of the
         * resulting text.
         */
        private void appendObject(String key, Object object) throws RouteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164419")) {
                ipChange.ipc$dispatch("164419", new Object[]{this, key, object});
                return;
            }
            String value = Router.getGson().toJson(object);
            // A JSON array of objects, such as [{"id":1},{"id":2}], stays one value so that
            // getList can parse it back whole.
            if (value.startsWith("[{") && value.endsWith("}]")) {
                appendParam(key, value);
            } else if (value.startsWith("[") && value.endsWith("]")) {
                String[] values = value.replace("[", "").replace("]", "").split(",");
                for (String v : values) {
                    // String items lose their JSON quotes, so ["a","b"] becomes a and b, which
                    // getStringList reads back.
                    v = v.replace("\"", "");
                    appendParam(key, v);
                }
            } else {
                // Scalars and single objects go in as their JSON text: 5 stays 5, true stays true,
                // and an object becomes its full JSON, which getObject can parse.
                appendParam(key, value);
            }
        }

        /**
         * param, addParam, addQuery and withParam are aliases of putParam and follow the same
         * rules.
         */
        public Builder param(String key, Object value) {
            return putParam(key, value);
        }

        public Builder addParam(String key, Object value) {
            return putParam(key, value);
        }

        public Builder addQuery(String key, Object value) {
            return putParam(key, value);
        }

        public Builder withParam(String key, Object value) {
            return putParam(key, value);
        }

        /**
         * Puts the value into the extras the page is opened with: strings, booleans, numbers,
         * Parcelables and Serializables under their own types; null values are skipped.
         */
        public Builder putExtra(String key, Object value) {
            if (key == null || value == null) {
                return this;
            }
            // Created on first use. A Bundle given earlier through setExtras is written into
            // instead, and a later setExtras replaces everything put here.
            if (extras == null) {
                extras = new Bundle();
            }
            if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof android.os.Parcelable) {
                extras.putParcelable(key, (android.os.Parcelable) value);
            } else if (value instanceof java.io.Serializable) {
                extras.putSerializable(key, (java.io.Serializable) value);
            }
            return this;
        }

        /**
         * callback and forResult are aliases of setResultCallback and setForResult.
         */
        public Builder callback(ResultCallback callback) {
            return setResultCallback(callback);
        }

        public Builder forResult(boolean forResult) {
            return setForResult(forResult);
        }

        /** Sets the request's one boolean flag, forResult, as {@link #setForResult(boolean)}. */
        public Builder withFlag(boolean flag) {
            return setForResult(flag);
        }

        /**
         * Plain setters that return this so calls chain; a later call overwrites an earlier one.
         */
        public Builder setDispatchListener(DispatchListener dispatchListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164452")) {
                return (Builder) ipChange.ipc$dispatch("164452", new Object[]{this, dispatchListener});
            }
            this.dispatchListener = dispatchListener;
            return this;
        }

        public Builder setResultCallback(ResultCallback callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164486")) {
                return (Builder) ipChange.ipc$dispatch("164486", new Object[]{this, callback});
            }
            this.resultCallback = callback;
            return this;
        }

        public Builder setForResult(boolean forResult) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164470")) {
                return (Builder) ipChange.ipc$dispatch("164470", new Object[]{this, forResult});
            }
            this.forResult = forResult;
            return this;
        }

        /**
         * Replaces the Bundle reference wholesale, null included. Any putExtra afterwards writes
         * into this same Bundle.
         */
        public Builder setExtras(Bundle extras) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164478")) {
                return (Builder) ipChange.ipc$dispatch("164478", new Object[]{this, extras});
            }
            this.extras = extras;
            return this;
        }

        /**
         * Each call makes a new RouteRequest from the current state, so the builder can keep
         * changing and be built again. An existing extras Bundle is shared by every request built
         * from it.
         */
        public RouteRequest build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164444")) {
                return (RouteRequest) ipChange.ipc$dispatch("164444", new Object[]{this});
            }
            return new RouteRequest(this);
        }

        /**
         * Builds a fresh request on each call and passes it to Router.open, so two calls hand over
         * two distinct requests.
         */
        public void dispatch() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164461")) {
                ipChange.ipc$dispatch("164461", new Object[]{this});
            } else {
                Router.open(build());
            }
        }

        /** Opens the page, as {@link #dispatch()}. */
        public void open() {
            dispatch();
        }

        /**
         * start, navigate and go are further aliases of dispatch.
         */
        public void start() {
            dispatch();
        }

        public void navigate() {
            dispatch();
        }

        public void go() {
            dispatch();
        }
    }

    /**
     * Starts from the built uri, so params already in it are kept and new ones are appended after
     * them. The listener, callback and extras are copied by reference, so putExtra on the returned
     * builder also writes into this request's Bundle when it has one.
     */
    public Builder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164521")) {
            return (Builder) ipChange.ipc$dispatch("164521", new Object[]{this});
        }
        return newBuilder(getContext(), getUri())
                .setDispatchListener(getDispatchListener())
                .setResultCallback(getResultCallback())
                .setForResult(isForResult())
                .setExtras(getExtras());
    }

    /**
     * Builder's constructors are protected, so code outside this package and outside its
     * subclasses goes through these factories.
     */
    public static Builder newBuilder(Context context, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164894")) {
            return (Builder) ipChange.ipc$dispatch("164894", new Object[]{context, url});
        }
        return new Builder(context, url);
    }

    public static Builder newBuilder(Context context, Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164900")) {
            return (Builder) ipChange.ipc$dispatch("164900", new Object[]{context, uri});
        }
        return new Builder(context, uri);
    }

    private String buildBaseUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164535")) {
            return (String) ipChange.ipc$dispatch("164535", new Object[]{this});
        }
        String host = this.uri.getHost();
        return this.uri.getScheme() + (TextUtils.isEmpty(host) ? ":" : "://") + (TextUtils.isEmpty(host) ? "" : host);
    }

    public ResultCallback getResultCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164808")) {
            return (ResultCallback) ipChange.ipc$dispatch("164808", new Object[]{this});
        }
        return resultCallback;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164951")) {
            return (String) ipChange.ipc$dispatch("164951", new Object[]{this});
        }
        // Gives the full URI, query included, unlike getBaseUrl.
        return uri.toString();
    }

    public Uri getUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164968")) {
            return (Uri) ipChange.ipc$dispatch("164968", new Object[]{this});
        }
        return this.uri;
    }

    public String getBaseUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164886")) {
            return (String) ipChange.ipc$dispatch("164886", new Object[]{this});
        }
        return baseUrl;
    }

    /**
     * For a key given more than once, Uri returns only the first value, decoded.
     */
    String getQueryParameter(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164773")) {
            return (String) ipChange.ipc$dispatch("164773", new Object[]{this, key});
        }
        return uri.getQueryParameter(key);
    }

    Set<String> getQueryParameterNames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164764")) {
            return (Set) ipChange.ipc$dispatch("164764", new Object[]{this});
        }
        return uri.getQueryParameterNames();
    }

    /**
     * Returns all decoded values for the key in order, or an empty list when the key is absent.
     */
    List<String> getQueryParameters(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164779")) {
            return (List) ipChange.ipc$dispatch("164779", new Object[]{this, key});
        }
        return uri.getQueryParameters(key);
    }

    <T> List<T> getValues(String key, PrimitiveType primitiveType) {
        // Parses every value of the key with the converter that Router2 picks for primitiveType.
        // Any exception from the lookup or from parsing makes the result null rather than a
        // partial list.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164786")) {
            return (List) ipChange.ipc$dispatch("164786", new Object[]{this, key, primitiveType});
        }
        try {
            return Router2.converterFor(primitiveType).parseList(getQueryParameters(key));
        } catch (Exception e) {
        }
        return null;
    }

    <T> T getValue(String key, PrimitiveType primitiveType, T def) {
        // Reads a single value. The first value is passed to the converter, and any exception from
        // the lookup or from parsing yields def. When the key is absent the converter receives
        // null, and its outcome decides between its own result and def.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164757")) {
            return (T) ipChange.ipc$dispatch("164757", new Object[]{this, key, primitiveType, def});
        }
        try {
            List<String> values = getQueryParameters(key);
            // A repeated key throws here, inside the try, so for example key=1&key=2 makes getInt
            // return its default.
            if (values.size() > 1) {
                throw RouteException.wrap("%s is a array", values.toString());
            }
            return (T) Router2.converterFor(primitiveType).parse(getQueryParameter(key));
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * Each typed getter below pairs a PrimitiveType with getValue, which reads one value and takes
     * a default, or with getValues, which reads a list and gives null on failure. The default is
     * boxed on the way in and the result is unboxed on return.
     */
    public char getChar(String key, char def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164595")) {
            return ((Character) ipChange.ipc$dispatch("164595", new Object[]{this, key, Character.valueOf(def)})).charValue();
        }
        return getValue(key, PrimitiveType.CHAR, def);
    }

    /**
     * Returns the stored value, which is -1 when nothing has assigned it.
     */
    public long getExitAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164799")) {
            return ((Long) ipChange.ipc$dispatch("164799", new Object[]{this})).longValue();
        }
        return this.exitAnimation;
    }

    public long getEnterAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164844")) {
            return ((Long) ipChange.ipc$dispatch("164844", new Object[]{this})).longValue();
        }
        return this.enterAnimation;
    }

    public long getRequestId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164850")) {
            return ((Long) ipChange.ipc$dispatch("164850", new Object[]{this})).longValue();
        }
        return requestId;
    }

    public List<Character> getCharList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164612")) {
            return (List) ipChange.ipc$dispatch("164612", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.CHAR);
    }

    /**
     * Returns null for an absent key, a repeated key or a failed conversion, since null is the
     * default passed in.
     */
    public String getString(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164858")) {
            return (String) ipChange.ipc$dispatch("164858", new Object[]{this, key});
        }
        return getValue(key, PrimitiveType.STRING, null);
    }

    public List<String> getStringList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164868")) {
            return (List) ipChange.ipc$dispatch("164868", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.STRING);
    }

    public byte getByte(String key, byte def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164570")) {
            return ((Byte) ipChange.ipc$dispatch("164570", new Object[]{this, key, Byte.valueOf(def)})).byteValue();
        }
        return getValue(key, PrimitiveType.BYTE, def);
    }

    public List<Byte> getByteList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164588")) {
            return (List) ipChange.ipc$dispatch("164588", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.BYTE);
    }

    public short getShort(String key, short def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164815")) {
            return ((Short) ipChange.ipc$dispatch("164815", new Object[]{this, key, Short.valueOf(def)})).shortValue();
        }
        return getValue(key, PrimitiveType.SHORT, def);
    }

    public List<Short> getShortList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164830")) {
            return (List) ipChange.ipc$dispatch("164830", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.SHORT);
    }

    public int getInt(String key, int def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164666")) {
            return ((Integer) ipChange.ipc$dispatch("164666", new Object[]{this, key, Integer.valueOf(def)})).intValue();
        }
        return getValue(key, PrimitiveType.INT, def);
    }

    public List<Integer> getIntList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164673")) {
            return (List) ipChange.ipc$dispatch("164673", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.INT);
    }

    public long getLong(String key, long def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164682")) {
            return ((Long) ipChange.ipc$dispatch("164682", new Object[]{this, key, Long.valueOf(def)})).longValue();
        }
        return getValue(key, PrimitiveType.LONG, def);
    }

    public List<Long> getLongList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164699")) {
            return (List) ipChange.ipc$dispatch("164699", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.LONG);
    }

    public float getFloat(String key, float def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164647")) {
            return ((Float) ipChange.ipc$dispatch("164647", new Object[]{this, key, Float.valueOf(def)})).floatValue();
        }
        return getValue(key, PrimitiveType.FLOAT, def);
    }

    public List<Float> getFloatList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164654")) {
            return (List) ipChange.ipc$dispatch("164654", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.FLOAT);
    }

    public double getDouble(String key, double def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164628")) {
            return ((Double) ipChange.ipc$dispatch("164628", new Object[]{this, key, Double.valueOf(def)})).doubleValue();
        }
        return getValue(key, PrimitiveType.DOUBLE, def);
    }

    public List<Double> getDoubleList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164637")) {
            return (List) ipChange.ipc$dispatch("164637", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.DOUBLE);
    }

    public boolean getBoolean(String key, boolean def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164542")) {
            return ((Boolean) ipChange.ipc$dispatch("164542", new Object[]{this, key, Boolean.valueOf(def)})).booleanValue();
        }
        return getValue(key, PrimitiveType.BOOLEAN, def);
    }

    public List<Boolean> getBooleanList(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164557")) {
            return (List) ipChange.ipc$dispatch("164557", new Object[]{this, key});
        }
        return getValues(key, PrimitiveType.BOOLEAN);
    }

    /**
     * Parses the first value of the key as JSON into the token's type; this is the reader for
     * putParam's array-of-objects case. A JSON syntax error leaves the empty list. A missing key
     * passes null to Gson, which returns null, so callers can get either null or an empty list.
     */
    public <T> List<T> getList(String key, TypeToken<List<T>> token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164729")) {
            return (List) ipChange.ipc$dispatch("164729", new Object[]{this, key, token});
        }
        List<T> result = new ArrayList<>();
        try {
            result = Router.getGson().fromJson(getQueryParameter(key), token.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null on a JSON syntax error or a missing key. Other Gson exceptions are not caught
     * here and propagate to the caller.
     */
    public <T> T getObject(String key, Class<T> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164702")) {
            return (T) ipChange.ipc$dispatch("164702", new Object[]{this, key, cls});
        }
        try {
            return Router.getGson().fromJson(getQueryParameter(key), cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getParam and getIntParam are aliases of getString and getInt.
     */
    public String getParam(String key) {
        return getString(key);
    }

    public int getIntParam(String key, int def) {
        return getInt(key, def);
    }

    /** The int value of the param, or 0 when it is absent or not a number. */
    public int getInteger(String key) {
        return getInt(key, 0);
    }

    /** Unlike hasParam, a param given with an empty value counts as present. */
    public boolean containsKey(String key) {
        return getQueryParameter(key) != null;
    }

    public boolean hasParam(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164875")) {
            return ((Boolean) ipChange.ipc$dispatch("164875", new Object[]{this, key})).booleanValue();
        }
        // A param written as x= yields an empty string, which TextUtils.isEmpty treats like null,
        // so the result is false.
        return !TextUtils.isEmpty(getQueryParameter(key));
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164621")) {
            return (Context) ipChange.ipc$dispatch("164621", new Object[]{this});
        }
        return context;
    }

    public Intent createIntent(Class<?> clazz) throws RouteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164932")) {
            return (Intent) ipChange.ipc$dispatch("164932", new Object[]{this, clazz});
        }
        // Delegates to IntentBuilder with the given target class.
        return IntentBuilder.buildIntent(this, clazz);
    }

    public Intent createIntent(Executor2 handler) throws RouteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164942")) {
            return (Intent) ipChange.ipc$dispatch("164942", new Object[]{this, handler});
        }
        // Uses the handler's runtime class, not the handler itself. An anonymous executor, such as
        // the one RouteHandlerType.activity creates, therefore passes its own anonymous class.
        return IntentBuilder.buildIntent(this, handler.getClass());
    }

    /**
     * Package-level hook that runs the listener once per call and does nothing when no listener is
     * set.
     */
    void notifyDispatched() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164907")) {
            ipChange.ipc$dispatch("164907", new Object[]{this});
        } else if (dispatchListener != null) {
            dispatchListener.onDispatched();
        }
    }

    public void setDispatchListener(DispatchListener dispatchListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164920")) {
            ipChange.ipc$dispatch("164920", new Object[]{this, dispatchListener2});
            return;
        }
        // Replaces the listener on an already built request, so a later notifyDispatched reaches
        // the new listener.
        this.dispatchListener = dispatchListener2;
    }

    public DispatchListener getDispatchListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164624")) {
            return (DispatchListener) ipChange.ipc$dispatch("164624", new Object[]{this});
        }
        return dispatchListener;
    }

    public boolean isForResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164893")) {
            return ((Boolean) ipChange.ipc$dispatch("164893", new Object[]{this})).booleanValue();
        }
        return forResult;
    }

    public void setExtras(Bundle extras2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164926")) {
            ipChange.ipc$dispatch("164926", new Object[]{this, extras2});
            return;
        }
        // Replaces the reference only, so a builder that shared the old Bundle no longer shares it
        // with this request.
        this.extras = extras2;
    }

    public Bundle getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164749")) {
            return (Bundle) ipChange.ipc$dispatch("164749", new Object[]{this});
        }
        // May be null when no extras were put or set. This is the stored Bundle itself, so changes
        // to it affect the request.
        return extras;
    }
}
