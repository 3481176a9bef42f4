/*
 * Stand-in for com.lorradex.token.NodeKind of the ad SDK's expression language, which is not in
 * the first commit: the kinds of value nodes.
 */
package com.lorradex.token;

public enum NodeKind implements TokenKind {
    CONSTANT,
    NUMBER,
    VARIABLE,
    OPERATOR_RESULT
}
