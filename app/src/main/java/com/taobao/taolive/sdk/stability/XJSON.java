/*
 * Wraps fastjson's static JSON entry points (parsing text, bytes or chars, binding to classes or
 * generic types, serializing to strings, bytes or a Writer, and converting between JSON trees and
 * Java objects) so that a failure never reaches the caller. Each method first checks the shared
 * static $ipChange hook; when AndroidInstantRuntime reports support for that method's key, the
 * call is routed to ipc$dispatch instead and the body below is skipped. Otherwise the matching
 * JSON method runs inside a try block, and every outcome is reported to the StabilityManager
 * singleton under the tag "XJSON": commitSuccess after a normal return, commitFailed with the
 * exception details after any Throwable. On failure, value-returning methods give back null, and
 * writeJSONStringTo simply returns.
 */
package com.taobao.taolive.sdk.stability;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Writer;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds only static methods and the static hook field, so no instance is needed. Every overload
 * follows the same three steps: optional dispatch, delegated call, then a success or failure
 * report.
 */
public class XJSON {
    // Patch hook checked through AndroidInstantRuntime before each method body runs
    private static transient IpChange $ipChange;

    /**
     * Parses text into whatever fastjson yields for it, such as a JSONObject, a JSONArray or a
     * boxed scalar. It passes JSON.DEFAULT_PARSER_FEATURE explicitly, so it behaves like the
     * int-mask overload below given the library's global default mask.
     */
    public static final Object parse(String text) {
        // The hook field is read once into a local, so the support check and the dispatch both use
        // the same reference even if the field is reassigned meanwhile.
        IpChange change = $ipChange;
        // When support returns true, the dispatched result becomes the return value as it is, and
        // StabilityManager receives neither a success nor a failure report for that call.
        if (AndroidInstantRuntime.support(change, "130471")) {
            // Arguments are packed into an Object array in declaration order. Every overload below
            // does the same, so their arrays differ only in length and element types.
            return change.ipc$dispatch("130471", new Object[]{text});
        }
        try {
            Object object = JSON.parse(text, JSON.DEFAULT_PARSER_FEATURE);
            // The success report comes after the parse and still inside the try. If commitSuccess
            // itself throws, the catch below reports it as a failure and the caller gets null even
            // though parsing worked.
            StabilityManager.getInstance().commitSuccess("XJSON");
            return object;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            // The failure report carries two descriptions of the same throwable: the string built
            // by exception2String and the shorter e.toString(), which is the class name plus
            // message.
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            // A null here cannot be told apart from valid input whose JSON value is null, such as
            // the literal null. A caller that needs to know whether parsing failed must rely on
            // the StabilityManager report.
            return null;
        }
    }

