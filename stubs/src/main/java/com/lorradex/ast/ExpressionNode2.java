/*
 * Stand-in for com.lorradex.ast.ExpressionNode2 of the ad SDK's expression language, which is not
 * in the first commit: the conditional node, "condition ? trueBranch : falseBranch".
 */
package com.lorradex.ast;

public interface ExpressionNode2 extends Token {

    void setCondition(Token condition);

    void setTrueBranch(Token trueBranch);

    void setFalseBranch(Token falseBranch);
}
