// Stand-in for fastjson's com.alibaba.fastjson.JSON (the maker's JSON library): text is read by Gson's JsonReader
// (DefaultJSONParser), converted by TypeUtils and written by Gson's JsonWriter (JSONSerializer).
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.BeanInfo;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Entry points: parse text into JSONObject / JSONArray or into the caller's classes, and write any value as
 * JSON text. Plain parses keep integers as Integer (Long, BigInteger when larger) and decimals as BigDecimal.
 */
public abstract class JSON {

    public static TimeZone defaultTimeZone = TimeZone.getDefault();
    public static Locale defaultLocale = Locale.getDefault();
    public static String DEFFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * This mask differs from fastjson's default, which leaves out AllowComment and adds flags such
     * as AllowArbitraryCommas, InternFieldNames and IgnoreNotMatch.
     */
    public static int DEFAULT_PARSER_FEATURE = Feature.AllowComment.mask | Feature.AllowUnQuotedFieldNames.mask
            | Feature.AllowSingleQuotes.mask | Feature.UseBigDecimal.mask;

    /**
     * fastjson's default also holds WriteEnumUsingName, which this mask leaves out.
     */
    public static int DEFAULT_GENERATE_FEATURE = SerializerFeature.QuoteFieldNames.mask
            | SerializerFeature.SkipTransientField.mask | SerializerFeature.SortField.mask;

    private static int with(int base, Feature... features) {
        if (features != null) {
            for (Feature feature : features) {
                base |= feature.mask;
            }
        }
        return base;
    }

    // ---- reading ----

    public static Object parse(String text) {
        return parse(text, DEFAULT_PARSER_FEATURE);
    }

    public static Object parse(String text, int features) {
        return DefaultJSONParser.read(text, features);
    }

    public static Object parse(String text, Feature... features) {
        return parse(text, with(DEFAULT_PARSER_FEATURE, features));
    }

    public static Object parse(byte[] input, Feature... features) {
        return input == null ? null : parse(new String(input, StandardCharsets.UTF_8), features);
    }

    public static JSONObject parseObject(String text) {
        return parseObject(text, new Feature[0]);
    }

    public static JSONObject parseObject(String text, Feature... features) {
        Object value = parse(text, features);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("can not cast to JSONObject, json : " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz, ParserConfig.getGlobalInstance(), null, DEFAULT_PARSER_FEATURE);
    }

