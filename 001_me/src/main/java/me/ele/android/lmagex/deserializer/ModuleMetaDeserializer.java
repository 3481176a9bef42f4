package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.protocol.model.page.DeserializeUtils;
import me.ele.android.lmagex.transformer.ModuleMeta;
import me.ele.android.lmagex.transformer.ScrollMode;

/**
 * Builds ModuleMeta key by key. Sizes, height and loadEarly stay Strings and are not converted to
 * numbers here.
 */
public class ModuleMetaDeserializer extends JavaBeanDeserializer {

    public ModuleMetaDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) {
        ModuleMeta moduleMeta = new ModuleMeta();
        moduleMeta.position = DeserializeUtils.getValue(map, "position", String.class);
        moduleMeta.moduleName = DeserializeUtils.getValue(map, "moduleName", String.class);
        // Boolean fields are read as boxed values and unboxed right away, so each key must yield a
        // non-null result.
        moduleMeta.hasMore = DeserializeUtils.getValue(map, "hasMore", boolean.class).booleanValue();
        moduleMeta.popupName = DeserializeUtils.getValue(map, "popupName", String.class);
        moduleMeta.downloadStrategy = DeserializeUtils.getValue(map, "downloadStrategy", String.class);
        moduleMeta.downgradeStrategy = DeserializeUtils.getValue(map, "downgradeStrategy", String.class);
        // The JSON key is "requireNewTemplate", while PageInfo reads "isRequireNewTemplate" for
        // its own field of the same name.
        moduleMeta.isRequireNewTemplate = DeserializeUtils.getValue(map, "requireNewTemplate", boolean.class).booleanValue();
        moduleMeta.columnSize = DeserializeUtils.getValue(map, "columnSize", String.class);
        // scrollMode uses getObject without config, unlike BlockData.meta, which passes the parser
        // configuration through.
        moduleMeta.scrollMode = (ScrollMode) DeserializeUtils.getObject(map, "scrollMode", ScrollMode.class);
        moduleMeta.horizontalFullScreen = DeserializeUtils.getValue(map, "horizontalFullScreen", boolean.class).booleanValue();
        moduleMeta.uniqueIdKey = DeserializeUtils.getValue(map, "uniqueIdKey", String.class);
        moduleMeta.height = DeserializeUtils.getValue(map, "height", String.class);
        moduleMeta.degradeTplName = DeserializeUtils.getValue(map, "degradeTplName", String.class);
        moduleMeta.loadEarly = DeserializeUtils.getValue(map, "loadEarly", String.class);
        return moduleMeta;
    }

}
