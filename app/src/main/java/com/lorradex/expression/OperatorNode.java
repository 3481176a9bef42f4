/*
 * Node that holds only an operator type for a parsed operator token. Its kind is the operator
 * itself and its text is the operator's symbol.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.ast.Token;
import com.lorradex.token.TokenType;
import com.lorradex.token.TokenKind;
import com.lorradex.annotation.VersionInfo;

/**
 * 操作符节点<br>
 * 只保存操作符类型,本身不能求值<br>
 */
@VersionInfo(version = {0, 1, 244, 262})
public class OperatorNode implements Token {

    public final TokenType operator;

    public OperatorNode(TokenType operator) {
        this.operator = operator;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> variables) {
        // Evaluating always throws, so a tree that still holds one of these nodes cannot be
        // evaluated.
        throw new UnsupportedOperationException();
    }

    @Override
    public TokenKind getKind() {
        return operator;
    }

    @Override
    public String toExpression() {
        return operator.getSymbol();
    }

    @Override
    public String toString() {
        return toExpression();
    }

}