    public static <T> T parseObject(String text, Class<T> clazz, Feature... features) {
        return parseObject(text, (Type) clazz, ParserConfig.getGlobalInstance(), null, DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, Class<T> clazz, ParseProcess processor, Feature... features) {
        return parseObject(text, (Type) clazz, ParserConfig.getGlobalInstance(), processor, DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, Type type, Feature... features) {
        return parseObject(text, type, ParserConfig.getGlobalInstance(), null, DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, Type type, ParseProcess processor, Feature... features) {
        return parseObject(text, type, ParserConfig.getGlobalInstance(), processor, DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, Type type, int featureValues, Feature... features) {
        return parseObject(text, type, ParserConfig.getGlobalInstance(), null, featureValues, features);
    }

    public static <T> T parseObject(String text, Type type, ParserConfig config, int featureValues, Feature... features) {
        return parseObject(text, type, config, null, featureValues, features);
    }

    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        return parseObject(text, type.getType(), ParserConfig.getGlobalInstance(), null, DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(byte[] bytes, Type type, Feature... features) {
        return bytes == null ? null : JSON.<T>parseObject(new String(bytes, StandardCharsets.UTF_8), type, features);
    }

    public static <T> T parseObject(char[] input, int length, Type type, Feature... features) {
        // A length of zero is not checked here, so it goes on to be parsed as an empty string;
        // fastjson returns null for a null array or a zero length before parsing.
        return input == null ? null : JSON.<T>parseObject(new String(input, 0, length), type, features);
    }

    /** The core read: parse the text, then convert to the type; an ExtraProcessor sees the keys no property takes. */
    public static <T> T parseObject(String text, Type type, ParserConfig config, ParseProcess processor,
                                    int featureValues, Feature... features) {
        // A null or empty text is not checked before parsing here, so the result is whatever
        // DefaultJSONParser.read gives for it; fastjson returns null for such text at the start of
        // this method.
        Object value = parse(text, with(featureValues, features));
        ParseProcess old = TypeUtils.swapProcess(processor);
        try {
            return TypeUtils.cast(value, type, config);
        } finally {
            TypeUtils.swapProcess(old);
        }
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("can not cast to JSONArray, json : " + text);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.size());
        for (Object item : array) {
            list.add(TypeUtils.cast(item, clazz, ParserConfig.getGlobalInstance()));
        }
        return list;
    }

    /** Each element converted to the type at its position. */
    public static List<Object> parseArray(String text, Type[] types) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<>(types.length);
        for (int i = 0; i < types.length; i++) {
            list.add(i < array.size() ? TypeUtils.cast(array.get(i), types[i], ParserConfig.getGlobalInstance()) : null);
        }
        return list;
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return TypeUtils.cast(json, clazz, ParserConfig.getGlobalInstance());
    }

    // ---- writing ----

    public static String toJSONString(Object object) {
        return toJSONString(object, SerializeConfig.globalInstance, null, null, DEFAULT_GENERATE_FEATURE);
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        return prettyFormat ? toJSONString(object, SerializerFeature.PrettyFormat) : toJSONString(object);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        return toJSONString(object, SerializeConfig.globalInstance, null, null, DEFAULT_GENERATE_FEATURE, features);
    }

    public static String toJSONString(Object object, SerializeConfig config, SerializerFeature... features) {
        return toJSONString(object, config, null, null, DEFAULT_GENERATE_FEATURE, features);
    }

    public static String toJSONString(Object object, SerializeFilter filter, SerializerFeature... features) {
        return toJSONString(object, SerializeConfig.globalInstance, new SerializeFilter[]{filter}, null, DEFAULT_GENERATE_FEATURE, features);
    }

    public static String toJSONString(Object object, SerializeFilter[] filters, SerializerFeature... features) {
        return toJSONString(object, SerializeConfig.globalInstance, filters, null, DEFAULT_GENERATE_FEATURE, features);
    }

    public static String toJSONString(Object object, SerializeConfig config, SerializeFilter filter, SerializerFeature... features) {
        return toJSONString(object, config, new SerializeFilter[]{filter}, null, DEFAULT_GENERATE_FEATURE, features);
    }

    public static String toJSONString(Object object, SerializeConfig config, SerializeFilter[] filters, SerializerFeature... features) {
        return toJSONString(object, config, filters, null, DEFAULT_GENERATE_FEATURE, features);
    }

    public static String toJSONStringWithDateFormat(Object object, String dateFormat, SerializerFeature... features) {
        return toJSONString(object, SerializeConfig.globalInstance, null, dateFormat, DEFAULT_GENERATE_FEATURE, features);
    }

    public static String toJSONStringZ(Object object, SerializeConfig config, SerializerFeature... features) {
        return toJSONString(object, config, null, null, 0, features);
    }

    /** The core write. */
    public static String toJSONString(Object object, SerializeConfig config, SerializeFilter[] filters, String dateFormat,
                                      int defaultFeatures, SerializerFeature... features) {
        SerializeWriter out = new SerializeWriter((Writer) null, defaultFeatures, features);
        try {
            serializer(out, config, filters, dateFormat).write(object);
            return out.toString();
        } finally {
            out.close();
        }
    }

    private static JSONSerializer serializer(SerializeWriter out, SerializeConfig config, SerializeFilter[] filters, String dateFormat) {
        JSONSerializer serializer = new JSONSerializer(out, config);
        if (filters != null) {
            for (SerializeFilter filter : filters) {
                serializer.addFilter(filter);
            }
        }
        if (dateFormat != null) {
            serializer.setDateFormat(dateFormat);
        }
        return serializer;
    }

    public static byte[] toJSONBytes(Object object, SerializerFeature... features) {
        return toJSONString(object, features).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toJSONBytes(Object object, SerializeConfig config, SerializerFeature... features) {
        return toJSONString(object, config, features).getBytes(StandardCharsets.UTF_8);
    }

    public static void writeJSONStringTo(Object object, Writer writer, SerializerFeature... features) {
        SerializeWriter out = new SerializeWriter(writer, DEFAULT_GENERATE_FEATURE, features);
        try {
            new JSONSerializer(out).write(object);
        } finally {
            out.close();
        }
    }

    // ---- tree conversion ----

    public static Object toJSON(Object javaObject) {
        return toJSON(javaObject, ParserConfig.getGlobalInstance());
    }

    /**
     * The value as JSONObject / JSONArray: maps and beans (by their written properties) become JSONObject,
     * collections and arrays JSONArray; strings, numbers, booleans, dates and JSON values stay as they are.
     */
    @SuppressWarnings("unchecked")
    public static Object toJSON(Object javaObject, ParserConfig config) {
        if (javaObject == null || javaObject instanceof JSON) {
            return javaObject;
        }
        if (javaObject instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) javaObject;
            JSONObject json = new JSONObject(map.size());
            for (Map.Entry<Object, Object> e : map.entrySet()) {
                json.put(TypeUtils.castToString(e.getKey()), toJSON(e.getValue(), config));
            }
            return json;
        }
        if (javaObject instanceof Collection) {
            JSONArray array = new JSONArray(((Collection<?>) javaObject).size());
            for (Object item : (Collection<?>) javaObject) {
                array.add(toJSON(item, config));
            }
            return array;
        }
        Class<?> clazz = javaObject.getClass();
        if (clazz.isEnum()) {
            return ((Enum<?>) javaObject).name();
        }
        if (clazz.isArray() && clazz != byte[].class && clazz != char[].class) {
            int n = Array.getLength(javaObject);
            JSONArray array = new JSONArray(n);
            for (int i = 0; i < n; i++) {
                array.add(toJSON(Array.get(javaObject, i), config));
            }
            return array;
        }
        if (clazz.isPrimitive() || clazz.isArray() || javaObject instanceof CharSequence || javaObject instanceof Number
                || javaObject instanceof Boolean || javaObject instanceof Character || javaObject instanceof java.util.Date
                || javaObject instanceof java.util.Calendar || javaObject instanceof Class || clazz.getName().startsWith("java.")) {
            return javaObject;
        }
        JSONObject json = new JSONObject();
        for (BeanInfo.Property p : BeanInfo.getters(clazz)) {
            json.put(p.name, toJSON(p.get(javaObject), config));
        }
        return json;
    }

    // ---- instance side of JSONObject / JSONArray ----

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return TypeUtils.cast(this, clazz, ParserConfig.getGlobalInstance());
    }

    public <T> T toJavaObject(Type type) {
        return TypeUtils.cast(this, type, ParserConfig.getGlobalInstance());
    }

    public <T> T toJavaObject(TypeReference<T> typeReference) {
        return TypeUtils.cast(this, typeReference.getType(), ParserConfig.getGlobalInstance());
    }
}