    /**
     * Takes parser features as an int bit mask rather than as Feature constants. The value is
     * handed to fastjson unchanged, so a mask of 0 turns off every feature the library would
     * otherwise enable.
     */
    public static final Object parse(String text, int features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130475")) {
            // The int is boxed with Integer.valueOf, because ipc$dispatch only accepts an Object
            // array.
            return change.ipc$dispatch("130475", new Object[]{text, Integer.valueOf(features)});
        }
        try {
            Object object = JSON.parse(text, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return object;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Parses raw bytes instead of a String. Byte decoding is left entirely to fastjson, so input
     * that fails to decode surfaces as a caught Throwable and a null result.
     */
    public static final Object parse(byte[] input, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130481")) {
            return change.ipc$dispatch("130481", new Object[]{input, features});
        }
        try {
            Object object = JSON.parse(input, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return object;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * The Feature varargs may be empty, in which case the array passed on has length zero rather
     * than being null. That empty array is also what ipc$dispatch receives.
     */
    public static final Object parse(String text, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130488")) {
            return change.ipc$dispatch("130488", new Object[]{text, features});
        }
        try {
            Object object = JSON.parse(text, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return object;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Returns the top-level value as a JSONObject. If fastjson cannot produce an object from the
     * text, the resulting exception is caught and the method returns null.
     */
    public static final JSONObject parseObject(String text, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130576")) {
            // The dispatched result is cast to JSONObject. A patch that returns some other type
            // would throw ClassCastException here, outside the try, so it reaches the caller.
            return (JSONObject) change.ipc$dispatch("130576", new Object[]{text, features});
        }
        try {
            JSONObject jsonObject = JSON.parseObject(text, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonObject;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Same as the overload above but with no features passed, so fastjson applies its own
     * defaults.
     */
    public static final JSONObject parseObject(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130593")) {
            return (JSONObject) change.ipc$dispatch("130593", new Object[]{text});
        }
        try {
            JSONObject jsonObject = JSON.parseObject(text);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonObject;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * A TypeReference keeps generic type arguments, such as a List of a given element class, that
     * a plain Class object would lose. The target type is taken from that reference.
     */
    public static final <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130603")) {
            // The (T) cast is unchecked and is erased at runtime, so a dispatched value of the
            // wrong type only fails later, where the caller uses it.
            return (T) change.ipc$dispatch("130603", new Object[]{text, type, features});
        }
        try {
            // The same erasure applies to the delegated call. The cast cannot check anything, so
            // the caller's own use of the result is the first point where a mismatch can show up.
            T t = (T) JSON.parseObject(text, type, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Binds the text directly onto an instance of clazz. A field or constructor failure inside
     * fastjson is reported and swallowed like a syntax error, so the caller sees only null.
     */
    public static final <T> T parseObject(String text, Class<T> clazz, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130621")) {
            return (T) change.ipc$dispatch("130621", new Object[]{text, clazz, features});
        }
        try {
            T t = (T) JSON.parseObject(text, clazz, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * The ParseProcess is passed through to fastjson unchanged. Anything it throws while it is
     * invoked during parsing is caught here along with parse errors.
     */
    public static final <T> T parseObject(String text, Class<T> clazz, ParseProcess processor, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130636")) {
            return (T) change.ipc$dispatch("130636", new Object[]{text, clazz, processor, features});
        }
        try {
            T t = (T) JSON.parseObject(text, clazz, processor, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Accepts any reflective Type, for example a ParameterizedType, for callers who do not hold a
     * TypeReference.
     */
    public static final <T> T parseObject(String text, Type type, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130651")) {
            return (T) change.ipc$dispatch("130651", new Object[]{text, type, features});
        }
        try {
            T t = (T) JSON.parseObject(text, type, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Combines a reflective Type with a ParseProcess. Otherwise it follows the same delegate,
     * report and null-on-failure pattern as the other overloads.
     */
    public static final <T> T parseObject(String text, Type type, ParseProcess processor, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130663")) {
            return (T) change.ipc$dispatch("130663", new Object[]{text, type, processor, features});
        }
        try {
            T t = (T) JSON.parseObject(text, type, processor, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * The int featureValues and the Feature varargs are both handed to fastjson. How the two are
     * combined is decided inside the library, not here.
     */
    public static final <T> T parseObject(String text, Type type, int featureValues, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130685")) {
            // The array holds four elements, with the boxed int third, matching the declared
            // parameter order.
            return (T) change.ipc$dispatch("130685", new Object[]{text, type, Integer.valueOf(featureValues), features});
        }
        try {
            T t = (T) JSON.parseObject(text, type, featureValues, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * A caller-supplied ParserConfig replaces the library's global parser configuration for this
     * one call only. The global configuration itself is not changed by this wrapper.
     */
    public static final <T> T parseObject(String text, Type type, ParserConfig config, int featureValues, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130700")) {
            return (T) change.ipc$dispatch("130700", new Object[]{text, type, config, Integer.valueOf(featureValues), features});
        }
        try {
            T t = (T) JSON.parseObject(text, type, config, featureValues, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * This is the fullest parse overload: type, config, processor, int mask and Feature array are
     * all passed through unchanged. It builds the largest dispatch array in the class, with six
     * elements.
     */
    public static final <T> T parseObject(String text, Type type, ParserConfig config, ParseProcess processor, int featureValues, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130711")) {
            return (T) change.ipc$dispatch("130711", new Object[]{text, type, config, processor, Integer.valueOf(featureValues), features});
        }
        try {
            T t = (T) JSON.parseObject(text, type, config, processor, featureValues, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Binds raw bytes to the given Type, with decoding again left to fastjson.
     */
    public static final <T> T parseObject(byte[] bytes, Type type, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130718")) {
            return (T) change.ipc$dispatch("130718", new Object[]{bytes, type, features});
        }
        try {
            T t = (T) JSON.parseObject(bytes, type, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Although named bytes, this parameter is a char array, and length tells fastjson how many of
     * its leading chars to read. A length larger than the array surfaces as a caught Throwable and
     * a null result.
     */
    public static final <T> T parseObject(char[] bytes, int length, Type type, Feature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130722")) {
            // length is boxed and placed second in the array, between the chars and the type.
            return (T) change.ipc$dispatch("130722", new Object[]{bytes, Integer.valueOf(length), type, features});
        }
        try {
            T t = (T) JSON.parseObject(bytes, length, type, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * This is the two-argument form most callers reach for. Like the others, it returns null on
     * any failure, so results from it need a null check before use.
     */
    public static final <T> T parseObject(String text, Class<T> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130728")) {
            return (T) change.ipc$dispatch("130728", new Object[]{text, clazz});
        }
        try {
            T t = (T) JSON.parseObject(text, clazz);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Returns the top-level value as a JSONArray. A top-level object or malformed text leads to an
     * exception in fastjson, which is caught here and turned into null.
     */
    public static final JSONArray parseArray(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130494")) {
            // The raw List cast for the typed array overloads below is unchecked, so their element
            // types are not verified at the point of dispatch.
            return (JSONArray) change.ipc$dispatch("130494", new Object[]{text});
        }
        try {
            JSONArray jsonArray = JSON.parseArray(text);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonArray;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Each element is bound to clazz. If any one element fails to bind, the whole call fails and
     * null is returned, not a partial list.
     */
    public static final <T> List<T> parseArray(String text, Class<T> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130555")) {
            return (List) change.ipc$dispatch("130555", new Object[]{text, clazz});
        }
        try {
            List<T> list = JSON.parseArray(text, clazz);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return list;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * concreteClasses gives one Type per array position, so the first element is bound to the
     * first Type, the second to the second, and so on. What happens when the counts differ is
     * decided by fastjson.
     */
    public static final List<Object> parseArray(String text, Type[] concreteClasses) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130570")) {
            return (List) change.ipc$dispatch("130570", new Object[]{text, concreteClasses});
        }
        try {
            List<Object> list = JSON.parseArray(text, concreteClasses);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return list;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Serializes with fastjson's default settings. A getter that throws during serialization is
     * caught like any other failure, and the method returns null instead of a string.
     */
    public static final String toJSONString(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130749")) {
            return (String) change.ipc$dispatch("130749", new Object[]{object});
        }
        try {
            String jsonString = JSON.toJSONString(object);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * SerializerFeature flags passed here adjust only this call's output.
     */
    public static final String toJSONString(Object object, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130752")) {
            return (String) change.ipc$dispatch("130752", new Object[]{object, features});
        }
        try {
            String jsonString = JSON.toJSONString(object, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * dateFormat is the pattern fastjson applies to date values in the output. Whether the pattern
     * is valid is checked only by the library, and an invalid one ends as a caught failure and
     * null.
     */
    public static final String toJSONStringWithDateFormat(Object object, String dateFormat, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130784")) {
            return (String) change.ipc$dispatch("130784", new Object[]{object, dateFormat, features});
        }
        try {
            String jsonString = JSON.toJSONStringWithDateFormat(object, dateFormat, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * A single SerializeFilter can include, rename or alter properties as they are written. An
     * exception thrown from the filter is absorbed by the catch here.
     */
    public static final String toJSONString(Object object, SerializeFilter filter, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130756")) {
            return (String) change.ipc$dispatch("130756", new Object[]{object, filter, features});
        }
        try {
            String jsonString = JSON.toJSONString(object, filter, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Takes several filters at once, passed to fastjson as the array given.
     */
    public static final String toJSONString(Object object, SerializeFilter[] filters, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130762")) {
            return (String) change.ipc$dispatch("130762", new Object[]{object, filters, features});
        }
        try {
            String jsonString = JSON.toJSONString(object, filters, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Returns UTF-8 encoded JSON bytes instead of a String. Failure still yields null, not an
     * empty array, so callers should check for null rather than for length 0.
     */
    public static final byte[] toJSONBytes(Object object, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130740")) {
            return (byte[]) change.ipc$dispatch("130740", new Object[]{object, features});
        }
        try {
            byte[] jsonBytes = JSON.toJSONBytes(object, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonBytes;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * A caller-supplied SerializeConfig replaces the global serializer configuration for this one
     * call.
     */
    public static final String toJSONString(Object object, SerializeConfig config, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130767")) {
            return (String) change.ipc$dispatch("130767", new Object[]{object, config, features});
        }
        try {
            String jsonString = JSON.toJSONString(object, config, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Combines a custom SerializeConfig with a single filter. The order of the dispatch array
     * again follows the parameter list: object, config, filter, features.
     */
    public static final String toJSONString(Object object, SerializeConfig config, SerializeFilter filter, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130770")) {
            return (String) change.ipc$dispatch("130770", new Object[]{object, config, filter, features});
        }
        try {
            String jsonString = JSON.toJSONString(object, config, filter, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Uses the same config as above, but with an array of filters instead of one filter.
     */
    public static final String toJSONString(Object object, SerializeConfig config, SerializeFilter[] filters, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130774")) {
            return (String) change.ipc$dispatch("130774", new Object[]{object, config, filters, features});
        }
        try {
            String jsonString = JSON.toJSONString(object, config, filters, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Delegates to fastjson's toJSONStringZ with a config and features and adds nothing beyond the
     * shared report and null-on-failure handling.
     */
    public static final String toJSONStringZ(Object object, SerializeConfig config, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130786")) {
            return (String) change.ipc$dispatch("130786", new Object[]{object, config, features});
        }
        try {
            String jsonString = JSON.toJSONStringZ(object, config, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Produces bytes with a caller-supplied SerializeConfig. As with the other byte overload, a
     * null result means the call failed.
     */
    public static final byte[] toJSONBytes(Object object, SerializeConfig config, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130745")) {
            return (byte[]) change.ipc$dispatch("130745", new Object[]{object, config, features});
        }
        try {
            byte[] jsonBytes = JSON.toJSONBytes(object, config, features);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonBytes;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * With prettyFormat false, the output matches toJSONString(object). With true, fastjson
     * indents the output.
     */
    public static final String toJSONString(Object object, boolean prettyFormat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130780")) {
            // The boolean is boxed with Boolean.valueOf for the same reason the int overloads box
            // their ints.
            return (String) change.ipc$dispatch("130780", new Object[]{object, Boolean.valueOf(prettyFormat)});
        }
        try {
            String jsonString = JSON.toJSONString(object, prettyFormat);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return jsonString;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Streams JSON into the caller's Writer. On failure the method just returns after reporting,
     * and the Writer may already hold part of the output. Closing the Writer is left to the
     * caller.
     */
    public static final void writeJSONStringTo(Object object, Writer writer, SerializerFeature... features) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130793")) {
            // The method returns void, so the dispatch result is discarded, and the explicit
            // return keeps the normal body from running as well.
            change.ipc$dispatch("130793", new Object[]{object, writer, features});
            return;
        }
        try {
            JSON.writeJSONStringTo(object, writer, features);
            // Success is recorded only once fastjson's write has returned, so a Writer that throws
            // partway through the write leads to a failure report instead.
            StabilityManager.getInstance().commitSuccess("XJSON");
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
        }
    }

    /**
     * Converts a Java object into fastjson's tree form, such as a JSONObject, a JSONArray or a
     * plain value, without producing text. On failure it returns null.
     */
    public static final Object toJSON(Object javaObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130732")) {
            return change.ipc$dispatch("130732", new Object[]{javaObject});
        }
        try {
            Object json = JSON.toJSON(javaObject);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return json;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Uses the supplied ParserConfig for this conversion, with the same null-on-failure rule as
     * the overload above.
     */
    public static final Object toJSON(Object javaObject, ParserConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130736")) {
            return change.ipc$dispatch("130736", new Object[]{javaObject, config});
        }
        try {
            Object json = JSON.toJSON(javaObject, config);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return json;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }

    /**
     * Performs the reverse of toJSON: it binds an existing JSON tree to clazz without reparsing
     * text. A tree whose shape does not fit clazz leads to a caught failure and null.
     */
    public static final <T> T toJavaObject(JSON json, Class<T> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130790")) {
            return (T) change.ipc$dispatch("130790", new Object[]{json, clazz});
        }
        try {
            T t = (T) JSON.toJavaObject(json, clazz);
            StabilityManager.getInstance().commitSuccess("XJSON");
            return t;
        } catch (Throwable e) {
            StabilityManager stabilityManager = StabilityManager.getInstance();
            stabilityManager.commitFailed("XJSON", StabilityManager.getInstance().exception2String(e), e.toString());
            return null;
        }
    }
}
