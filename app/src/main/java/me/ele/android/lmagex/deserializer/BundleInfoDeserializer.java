/*
 * Converts an already parsed key/value map into a MistData record by reading seven known keys
 * through MapValues, replacing fastjson's own bean instance creation.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.MistData;
import me.ele.android.lmagex.parser.transformer.MapValues;

public class BundleInfoDeserializer extends JavaBeanDeserializer {

    public BundleInfoDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        MistData bundleInfo = new MistData();
        bundleInfo.type = MapValues.getValue(map, "type", String.class);
        bundleInfo.name = MapValues.getValue(map, "name", String.class);
        // version is requested as int.class and then unboxed into the primitive field.
        bundleInfo.version = MapValues.getValue(map, "version", int.class).intValue();
        bundleInfo.url = MapValues.getValue(map, "url", String.class);
        bundleInfo.md5 = MapValues.getValue(map, "md5", String.class);
        bundleInfo.downloadStrategy = MapValues.getValue(map, "downloadStrategy", String.class);
        bundleInfo.downgradeStrategy = MapValues.getValue(map, "downgradeStrategy", String.class);
        return bundleInfo;
    }
}
