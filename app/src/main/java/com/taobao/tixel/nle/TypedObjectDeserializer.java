/*
 * Lets fastjson parse a declared type, such as an interface, as a concrete class taken from a
 * registry. Apply registers this deserializer for every registered type, and deserialze parses the
 * current JSON object as the class mapped to the requested type.
 */
package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.Map;

public class TypedObjectDeserializer implements ObjectDeserializer {
    private final Map<Type, Class<?>> registry;

    public TypedObjectDeserializer(Map<Type, Class<?>> registry) {
        this.registry = registry;
    }

    public void apply(ParserConfig parserConfig) {
        for (Type type : registry.keySet()) {
            parserConfig.putDeserializer(type, this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T  deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        return (T)parser.parseObject(registry.get(type));
    }
}
