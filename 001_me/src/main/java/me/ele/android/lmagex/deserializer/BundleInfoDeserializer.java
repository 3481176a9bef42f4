package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.transformer.BundleInfo;
import me.ele.android.lmagex.protocol.model.page.DeserializeUtils;

/**
 * Builds BundleInfo from the parsed map. Every field except version stays a String.
 */
public class BundleInfoDeserializer extends JavaBeanDeserializer {

    public BundleInfoDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        BundleInfo bundleInfo = new BundleInfo();
        bundleInfo.type = DeserializeUtils.getValue(map, "type", String.class);
        bundleInfo.name = DeserializeUtils.getValue(map, "name", String.class);
        // version is an int here, while PageInfo keeps its version as a String, so the two cannot
        // share parsing or comparison code.
        bundleInfo.version = DeserializeUtils.getValue(map, "version", int.class).intValue();
        bundleInfo.url = DeserializeUtils.getValue(map, "url", String.class);
        bundleInfo.md5 = DeserializeUtils.getValue(map, "md5", String.class);
        bundleInfo.downloadStrategy = DeserializeUtils.getValue(map, "downloadStrategy", String.class);
        bundleInfo.downgradeStrategy = DeserializeUtils.getValue(map, "downgradeStrategy", String.class);
        return bundleInfo;
    }
}
