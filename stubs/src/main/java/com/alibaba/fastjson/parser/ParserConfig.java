// Stand-in for fastjson's com.alibaba.fastjson.parser.ParserConfig (the maker's JSON library).
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reading settings: the deserializers that callers register for their own types. */
public class ParserConfig {

    private static final ParserConfig GLOBAL = new ParserConfig();

    private final Map<Type, ObjectDeserializer> deserializers = new ConcurrentHashMap<>();

    public static ParserConfig getGlobalInstance() {
        return GLOBAL;
    }

    public void putDeserializer(Type type, ObjectDeserializer deserializer) {
        deserializers.put(type, deserializer);
    }

    /** The deserializer registered for exactly this type, or null. */
    public ObjectDeserializer getRegistered(Type type) {
        return type == null ? null : deserializers.get(type);
    }
}
