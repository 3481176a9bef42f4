// Stand-in for fastjson's com.alibaba.fastjson.util.TypeUtils (the maker's JSON library): converts parsed JSON
// values (JSONObject, JSONArray, String, Number, Boolean) to the Java types that callers ask for.
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class TypeUtils {

    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /** The ExtraProcessor of the parse running on this thread, set by JSON.parseObject(..., ParseProcess, ...). */
    private static final ThreadLocal<ParseProcess> PROCESS = new ThreadLocal<>();

    public static ParseProcess swapProcess(ParseProcess process) {
        ParseProcess old = PROCESS.get();
        PROCESS.set(process);
        return old;
    }

    // ---- scalar casts ----

    public static String castToString(Object value) {
        return value == null ? null : value.toString();
    }

    private static boolean isNullText(Object value) {
        if (!(value instanceof String)) {
            return false;
        }
        String s = ((String) value).trim();
        return s.isEmpty() || "null".equals(s) || "NULL".equals(s);
    }

    private static BigDecimal decimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (value instanceof String) {
            String s = ((String) value).trim().replace(",", "");
            try {
                return new BigDecimal(s);
            } catch (NumberFormatException e) {
                throw new JSONException("can not cast to number, value : " + value, e);
            }
        }
        if (value instanceof Character) {
            return decimal(value.toString());
        }
        throw new JSONException("can not cast to number, value : " + value);
    }

    public static Integer castToInt(Object value) {
        if (value == null || isNullText(value)) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return decimal(value).intValue();
    }

    public static Long castToLong(Object value) {
        if (value == null || isNullText(value)) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return decimal(value).longValue();
    }

    public static Short castToShort(Object value) {
        Integer i = castToInt(value);
        return i == null ? null : i.shortValue();
    }

    public static Byte castToByte(Object value) {
        Integer i = castToInt(value);
        return i == null ? null : i.byteValue();
    }

    public static Float castToFloat(Object value) {
        if (value == null || isNullText(value)) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return decimal(value).floatValue();
    }

    public static Double castToDouble(Object value) {
        if (value == null || isNullText(value)) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return decimal(value).doubleValue();
    }

    public static BigDecimal castToBigDecimal(Object value) {
        return value == null || isNullText(value) ? null : decimal(value);
    }

    public static BigInteger castToBigInteger(Object value) {
        if (value == null || isNullText(value)) {
            return null;
        }
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }
        return decimal(value).toBigInteger();
    }

    public static Boolean castToBoolean(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (isNullText(s)) {
                return null;
            }
            if ("true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s) || "T".equals(s)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s) || "N".equalsIgnoreCase(s) || "F".equals(s)) {
                return Boolean.FALSE;
            }
        }
        throw new JSONException("can not cast to boolean, value : " + value);
    }

    public static Date castToDate(Object value) {
        if (value == null || isNullText(value)) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.matches("-?\\d+")) {
                return new Date(Long.parseLong(s));
            }
            for (String format : DATE_FORMATS) {
                try {
                    SimpleDateFormat df = new SimpleDateFormat(format, JSON.defaultLocale);
                    df.setTimeZone(JSON.defaultTimeZone);
                    df.setLenient(false);
                    return df.parse(s);
                } catch (ParseException | IllegalArgumentException ignored) {
                    // try the next format
                }
            }
        }
        throw new JSONException("can not cast to Date, value : " + value);
    }

    public static byte[] castToBytes(Object value) {
        if (value == null || value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof String) {
            return Base64.getDecoder().decode((String) value);
        }
        throw new JSONException("can not cast to byte[], value : " + value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T castToEnum(Object value, Class<T> clazz) {
        if (value == null || isNullText(value)) {
            return null;
        }
        if (clazz.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number) {
            T[] constants = clazz.getEnumConstants();
            int i = ((Number) value).intValue();
            // An ordinal outside the constants, such as 5 for a three-constant enum or -1, gives
            // null in this stub, whereas fastjson's castToEnum throws a JSONException for it.
            return i >= 0 && i < constants.length ? constants[i] : null;
        }
        String name = value.toString();
        for (T constant : clazz.getEnumConstants()) {
            Enum<?> e = (Enum<?>) constant;
            if (e.name().equals(name)) {
                return constant;
            }
            try {
                JSONField ann = clazz.getField(e.name()).getAnnotation(JSONField.class);
                if (ann != null && name.equals(ann.name())) {
                    return constant;
                }
            } catch (NoSuchFieldException ignored) {
                // constants are public fields
            }
        }
        return null;
    }

    // ---- conversion to any type ----

    public static <T> T castToJavaBean(Object obj, Class<T> clazz) {
        return cast(obj, clazz, ParserConfig.getGlobalInstance());
    }

    public static <T> T cast(Object obj, Class<T> clazz, ParserConfig config) {
        return cast(obj, (Type) clazz, config);
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj, Type type, ParserConfig config) {
        if (config == null) {
            config = ParserConfig.getGlobalInstance();
        }
        if (obj == null) {
            return null;
        }
        ObjectDeserializer registered = config.getRegistered(type);
        if (registered != null) {
            return registered.deserialze(DefaultJSONParser.of(obj, config), type, null);
        }
        if (type instanceof Class) {
            return (T) castToClass(obj, (Class<?>) type, config);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = getRawClass(pt);
            Type[] args = pt.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw)) {
                return (T) castToCollection(obj, raw, args[0], config);
            }
            if (Map.class.isAssignableFrom(raw) && args.length == 2) {
                return (T) castToMap(obj, raw, args[0], args[1], config);
            }
            if (raw.isInstance(obj) && !(obj instanceof Map)) {
                return (T) obj;
            }
            return (T) castToBean(toMap(obj, raw, config), raw, type, config);
        }
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            return (T) castToClass(obj, getRawClass(type), config);
        }
        if (type instanceof GenericArrayType) {
            return (T) castToArray(obj, ((GenericArrayType) type).getGenericComponentType(), config);
        }
        throw new JSONException("can not cast to " + type + ", value : " + obj);
    }

    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return upper.length == 0 ? Object.class : getRawClass(upper[0]);
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length == 0 ? Object.class : getRawClass(bounds[0]);
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object castToClass(Object obj, Class<?> clazz, ParserConfig config) {
        if (clazz == Object.class) {
            return obj;
        }
        if (clazz.isPrimitive() || clazz == Integer.class || clazz == Long.class || clazz == Boolean.class || clazz == Double.class
                || clazz == Float.class || clazz == Short.class || clazz == Byte.class || clazz == Character.class) {
            return castToPrimitive(obj, clazz);
        }
        if (clazz == String.class) {
            return castToString(obj);
        }
        if (clazz.isInstance(obj)) {
            return obj;
        }
        if (clazz == BigDecimal.class) {
            return castToBigDecimal(obj);
        }
        if (clazz == BigInteger.class) {
            return castToBigInteger(obj);
        }
        if (clazz == Number.class) {
            return obj instanceof Number ? obj : castToBigDecimal(obj);
        }
        if (clazz == AtomicInteger.class) {
            Integer i = castToInt(obj);
            return i == null ? null : new AtomicInteger(i);
        }
        if (clazz == AtomicLong.class) {
            Long l = castToLong(obj);
            return l == null ? null : new AtomicLong(l);
        }
        if (clazz == AtomicBoolean.class) {
            Boolean b = castToBoolean(obj);
            return b == null ? null : new AtomicBoolean(b);
        }
        if (clazz == Date.class) {
            return castToDate(obj);
        }
        if (clazz == java.sql.Timestamp.class) {
            Date d = castToDate(obj);
            return d == null ? null : new java.sql.Timestamp(d.getTime());
        }
        if (clazz == java.sql.Date.class) {
            Date d = castToDate(obj);
            return d == null ? null : new java.sql.Date(d.getTime());
        }
        if (clazz == Calendar.class) {
            Date d = castToDate(obj);
            if (d == null) {
                return null;
            }
            Calendar c = Calendar.getInstance(JSON.defaultTimeZone, JSON.defaultLocale);
            c.setTime(d);
            return c;
        }
        if (clazz.isEnum()) {
            return castToEnum(obj, clazz);
        }
        if (clazz == Class.class) {
            try {
                return Class.forName(obj.toString());
            } catch (ClassNotFoundException e) {
                throw new JSONException("can not cast to Class, value : " + obj, e);
            }
        }
        if (clazz == byte[].class && obj instanceof String) {
            return castToBytes(obj);
        }
        if (clazz == char[].class && obj instanceof String) {
            return ((String) obj).toCharArray();
        }
        if (clazz.isArray()) {
            return castToArray(obj, clazz.getComponentType(), config);
        }
        if (clazz == JSONObject.class) {
            Object value = obj instanceof String ? JSON.parse((String) obj) : obj;
            if (value == null) {
                return null;
            }
            if (value instanceof Map) {
                return new JSONObject((Map<String, Object>) value);
            }
            Object json = JSON.toJSON(value);
            if (json instanceof JSONObject) {
                return json;
            }
            throw new JSONException("can not cast to JSONObject, value : " + obj);
        }
        if (clazz == JSONArray.class) {
            Object value = obj instanceof String ? JSON.parse((String) obj) : obj;
            if (value == null) {
                return null;
            }
            Object json = value instanceof Collection ? new JSONArray(new ArrayList<Object>((Collection) value)) : JSON.toJSON(value);
            if (json instanceof JSONArray) {
                return json;
            }
            throw new JSONException("can not cast to JSONArray, value : " + obj);
        }
        if (Collection.class.isAssignableFrom(clazz)) {
            return castToCollection(obj, clazz, Object.class, config);
        }
        if (Map.class.isAssignableFrom(clazz)) {
            return castToMap(obj, clazz, Object.class, Object.class, config);
        }
        if (obj instanceof String) {
            if (isNullText(obj)) {
                return null;
            }
            if (clazz == StringBuilder.class || clazz == CharSequence.class) {
                return new StringBuilder((String) obj);
            }
        }
        if (clazz.isInterface() && !(obj instanceof String)) {
            throw new JSONException("can not cast to " + clazz.getName() + ", value : " + obj);
        }
        return castToBean(toMap(obj, clazz, config), clazz, clazz, config);
    }

    private static Object castToPrimitive(Object obj, Class<?> clazz) {
        if (clazz == int.class || clazz == Integer.class) {
            return castToInt(obj);
        }
        if (clazz == long.class || clazz == Long.class) {
            return castToLong(obj);
        }
        if (clazz == boolean.class || clazz == Boolean.class) {
            return castToBoolean(obj);
        }
        if (clazz == double.class || clazz == Double.class) {
            return castToDouble(obj);
        }
        if (clazz == float.class || clazz == Float.class) {
            return castToFloat(obj);
        }
        if (clazz == short.class || clazz == Short.class) {
            return castToShort(obj);
        }
        if (clazz == byte.class || clazz == Byte.class) {
            return castToByte(obj);
        }
        if (clazz == char.class || clazz == Character.class) {
            // Any value is read through its text, so the number 5 gives '5' and 65 gives 'A',
            // whereas fastjson's castToChar accepts only a Character or a String and throws a
            // JSONException for numbers.
            String s = obj.toString();
            if (s.length() == 1) {
                return s.charAt(0);
            }
            if (obj instanceof Number) {
                return (char) ((Number) obj).intValue();
            }
            if (s.isEmpty()) {
                return null;
            }
            throw new JSONException("can not cast to char, value : " + obj);
        }
        return null;
    }

    /** A JSON object for a bean: the map itself, or a JSON object given as text; null for blank text. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Object obj, Class<?> clazz, ParserConfig config) {
        if (obj instanceof Map) {
            return (Map<String, Object>) obj;
        }
        if (obj instanceof String) {
            Object parsed = isNullText(obj) ? null : JSON.parse((String) obj);
            if (parsed == null || parsed instanceof Map) {
                return (Map<String, Object>) parsed;
            }
        }
        throw new JSONException("can not cast to " + clazz.getName() + ", value : " + obj);
    }

    private static Iterable<?> toIterable(Object obj) {
        if (obj instanceof Iterable) {
            return (Iterable<?>) obj;
        }
        if (obj != null && obj.getClass().isArray()) {
            int n = Array.getLength(obj);
            ArrayList<Object> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                list.add(Array.get(obj, i));
            }
            return list;
        }
        if (obj instanceof String) {
            Object parsed = isNullText(obj) ? null : JSON.parse((String) obj);
            if (parsed == null) {
                return null;
            }
            if (parsed instanceof Iterable) {
                return (Iterable<?>) parsed;
            }
        }
        throw new JSONException("can not cast to collection, value : " + obj);
    }

    private static Object castToArray(Object obj, Type componentType, ParserConfig config) {
        Iterable<?> items = toIterable(obj);
        if (items == null) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(cast(item, componentType, config));
        }
        Class<?> component = getRawClass(componentType);
        Object array = Array.newInstance(component, list.size());
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item != null || !component.isPrimitive()) {
                Array.set(array, i, item);
            }
        }
        return array;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object castToCollection(Object obj, Class<?> raw, Type elementType, ParserConfig config) {
        if (elementType == Object.class && raw.isInstance(obj)) {
            return obj;
        }
        Iterable<?> items = toIterable(obj);
        if (items == null) {
            return null;
        }
        Collection<Object> result;
        if (raw == JSONArray.class) {
            result = new JSONArray();
        } else if (raw.isAssignableFrom(ArrayList.class)) {
            result = new ArrayList<>();
        } else if (raw.isAssignableFrom(LinkedHashSet.class)) {
            result = raw == Set.class || raw == Collection.class ? new HashSet<>() : new LinkedHashSet<>();
        } else if (raw.isAssignableFrom(TreeSet.class)) {
            result = new TreeSet<>();
        } else if (raw.isAssignableFrom(ArrayDeque.class) || Queue.class == raw) {
            result = new ArrayDeque<>();
        } else if (EnumSet.class.isAssignableFrom(raw)) {
            result = (Collection) EnumSet.noneOf((Class) getRawClass(elementType));
        } else {
            try {
                result = (Collection<Object>) raw.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new JSONException("can not create " + raw.getName(), e);
            }
        }
        for (Object item : items) {
            result.add(cast(item, elementType, config));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object castToMap(Object obj, Class<?> raw, Type keyType, Type valueType, ParserConfig config) {
        boolean plainKeys = keyType == Object.class || keyType == String.class;
        if (raw.isInstance(obj) && plainKeys && valueType == Object.class) {
            return obj;
        }
        Map<String, Object> source = toMap(obj, raw, config);
        if (source == null) {
            return null;
        }
        Map<Object, Object> result;
        if (raw == JSONObject.class) {
            result = (Map<Object, Object>) (Map<?, ?>) new JSONObject();
        } else if (raw.isAssignableFrom(LinkedHashMap.class)) {
            result = new LinkedHashMap<>();
        } else if (raw.isAssignableFrom(TreeMap.class) || raw == SortedMap.class) {
            result = new TreeMap<>();
        } else if (raw.isAssignableFrom(ConcurrentHashMap.class) || raw == ConcurrentMap.class) {
            result = new ConcurrentHashMap<>();
        } else {
            try {
                result = (Map<Object, Object>) raw.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new JSONException("can not create " + raw.getName(), e);
            }
        }
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object key = plainKeys ? e.getKey() : cast(e.getKey(), keyType, config);
            Object value = cast(e.getValue(), valueType, config);
            if (result instanceof ConcurrentMap && (key == null || value == null)) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    // ---- beans ----

    /** The class named by the type key among the seeAlso classes of a @JSONType base class. */
    private static Class<?> pickSubclass(Class<?> clazz, Map<String, Object> map) {
        JSONType type = BeanInfo.jsonType(clazz);
        if (type == null) {
            return clazz;
        }
        Object name = map.get(typeKey(clazz));
        if (!(name instanceof String)) {
            return clazz;
        }
        Class<?> found = findTypeName(clazz, (String) name, new HashSet<Class<?>>());
        return found != null ? found : clazz;
    }

    /** The key that holds the type name: the nearest typeKey of a @JSONType up the class chain, else "@type". */
    public static String typeKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            JSONType type = c.getAnnotation(JSONType.class);
            if (type != null && !type.typeKey().isEmpty()) {
                return type.typeKey();
            }
        }
        return "@type";
    }

    /** The name written under the type key: the class's own @JSONType typeName, else its class name. */
    public static String typeName(Class<?> clazz) {
        JSONType own = clazz.getAnnotation(JSONType.class);
        return own != null && !own.typeName().isEmpty() ? own.typeName() : clazz.getName();
    }

    private static Class<?> findTypeName(Class<?> clazz, String name, Set<Class<?>> seen) {
        if (!seen.add(clazz)) {
            return null;
        }
        if (name.equals(typeName(clazz))) {
            return clazz;
        }
        JSONType type = clazz.getAnnotation(JSONType.class);
        if (type != null) {
            for (Class<?> sub : type.seeAlso()) {
                Class<?> found = findTypeName(sub, name, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Builds a bean of the class from a JSON object, bypassing any deserializer registered for it. */
    public static Object castToBean(Map<String, Object> map, Class<?> clazz, Type type, ParserConfig config) {
        if (map == null) {
            return null;
        }
        Class<?> target = pickSubclass(clazz, map);
        if (target != clazz) {
            ObjectDeserializer registered = config.getRegistered(target);
            if (registered != null) {
                return registered.deserialze(DefaultJSONParser.of(map, config), target, null);
            }
            type = target;
        }
        if (target.isInterface() || Modifier.isAbstract(target.getModifiers())) {
            throw new JSONException("can not create instance of " + target.getName());
        }
        Set<String> used = new HashSet<>();
        Object bean = newInstance(target, type, map, config, used);
        String typeKey = typeKey(target);
        ParseProcess process = PROCESS.get();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = e.getKey();
            if (used.contains(key)) {
                continue;
            }
            BeanInfo.Property p = BeanInfo.setter(target, key);
            if (p == null) {
                if (!typeKey.equals(key) && process instanceof ExtraProcessor) {
                    ((ExtraProcessor) process).processExtra(bean, key, e.getValue());
                }
                continue;
            }
            Object value = e.getValue();
            Type propertyType = resolve(p.getType(), type);
            Object converted = cast(value, propertyType, config);
            if (converted == null && p.getRawType().isPrimitive()) {
                continue;
            }
            p.set(bean, converted);
        }
        return bean;
    }

    private static Object newInstance(Class<?> clazz, Type type, Map<String, Object> map, ParserConfig config, Set<String> used) {
        try {
            for (Constructor<?> c : clazz.getDeclaredConstructors()) {
                if (c.getAnnotation(JSONCreator.class) != null) {
                    BeanInfo.setAccessible(c);
                    return c.newInstance(creatorArgs(c, type, map, config, used));
                }
            }
            for (Method m : clazz.getDeclaredMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getAnnotation(JSONCreator.class) != null) {
                    BeanInfo.setAccessible(m);
                    return m.invoke(null, creatorArgs(m, type, map, config, used));
                }
            }
            boolean inner = clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers());
            for (Constructor<?> c : clazz.getDeclaredConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 0 || (inner && params.length == 1 && params[0] == clazz.getEnclosingClass())) {
                    BeanInfo.setAccessible(c);
                    return params.length == 0 ? c.newInstance() : c.newInstance(new Object[]{null});
                }
            }
            // With no creator and no usable no-argument constructor, this stub allocates the
            // object without running any constructor, so fields keep their zero values; fastjson
            // instead rejects such a class with a JSONException.
            return UnsafeAllocator.INSTANCE.newInstance(clazz);
        } catch (InvocationTargetException e) {
            throw new JSONException("create instance error, class " + clazz.getName(), e.getCause());
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException("create instance error, class " + clazz.getName(), e);
        }
    }

    private static Object[] creatorArgs(Executable creator, Type owner, Map<String, Object> map, ParserConfig config, Set<String> used) {
        Type[] types = creator.getGenericParameterTypes();
        Class<?>[] raws = creator.getParameterTypes();
        Annotation[][] annotations = creator.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String name = null;
            for (Annotation a : annotations[i]) {
                if (a instanceof JSONField) {
                    name = ((JSONField) a).name();
                }
            }
            // A creator parameter without a @JSONField name gets null here, or false or zero for a
            // primitive, whereas fastjson can also match such a parameter by the parameter names
            // it reads from the compiled class.
            Object value = name == null ? null : cast(map.get(name), resolve(types[i], owner), config);
            if (name != null) {
                used.add(name);
            }
            if (value == null && raws[i].isPrimitive()) {
                value = raws[i] == boolean.class ? Boolean.FALSE : castToPrimitive(0, raws[i]);
            }
            args[i] = value;
        }
        return args;
    }

    // ---- generic types ----

    /** The member type with the owner's type arguments filled in (T of Response&lt;T&gt; read as Response&lt;Data&gt;). */
    public static Type resolve(Type type, Type owner) {
        if (type instanceof Class || owner == null) {
            return type;
        }
        if (type instanceof TypeVariable) {
            TypeVariable<?> v = (TypeVariable<?>) type;
            if (v.getGenericDeclaration() instanceof Class) {
                Class<?> declaring = (Class<?>) v.getGenericDeclaration();
                Type seen = supertype(owner, declaring);
                if (seen instanceof ParameterizedType) {
                    TypeVariable<?>[] params = declaring.getTypeParameters();
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].getName().equals(v.getName())) {
                            return ((ParameterizedType) seen).getActualTypeArguments()[i];
                        }
                    }
                }
            }
            return getRawClass(v);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] args = pt.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = resolve(args[i], owner);
            }
            return new ParameterizedTypeImpl(args, pt.getOwnerType(), pt.getRawType());
        }
        if (type instanceof GenericArrayType) {
            Type component = resolve(((GenericArrayType) type).getGenericComponentType(), owner);
            return Array.newInstance(getRawClass(component), 0).getClass();
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return upper.length == 0 ? Object.class : resolve(upper[0], owner);
        }
        return type;
    }

    private static Type supertype(Type owner, Class<?> declaring) {
        Class<?> raw = getRawClass(owner);
        if (raw == declaring) {
            return owner;
        }
        if (raw == null || raw == Object.class || !declaring.isAssignableFrom(raw)) {
            return null;
        }
        Type sup = raw.getGenericSuperclass();
        if (sup != null && declaring.isAssignableFrom(getRawClass(sup))) {
            return supertype(resolve(sup, owner), declaring);
        }
        for (Type itf : raw.getGenericInterfaces()) {
            if (declaring.isAssignableFrom(getRawClass(itf))) {
                return supertype(resolve(itf, owner), declaring);
            }
        }
        return null;
    }
}
