/*
 * Converts a parsed map with left, top, right and bottom keys into a Margin through the fastjson
 * bean hook. It returns the object built here in place of one created by reflection.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.model.Margin;
import me.ele.android.lmagex.parser.transformer.MapValues;

/**
 * Builds a Margin. Unlike RectDeserializer, it gives "auto" no special meaning, and each
 * side is read plainly as an int.
 */
public class PaddingDeserializer extends JavaBeanDeserializer {
    public PaddingDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        // The product is a Margin, not a Padding, which matches the type PageLayoutDeserializer
        // casts its padding value to.
        Margin padding = new Margin();
        padding.setLeft(MapValues.getValue(map, "left", int.class));
        padding.setTop(MapValues.getValue(map, "top", int.class));
        padding.setRight(MapValues.getValue(map, "right", int.class));
        padding.setBottom(MapValues.getValue(map, "bottom", int.class));

        return padding;
    }
}
