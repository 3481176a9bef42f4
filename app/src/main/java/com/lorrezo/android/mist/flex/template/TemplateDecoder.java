/*
 * Turns a decoded expression tree back into template containers, and turns template containers
 * into fastjson objects. The static decode and decodeByte first run ExpressionDecoder, then a
 * fresh TemplateDecoder walks the root, which must be an object node. parse dispatches on node
 * type: object and array nodes recurse into TemplateObject and TemplateObjectArray, and literals
 * yield their raw value. Unary minus or not on a literal is folded into a plain value, and any
 * other node is kept unchanged, so the result can still hold live expression nodes. convertObject
 * copies a template tree into nested JSONObject and JSONArray containers.
 */
package com.lorrezo.android.mist.flex.template;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.core.expression.ArrayExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionDecoder;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.LiteralNode;
import com.lorrezo.android.mist.core.expression.ObjectExpressionNode;
import com.lorrezo.android.mist.core.expression.UnaryExpressionNode;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 用于将一段表达式还原成一个模版对象。表达式的描述具体可以参考{@link ExpressionDecoder}.
 * <p>
 * 还原后的模版对象，都是{@link Map}或{@link List}，其中value可能包含有表达式的值。
 *
 */
public class TemplateDecoder {
    
    /**
     * 将模版对象转换到普通的JSON对象
     */
    public static Object convertObject(TemplateElement element) {
        // Stays null, and is returned as null, when element is neither a TemplateObject nor a
        // TemplateObjectArray.
        Object object = null;
        if (element instanceof TemplateObject) {
            object = new JSONObject();
            // The element's entrySet is raw-typed, so each item is cast to Map.Entry and each key
            // is cast to String.
            for (Object entryObject : element.entrySet()) {
                Entry entry = (Entry) entryObject;
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Nested template elements are converted recursively; every other value,
                // expression nodes included, is stored by reference.
                if (value instanceof TemplateElement) {
                    ((JSONObject) object).put(key, convertObject((TemplateElement) value));
                } else {
                    ((JSONObject) object).put(key, value);
                }
            }
        } else if (element instanceof TemplateObjectArray) {
            object = new JSONArray();
            // In the array branch each item of entrySet is used directly as an element value, not
            // unpacked as a Map.Entry.
            for (Object value : element.entrySet()) {
                if (value instanceof TemplateElement) {
                    ((JSONArray) object).add(convertObject((TemplateElement) value));
                } else {
                    ((JSONArray) object).add(value);
                }
            }
        }

        return object;
    }

    public static TemplateObject decodeByte(byte[] bytes) {
        ExpressionNode expressionNode = ExpressionDecoder.decodeByte(bytes);
        // TemplateDecoder has no fields, so a new instance per call carries no state between
        // decodes.
        return new TemplateDecoder().decode(expressionNode);
    }

    public static TemplateObject decode(String str) {
        ExpressionNode expressionNode = ExpressionDecoder.decode(str);
        return new TemplateDecoder().decode(expressionNode);
    }

    public TemplateObject decode(ExpressionNode node) {
        // The cast throws ClassCastException when the root is not an object node, so a top-level
        // array expression cannot be decoded here.
        return parseTemplateObject((ObjectExpressionNode) node);
    }

    Object parse(ExpressionNode node) {
        // Default result: node types not handled below are returned as the ExpressionNode itself.
        Object result = node;
        if (node instanceof ObjectExpressionNode) {
            return parseTemplateObject((ObjectExpressionNode) node);
        } else if (node instanceof ArrayExpressionNode) {
            return parseTemplateObjectArray((ArrayExpressionNode) node);
        } else if (node instanceof LiteralNode) {
            LiteralNode literal = (LiteralNode) node;
            // Both arms of the conditional give the literal's value; a null literal yields null.
            return literal.getValue() == null ? null : literal.getValue();
        } else if (node instanceof UnaryExpressionNode) {
            UnaryExpressionNode unaryExpressionNode = ((UnaryExpressionNode) node);
            // Only a unary node whose operand is a literal is folded; any other operand falls
            // through to the default return.
            if (unaryExpressionNode.getOperands() instanceof LiteralNode) {
                LiteralNode literal = (LiteralNode) unaryExpressionNode.getOperands();
                String operator = unaryExpressionNode.getOperator();
                if ("-".equals(operator)) {
                    if (null != literal && literal.getValue() instanceof Number) {
                        // Negation goes through doubleValue, so an integer literal 3 becomes the
                        // Double -3.0.
                        return -((Number) literal.getValue()).doubleValue();
                    } else {
                        // A non-numeric operand is logged at level 3 and replaced by Integer 0
                        // rather than raising an error.
                        ExpressionContext.getLogger().log(3, "unary operator '-' only supports on number type", null);
                        return 0;
                    }
                } else if ("!".equals(operator)) {
                    // Any operator other than "-" or "!" falls through, and the node is kept as
                    // is.
                    return !ExpressionUtils.booleanValue(literal);
                }
            }
        }
        return result;
    }

    TemplateObject parseTemplateObject(ObjectExpressionNode objectExpressionNode) {
        Set<Entry<ExpressionNode, ExpressionNode>> entrySet = ((ObjectExpressionNode) objectExpressionNode).entrySet();
        TemplateObject templateObject = new TemplateObject();
        for (Entry<ExpressionNode, ExpressionNode> entry : entrySet) {
            // Keys are parsed like values. A key that parses to null drops the whole entry, and
            // any other key is stored under its toString.
            Object key = parse(entry.getKey());
            if (key == null) {
                continue;
            }
            Object value = parse(entry.getValue());
            // TemplateObject.put raises containsExpressions when the value is an expression node
            // or a template holding one.
            templateObject.put(key.toString(), value);
        }

        return templateObject;
    }

    TemplateObjectArray parseTemplateObjectArray(ArrayExpressionNode arrayExpressionNode) {
        List<ExpressionNode> nodeList = arrayExpressionNode.getExpressionList();
        TemplateObjectArray templateObjectArray = new TemplateObjectArray();
        for (ExpressionNode node : nodeList) {
            // Null results are added too, so element positions match the source list.
            templateObjectArray.add(parse(node));
        }

        return templateObjectArray;
    }
}
