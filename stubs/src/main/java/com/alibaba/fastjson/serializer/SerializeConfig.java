// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializeConfig (the maker's JSON library).
package com.alibaba.fastjson.serializer;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Writing settings: bean serializers that callers register for their classes. */
public class SerializeConfig {

    public static final SerializeConfig globalInstance = new SerializeConfig();

    private final Map<Type, JavaBeanSerializer> serializers = new ConcurrentHashMap<>();

    public static SerializeConfig getGlobalInstance() {
        return globalInstance;
    }

    public boolean put(Type type, JavaBeanSerializer serializer) {
        return serializers.put(type, serializer) == null;
    }

    JavaBeanSerializer get(Type type) {
        return serializers.get(type);
    }
}
