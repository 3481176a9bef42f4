// Stand-in for fastjson's com.alibaba.fastjson.parser.JavaBeanDeserializer (the maker's JSON library).
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads a bean from a JSON object. Subclasses registered through ParserConfig.putDeserializer override
 * createInstance to build the bean key by key.
 */
public class JavaBeanDeserializer implements ObjectDeserializer {

    protected final Class<?> clazz;
    protected final Type type;

    public JavaBeanDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        this.clazz = clazz;
        this.type = type == null ? clazz : type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse();
        if (value == null) {
            return null;
        }
        if (value instanceof String && ((String) value).trim().isEmpty()) {
            return null;
        }
        Map<String, Object> map = parser.parseObject();
        try {
            return (T) createInstance(map, parser.getConfig());
        } catch (IllegalAccessException e) {
            throw new JSONException("create instance error, " + clazz.getName(), e);
        } catch (InvocationTargetException e) {
            throw new JSONException("create instance error, " + clazz.getName(), e.getCause());
        }
    }

    /** A new, empty bean of the type (its no-argument constructor). */
    public Object createInstance(DefaultJSONParser parser, Type type) {
        return TypeUtils.castToBean(new java.util.HashMap<String, Object>(), TypeUtils.getRawClass(type), type,
                parser == null ? ParserConfig.getGlobalInstance() : parser.getConfig());
    }

    /** Builds the bean from the object's keys through its setters and public fields. */
    public Object createInstance(Map<String, Object> map, ParserConfig config)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        return TypeUtils.castToBean(map, clazz, type, config);
    }
}
