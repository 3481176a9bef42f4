/*
 * Base class for two-operand nodes. The constructor fixes the operator, a builder fills in the
 * operands through setLeft and setRight, and subclasses supply evaluate.
 */
package com.lorradex.expression;

import com.lorradex.ast.Token;
import com.lorradex.token.TokenType;
import com.lorradex.token.TokenKind;
import com.lorradex.token.NodeKind;
import com.lorradex.annotation.VersionInfo;

/**
 * 二元运算符抽象节点
 *
 */
@VersionInfo(version = {0, 1, 244, 230})
public abstract class BinaryNode implements Token {

    public Token leftOperand;
    public Token rightOperand;
    public TokenType operator;

    public BinaryNode(TokenType operator) {
        this.operator = operator;
    }

    public void setLeft(Token left) {
        leftOperand = left;
    }

    public void setRight(Token right) {
        rightOperand = right;
    }

    @Override
    public TokenKind getKind() {
        return NodeKind.OPERATOR_RESULT;
    }

    @Override
    public String toExpression() {
        // Both operands must be set before this is called, and the pieces are joined with no
        // spaces.
        return leftOperand.toExpression() + operator.getSymbol() + rightOperand.toExpression();
    }

    @Override
    public String toString() {
        return toExpression();
    }

}
