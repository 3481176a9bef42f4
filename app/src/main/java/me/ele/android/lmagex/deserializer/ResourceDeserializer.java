/*
 * Builds a MistData resource descriptor from a parsed map, all through MapValues.getValue. type,
 * name, url, md5 and the download and downgrade strategy keys are read as strings, and version as
 * an int. The instance built here replaces the one JavaBeanDeserializer would otherwise create by
 * reflection.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.parser.transformer.MistData;

public class ResourceDeserializer extends JavaBeanDeserializer {
    public ResourceDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        MistData data = new MistData();
        data.type = MapValues.getValue(map, "type", String.class);
        data.name = MapValues.getValue(map, "name", String.class);
        // version is an int here, whereas PageInfoDeserializer reads its version as a string.
        data.version = MapValues.getValue(map, "version", int.class);
        data.url = MapValues.getValue(map, "url", String.class);
        data.md5 = MapValues.getValue(map, "md5", String.class);
        data.downloadStrategy = MapValues.getValue(map, "downloadStrategy", String.class);
        data.downgradeStrategy = MapValues.getValue(map, "downgradeStrategy", String.class);

        return data;
    }
}
