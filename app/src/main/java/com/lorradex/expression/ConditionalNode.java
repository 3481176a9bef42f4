/*
 * Ternary node: the condition is evaluated and judged by the local truthiness rule. Only the
 * chosen branch is then evaluated, so the other branch has no effect and cannot throw. The
 * condition and both branches must be set through the setters before evaluate or toExpression is
 * called.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.ast.ExpressionNode2;
import com.lorradex.ast.Token;
import com.lorradex.token.TokenKind;
import com.lorradex.token.NodeKind;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0,1,244,216})
public class ConditionalNode implements ExpressionNode2 {
    /**
     * 条件表达式
     */
    public Token condition;
    /**
     * true分支
     */
    public Token trueBranch;
    /**
     * false分支
     */
    public Token falseBranch;

    @Override
    public Object evaluate(Map<String, JSONObject> variables) {
        if (isTruthy(condition.evaluate(variables))) {
            return trueBranch.evaluate(variables);
        } else {
            return falseBranch.evaluate(variables);
        }
    }
    
    // Null is false and a String is true unless it is empty. A Boolean is its own value, and a
    // Number is true unless its double value is 0. Any other type, such as a JSONObject, is false.
    private boolean isTruthy(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Because doubleValue is compared, 0, 0L and 0.0 are all false, while NaN is not equal
            // to 0 and so counts as true.
            return ((Number) value).doubleValue() != 0;
        }
        return false;
    }

    @Override
    public TokenKind getKind() {
        return NodeKind.OPERATOR_RESULT;
    }

    @Override
    public void setCondition(Token condition) {
        this.condition = condition;
    }

    @Override
    public void setTrueBranch(Token trueBranch) {
        this.trueBranch = trueBranch;
    }

    @Override
    public void setFalseBranch(Token falseBranch) {
        this.falseBranch = falseBranch;
    }

    @Override
    public String toExpression() {
        return condition.toExpression() + "?" + trueBranch.toExpression() + ":" + falseBranch.toExpression();
    }
    
    @Override
    public String toString() {
        return toExpression();
    }
}
