/*
 * Builds a ScrollMode from a parsed map, each key via MapValues.getValue with an explicit type.
 * stickyOption stays a string, alwaysFixed and pullback become booleans, and androidInnerOffset
 * becomes an int.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.parser.transformer.ScrollMode;

public class StickyOptionDeserializer extends JavaBeanDeserializer {
    public StickyOptionDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        ScrollMode mode = new ScrollMode();
        mode.stickyOption = MapValues.getValue(map, "stickyOption", String.class);
        mode.alwaysFixed = MapValues.getValue(map, "alwaysFixed", boolean.class);
        // The offset is taken as an int exactly as given, with no unit conversion here.
        mode.androidInnerOffset = MapValues.getValue(map, "androidInnerOffset", int.class);
        mode.pullback = MapValues.getValue(map, "pullback", boolean.class);

        return mode;
    }
}
