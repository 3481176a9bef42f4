// Stand-in for fastjson's com.alibaba.fastjson.serializer.JSONSerializer (the maker's JSON library): Java values
// are written as JSON text through Gson's JsonWriter.
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.util.BeanInfo;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes maps, collections, arrays, scalars and beans (getters and public fields, see BeanInfo). Null map
 * entries and bean properties are left out unless WriteMapNullValue; enums are written by name, dates as
 * milliseconds unless a date format is set. A @JSONType with WriteClassName writes its type name first.
 */
public class JSONSerializer {

    private final SerializeWriter out;
    private final SerializeConfig config;
    private final List<SerializeFilter> filters = new ArrayList<>();
    private final IdentityHashMap<Object, Boolean> stack = new IdentityHashMap<>();
    private String dateFormat;
    private int features;

    public JSONSerializer() {
        this(new SerializeWriter(), SerializeConfig.globalInstance);
    }

    public JSONSerializer(SerializeWriter out) {
        this(out, SerializeConfig.globalInstance);
    }

    public JSONSerializer(SerializeWriter out, SerializeConfig config) {
        this.out = out;
        this.config = config == null ? SerializeConfig.globalInstance : config;
    }

    public SerializeWriter getWriter() {
        return out;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void addFilter(SerializeFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public void write(Object object) {
        features = out.getFeatures();
        JsonWriter writer = new JsonWriter(out);
        writer.setLenient(true);
        writer.setSerializeNulls(true);
        writer.setHtmlSafe(false);
        if (isEnabled(SerializerFeature.PrettyFormat)) {
            writer.setIndent("\t");
        }
        try {
            writeValue(writer, object, true);
            writer.flush();
        } catch (IOException e) {
            throw new JSONException("write error, " + e.getMessage(), e);
        }
    }

    private boolean isEnabled(SerializerFeature feature) {
        return (features & feature.mask) != 0;
    }

    private void writeValue(JsonWriter w, Object value, boolean root) throws IOException {
        if (value == null) {
            w.nullValue();
        } else if (value instanceof String || value instanceof Character || value instanceof CharSequence) {
            w.value(value.toString());
        } else if (value instanceof Boolean) {
            w.value((Boolean) value);
        } else if (value instanceof AtomicBoolean) {
            w.value(((AtomicBoolean) value).get());
        } else if (value instanceof Number) {
            writeNumber(w, (Number) value);
        } else if (value instanceof Enum) {
            w.value(isEnabled(SerializerFeature.WriteEnumUsingToString) ? value.toString() : ((Enum<?>) value).name());
        } else if (value instanceof Date || value instanceof Calendar) {
            Date date = value instanceof Date ? (Date) value : ((Calendar) value).getTime();
            String format = dateFormat;
            if (format == null && isEnabled(SerializerFeature.WriteDateUseDateFormat)) {
                format = JSON.DEFFAULT_DATE_FORMAT;
            } else if (format == null && isEnabled(SerializerFeature.UseISO8601DateFormat)) {
                format = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
            }
            if (format == null) {
                w.value(date.getTime());
            } else {
                SimpleDateFormat df = new SimpleDateFormat(format, JSON.defaultLocale);
                df.setTimeZone(JSON.defaultTimeZone);
                w.value(df.format(date));
            }
        } else if (value instanceof Class) {
            w.value(((Class<?>) value).getName());
        } else if (value instanceof byte[]) {
            w.value(Base64.getEncoder().encodeToString((byte[]) value));
        } else if (value instanceof char[]) {
            w.value(new String((char[]) value));
        } else if (value instanceof java.util.UUID || value instanceof java.net.URI || value instanceof java.net.URL
                || value instanceof java.io.File || value instanceof java.util.Locale || value instanceof java.util.TimeZone
                || value instanceof java.nio.charset.Charset || value instanceof java.util.regex.Pattern
                || value instanceof java.util.Currency) {
            w.value(value instanceof java.util.TimeZone ? ((java.util.TimeZone) value).getID() : value.toString());
        } else if (stack.containsKey(value)) {
            w.beginObject().name("$ref").value("..").endObject();
        } else {
            stack.put(value, Boolean.TRUE);
            try {
                if (value instanceof Map) {
                    writeMap(w, (Map<?, ?>) value);
                } else if (value instanceof Iterable) {
                    w.beginArray();
                    for (Object item : (Iterable<?>) value) {
                        writeValue(w, item, false);
                    }
                    w.endArray();
                } else if (value.getClass().isArray()) {
                    w.beginArray();
                    for (int i = 0, n = Array.getLength(value); i < n; i++) {
                        writeValue(w, Array.get(value, i), false);
                    }
                    w.endArray();
                } else {
                    writeBean(w, value, root);
                }
            } finally {
                stack.remove(value);
            }
        }
    }

    private void writeNumber(JsonWriter w, Number n) throws IOException {
        if ((n instanceof Double && (((Double) n).isNaN() || ((Double) n).isInfinite()))
                || (n instanceof Float && (((Float) n).isNaN() || ((Float) n).isInfinite()))) {
            w.nullValue();
        } else if (n instanceof BigDecimal || n instanceof Double || n instanceof Float || n instanceof Integer
                || n instanceof Long || n instanceof Short || n instanceof Byte || n instanceof java.math.BigInteger) {
            w.value(n);
        } else {
            w.value(n.longValue() == n.doubleValue() ? (Number) n.longValue() : (Number) n.doubleValue());
        }
    }

    private boolean allowed(Object source, String name) {
        for (SerializeFilter filter : filters) {
            // Only SimplePropertyPreFilter takes effect in this stub, and other added filters are
            // kept but ignored. Fastjson also applies other filter types, such as PropertyFilter,
            // NameFilter and ValueFilter.
            if (filter instanceof SimplePropertyPreFilter && !((SimplePropertyPreFilter) filter).apply(source, name)) {
                return false;
            }
        }
        return true;
    }

    private void writeMap(JsonWriter w, Map<?, ?> map) throws IOException {
        w.beginObject();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String key = String.valueOf(e.getKey());
            if ((e.getValue() == null && !isEnabled(SerializerFeature.WriteMapNullValue)) || !allowed(map, key)) {
                continue;
            }
            w.name(key);
            writeValue(w, e.getValue(), false);
        }
        w.endObject();
    }

    private void writeBean(JsonWriter w, Object bean, boolean root) throws IOException {
        Class<?> clazz = bean.getClass();
        JSONType type = BeanInfo.jsonType(clazz);
        int classFeatures = type == null ? 0 : SerializerFeature.of(type.serialzeFeatures());
        boolean writeClassName = (classFeatures & SerializerFeature.WriteClassName.mask) != 0
                || (isEnabled(SerializerFeature.WriteClassName) && !(root && isEnabled(SerializerFeature.NotWriteRootClassName)));
        JavaBeanSerializer registered = config.get(clazz);
        Map<String, String> alias = registered == null ? null : registered.aliasMap;
        boolean asArray = isEnabled(SerializerFeature.BeanToArray);
        String typeKey = null;
        if (asArray) {
            w.beginArray();
        } else {
            w.beginObject();
            if (writeClassName) {
                typeKey = TypeUtils.typeKey(clazz);
                w.name(typeKey).value(TypeUtils.typeName(clazz));
            }
        }
        for (BeanInfo.Property p : BeanInfo.getters(clazz)) {
            String name = alias != null && alias.containsKey(p.name) ? alias.get(p.name) : p.name;
            if (!allowed(bean, name) || name.equals(typeKey)) {
                continue;
            }
            Object value = p.get(bean);
            int own = features | classFeatures
                    | (p.annotation == null ? 0 : SerializerFeature.of(p.annotation.serialzeFeatures()));
            Class<?> raw = p.getRawType();
            if (value == null) {
                if ((own & SerializerFeature.WriteNullStringAsEmpty.mask) != 0 && raw == String.class) {
                    value = "";
                } else if ((own & SerializerFeature.WriteNullNumberAsZero.mask) != 0 && Number.class.isAssignableFrom(raw)) {
                    value = 0;
                } else if ((own & SerializerFeature.WriteNullBooleanAsFalse.mask) != 0 && raw == Boolean.class) {
                    value = Boolean.FALSE;
                } else if ((own & SerializerFeature.WriteNullListAsEmpty.mask) != 0
                        && (Collection.class.isAssignableFrom(raw) || raw.isArray())) {
                    value = new ArrayList<>();
                } else if ((own & SerializerFeature.WriteMapNullValue.mask) == 0 && !asArray) {
                    continue;
                }
            } else if ((own & SerializerFeature.NotWriteDefaultValue.mask) != 0 && isDefault(value)) {
                continue;
            }
            if (!asArray) {
                w.name(name);
            }
            writeValue(w, value, false);
        }
        if (asArray) {
            w.endArray();
        } else {
            w.endObject();
        }
    }

    private static boolean isDefault(Object value) {
        return Boolean.FALSE.equals(value) || (value instanceof Number && ((Number) value).doubleValue() == 0)
                || (value instanceof Character && (Character) value == 0);
    }
}
