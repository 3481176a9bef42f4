/*
 * Builds a LayoutNode from a parsed map. code, templateId and type are read as plain strings.
 * meta, bizDefine and children go through MapValues.getFieldValue, which receives
 * LayoutNode.class, the parser config and a field name, and the results are cast to NodeMeta, Map
 * and List.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.LayoutNode;
import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.parser.transformer.NodeMeta;

public class NodeDeserializer extends JavaBeanDeserializer {

    public NodeDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> it, ParserConfig config) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        LayoutNode node = new LayoutNode();
        node.code = MapValues.getValue(it, "code", String.class);
        node.templateId = MapValues.getValue(it, "templateId", String.class);
        node.type = MapValues.getValue(it, "type", String.class);
        // The name strings passed to getFieldValue spell LayoutNode field names, so renaming a
        // field means changing its string here too.
        node.meta = (NodeMeta) MapValues.getFieldValue(LayoutNode.class, it, config, "meta");
        node.bizDefine = (Map) MapValues.getFieldValue(LayoutNode.class, it, config, "bizDefine");
        node.children = (List) MapValues.getFieldValue(LayoutNode.class, it, config, "children");
        return node;
    }
}
