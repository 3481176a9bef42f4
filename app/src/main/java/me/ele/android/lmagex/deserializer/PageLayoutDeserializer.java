/*
 * Builds a LayoutConfig from a parsed map. The layout type, column count and the row and column
 * margins are set through setters, and the nested padding is converted on its own.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.model.Margin;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.parser.transformer.MapValues;

public class PageLayoutDeserializer extends JavaBeanDeserializer {
    public PageLayoutDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        // This calls the inherited two-argument createInstance overload with a null parser,
        // letting JavaBeanDeserializer instantiate LayoutConfig. It is a different overload from
        // the map-based method being overridden, so it does not recurse.
        LayoutConfig layoutConfig = (LayoutConfig) createInstance(null, LayoutConfig.class);

        layoutConfig.setLayoutType(MapValues.getValue(map, "layoutType", String.class));
        // columnCount, rowMargin and columnMargin are read as ints.
        layoutConfig.setColumnCount(MapValues.getValue(map, "columnCount", int.class));
        layoutConfig.setRowMargin(MapValues.getValue(map, "rowMargin", int.class));
        layoutConfig.setColumnMargin(MapValues.getValue(map, "columnMargin", int.class));
        // padding goes through castValue with the given config, so the nested object is converted
        // to Margin, not copied key by key here.
        layoutConfig.setPadding((Margin) MapValues.castValue(map, "padding",
                Margin.class, config));

        return layoutConfig;
    }
}
