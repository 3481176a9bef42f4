/*
 * Builds a ModuleMeta from a parsed key/value map by copying fourteen entries through MapValues
 * helpers instead of fastjson's reflective bean filling. Strings and booleans use getValue, and
 * scrollMode uses getValueWithGlobalConfig.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.transformer.ModuleMeta;
import me.ele.android.lmagex.transformer.ScrollMode;

public class ModuleMetaDeserializer extends JavaBeanDeserializer {

    public ModuleMetaDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) {
        ModuleMeta moduleMeta = new ModuleMeta();
        moduleMeta.position = MapValues.getValue(map, "position", String.class);
        moduleMeta.moduleName = MapValues.getValue(map, "moduleName", String.class);
        // Boolean entries are requested as boolean.class and unboxed straight into primitive
        // fields.
        moduleMeta.hasMore = MapValues.getValue(map, "hasMore", boolean.class).booleanValue();
        moduleMeta.popupName = MapValues.getValue(map, "popupName", String.class);
        moduleMeta.downloadStrategy = MapValues.getValue(map, "downloadStrategy", String.class);
        moduleMeta.downgradeStrategy = MapValues.getValue(map, "downgradeStrategy", String.class);
        // The JSON key is requireNewTemplate, without the is prefix the Java field carries, so
        // renaming either side breaks this mapping.
        moduleMeta.isRequireNewTemplate = MapValues.getValue(map, "requireNewTemplate", boolean.class).booleanValue();
        // columnSize, height and loadEarly are requested as String rather than as numbers.
        moduleMeta.columnSize = MapValues.getValue(map, "columnSize", String.class);
        // scrollMode is the only entry read through getValueWithGlobalConfig. That call returns
        // Object, so its result is cast to ScrollMode here.
        moduleMeta.scrollMode = (ScrollMode) MapValues.getValueWithGlobalConfig(map, "scrollMode", ScrollMode.class);
        moduleMeta.horizontalFullScreen = MapValues.getValue(map, "horizontalFullScreen", boolean.class).booleanValue();
        moduleMeta.uniqueIdKey = MapValues.getValue(map, "uniqueIdKey", String.class);
        moduleMeta.height = MapValues.getValue(map, "height", String.class);
        moduleMeta.degradeTplName = MapValues.getValue(map, "degradeTplName", String.class);
        moduleMeta.loadEarly = MapValues.getValue(map, "loadEarly", String.class);
        return moduleMeta;
    }

}
