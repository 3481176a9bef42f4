/*
 * Lets fastjson build objects from JSON strings. Apply registers this deserializer for every
 * registry key, and deserialze reads a string token and passes it to the function mapped to the
 * requested type.
 */
package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.tixel.api.function.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class TypedStringToObjectDeserializer implements ObjectDeserializer {
    private Map<Type, Function<String, ?>> registry;

    public TypedStringToObjectDeserializer(Map<Type, Function<String, ?>> registry) {
        this.registry = registry;
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // The string is consumed before the lookup, so the token is read whatever type is
        // requested.
        String text = parser.parseString();
        Function<String, ?> loader = registry.get(type);

        // fall back to the raw type for generic types
        if (loader == null && type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType)type;
            // For example, a field declared as List<Foo> with no entry of its own falls back to
            // the entry for List.
            type = parameterizedType.getRawType();
            loader = registry.get(type);
        }

        //noinspection unchecked
        return (T)loader.apply(text);
    }

    public void apply(ParserConfig parserConfig) {
        for (Map.Entry<Type, Function<String, ?>> entry : registry.entrySet()) {
            parserConfig.putDeserializer(entry.getKey(), this);
        }
    }
}
