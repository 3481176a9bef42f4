/*
 * Builds a NodeMeta from a parsed map, reading each known key through MapValues with an explicit
 * target type rather than by bean reflection. Strings and booleans use getValue. scrollMode uses
 * getValueWithGlobalConfig, so it is decoded by whatever deserializer is registered globally for
 * ScrollMode. codelessId and nocode use castValue with the supplied config.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.parser.transformer.NodeMeta;
import me.ele.android.lmagex.parser.transformer.ScrollMode;
import me.ele.android.lmagex.utils.MapUtils2;

public class MetaDeserializer extends JavaBeanDeserializer {

    public MetaDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) {
        NodeMeta meta = new NodeMeta();

        meta.position = MapValues.getValue(map, "position", String.class);
        meta.moduleName = MapValues.getValue(map, "moduleName", String.class);
        meta.hasMore = MapValues.getValue(map, "hasMore", boolean.class);
        meta.popupName = MapValues.getValue(map, "popupName", String.class);
        meta.downloadStrategy = MapValues.getValue(map, "downloadStrategy", String.class);
        meta.downgradeStrategy = MapValues.getValue(map, "downgradeStrategy", String.class);
        // The JSON key here is "requireNewTemplate", while PageInfoDeserializer reads
        // "isRequireNewTemplate" for the page, so the two spellings differ.
        meta.isRequireNewTemplate = MapValues.getValue(map, "requireNewTemplate", boolean.class);
        // columnSize, height and loadEarly are kept as strings here and are not parsed into
        // numbers.
        meta.columnSize = MapValues.getValue(map, "columnSize", String.class);
        meta.scrollMode = (ScrollMode) MapValues.getValueWithGlobalConfig(map, "scrollMode", ScrollMode.class);
        meta.horizontalFullScreen = MapValues.getValue(map, "horizontalFullScreen", boolean.class);
        meta.uniqueIdKey = MapValues.getValue(map, "uniqueIdKey", String.class);
        meta.height = MapValues.getValue(map, "height", String.class);
        meta.degradeTplName = MapValues.getValue(map, "degradeTplName", String.class);
        meta.loadEarly = MapValues.getValue(map, "loadEarly", String.class);
        meta.codelessId = (JSONArray) MapValues.castValue(map, "codelessId", JSONArray.class, config);
        meta.nocode = (JSONObject) MapValues.castValue(map, "nocode", JSONObject.class, config);
        meta.bizSource = MapValues.getValue(map, "bizSource", String.class);
        // Only this key goes through MapUtils2 with an explicit default, so a missing
        // "showErrorIfRenderFail" yields false.
        meta.showErrorIfRenderFail = MapUtils2.getBooleanOrDefault(map, "showErrorIfRenderFail", false);
        return meta;
    }
}
