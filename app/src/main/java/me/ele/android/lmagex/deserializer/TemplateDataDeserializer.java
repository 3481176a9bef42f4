/*
 * Builds the top-level PageData from a parsed map. All four fields (template, structure, data and
 * pageInfo) go through MapValues.getFieldValue, which receives PageData.class, the parser config
 * and the field's name. The results are cast to Map, and pageInfo to PageInfo2. Each name string
 * must match its PageData field name.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.parser.transformer.PageData;
import me.ele.android.lmagex.parser.transformer.PageInfo2;

public class TemplateDataDeserializer extends JavaBeanDeserializer {
    public TemplateDataDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        PageData pageData = new PageData();
        pageData.template = (Map) MapValues.getFieldValue(PageData.class, map, config, "template");
        pageData.structure = (Map) MapValues.getFieldValue(PageData.class, map, config, "structure");
        pageData.data = (Map) MapValues.getFieldValue(PageData.class, map, config, "data");
        pageData.pageInfo = (PageInfo2) MapValues.getFieldValue(PageData.class, map, config, "pageInfo");

        return pageData;
    }
}
