/*
 * Turns a fastjson map for a block into a BizData by overriding the map-based createInstance hook.
 * The hook fills each field explicitly instead of leaving it to reflection. Every key goes through
 * MapValues.castValue with the parser config. The nested "meta" becomes a NodeMeta, and the other
 * keys become JSONObjects.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.BizData;
import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.parser.transformer.NodeMeta;

public class BlockDeserializer extends JavaBeanDeserializer {
    public BlockDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        BizData node = new BizData();
        node.meta = (NodeMeta) MapValues.castValue(map, "meta", NodeMeta.class, config);
        node.fields = (JSONObject) MapValues.castValue(map, "fields", JSONObject.class, config);
        node.props = (JSONObject) MapValues.castValue(map, "props", JSONObject.class, config);
        // The JSON key "extendBlock" lands in the field extendBlockPO, so the key string and the
        // field name must be kept in step by hand.
        node.extendBlockPO = (JSONObject) MapValues.castValue(map, "extendBlock", JSONObject.class, config);
        node.customized = (JSONObject) MapValues.castValue(map, "customized", JSONObject.class, config);

        node.error = (JSONObject) MapValues.castValue(map, "error", JSONObject.class, config);
        node.userTracks = (JSONObject) MapValues.castValue(map, "userTracks", JSONObject.class, config);

        return node;
    }
}
