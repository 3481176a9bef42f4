/*
 * Turns a parsed key/value map into a PageData holding template, structure and data maps plus a
 * PageInfo2, reading each entry by field name through MapValues.getFieldValue.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.transformer.PageData;
import me.ele.android.lmagex.transformer.PageInfo2;

public class PageDataDeserializer extends JavaBeanDeserializer {

    public PageDataDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PageData pageData = new PageData();
        // Each read passes PageData.class, the parser config and a field name rather than a target
        // class. The returned Object is then cast, so a non-null value of another type throws
        // ClassCastException.
        pageData.template = (Map) MapValues.getFieldValue(PageData.class, map, config, "template");
        pageData.structure = (Map) MapValues.getFieldValue(PageData.class, map, config, "structure");
        pageData.data = (Map) MapValues.getFieldValue(PageData.class, map, config, "data");
        pageData.pageInfo = (PageInfo2) MapValues.getFieldValue(PageData.class, map, config, "pageInfo");
        return pageData;
    }
}
