/*
 * Inequality node, mirroring the equality rules. Both operands are always evaluated. Two nulls
 * give false and exactly one null gives true. Two Numbers use the negated numeric comparison, and
 * other values use the negated equals of the left value.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.token.TokenType;
import com.lorradex.compare.NumberEquals;

/**
 * 不等于表达式节点
 * 
 */
@VersionInfo(version = {0, 1, 244, 101})
public class NotEqualNode extends BinaryNode {

    public NotEqualNode() {
        super(TokenType.NOT_EQ);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> variables) {
        Object leftValue = leftOperand.evaluate(variables);
        Object rightValue = rightOperand.evaluate(variables);
        if (leftValue == null && rightValue == null) {
            return false;
        }
        if (leftValue == null && rightValue != null) {
            return true;
        }
        if (leftValue != null && rightValue == null) {
            return true;
        }
        if (leftValue instanceof Number && rightValue instanceof Number) {
            return !NumberEquals.isEqual((Number) leftValue, (Number) rightValue);
        }
        // For example, Boolean true against the String "true" gives true here.
        return !leftValue.equals(rightValue);
    }

}
