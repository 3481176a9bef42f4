/*
 * Turns a template map or list back into an expression tree, which ExpressionEncoder then
 * serialises to a string or bytes. fromObject picks a node for each value by type: expression
 * nodes pass through, and strings, numbers and booleans become literals. Lists and maps recurse,
 * and anything else becomes a literal of its toString, or a null literal.
 */
package com.lorrezo.android.mist.flex.template;

import com.lorrezo.android.mist.core.expression.ArrayExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionEncoder;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionNodeFactory;
import com.lorrezo.android.mist.core.expression.ObjectExpressionNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 用于将一个模版对象编码成一个表达式。模版对象，是{@link Map}或{@link List}类型的数据，如JSONObject/JSONArray。表达式具体可以参考{@link ExpressionEncoder}.
 *
 */
public class TemplateEncoder {

    public static byte[] encodeBytes(TemplateObject templateObject) {
        ExpressionNode expressionNode = fromTemplateObject(templateObject);
        return ExpressionEncoder.encodeBytes(expressionNode);
    }

    public static String encode(TemplateObject templateObject) {
        ExpressionNode expressionNode = fromTemplateObject(templateObject);
        return ExpressionEncoder.encode(expressionNode);
    }

    public static ObjectExpressionNode fromTemplateObject(Map<String, ?> templateObject) {
        // A HashMap is used, so the source map's key order is not kept in the resulting node.
        Map<ExpressionNode, ExpressionNode> map = new HashMap<>();
        for (Entry<String, ?> entry : templateObject.entrySet()) {
            Object key = entry.getKey();
            // Map<String, ?> is checked only at compile time. A raw map may hold ExpressionNode
            // keys, which are used as they are instead of being wrapped as string literals.
            if (key instanceof ExpressionNode) {
                map.put((ExpressionNode) key, fromObject(entry.getValue()));
            } else {
                map.put(ExpressionNodeFactory.createLiteralNode(entry.getKey().toString()), fromObject(entry.getValue()));
            }
        }
        return new ObjectExpressionNode(ExpressionNodeFactory.createKeyValueListNode(map));
    }

    public static ExpressionListNode fromTemplateObjectArray(List templateObjectArray) {
        List<ExpressionNode> list = new ArrayList<>();
        // Null elements become null literals through fromObject's fallback, so positions are kept.
        for (int i = 0; i < templateObjectArray.size(); i++) {
            list.add(fromObject(templateObjectArray.get(i)));
        }
        // The ArrayExpressionNode is returned through the ExpressionListNode return type, which
        // fromObject then hands back as an ExpressionNode.
        return new ArrayExpressionNode(ExpressionNodeFactory.createExpressionListNode(list));
    }

    public static ExpressionNode fromObject(Object obj) {
        if (obj instanceof ExpressionNode) {
            return (ExpressionNode) obj;
        } else if (obj instanceof String) {
            return ExpressionNodeFactory.createLiteralNode(obj);
        } else if (obj instanceof Number) {
            // Every Number is widened to double, so Integer 5 and Long 5 both become the literal
            // 5.0.
            return ExpressionNodeFactory.createLiteralNode(((Number) obj).doubleValue());
        } else if (obj instanceof Boolean || (obj != null && obj.getClass() == boolean.class)) {
            // Boolean.TRUE.equals maps TRUE to true and FALSE to false.
            return ExpressionNodeFactory.createLiteralNode(Boolean.TRUE.equals(obj));
        } else if (obj instanceof List) {
            return fromTemplateObjectArray((List) obj);
        } else if (obj instanceof Map) {
            return fromTemplateObject((Map)obj);
        } else {
            // Fallback for types such as Character: stored as a string literal of toString, and
            // null becomes a null literal.
            return ExpressionNodeFactory.createLiteralNode(obj != null ? obj.toString() : null);
        }
    }

}
