/*
 * Less-than node: the right operand is evaluated only when the left one is non-null, and a null on
 * either side yields null. The right value is cast to Number before the shared comparison, so it
 * must be numeric.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.token.TokenType;
import com.lorradex.compare.LessThan;

/**
 * 小于表达式节点
 *
 */
@VersionInfo(version = {0, 1, 244, 257})
public class LessThanNode extends BinaryNode {

    public LessThanNode() {
        super(TokenType.LT);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> variables) {
        Object leftValue = leftOperand.evaluate(variables);
        if (leftValue == null) {
            return null;
        }
        Object rightValue = rightOperand.evaluate(variables);
        if (rightValue == null) {
            return null;
        }
        return LessThan.lessThan(leftValue, (Number)rightValue);
    }
}
