/*
 * Stand-in for com.lorradex.token.TokenKind of the ad SDK's expression language, which is not in
 * the first commit: the kind of a parsed token or node, either an operator or a node kind.
 */
package com.lorradex.token;

public interface TokenKind {
}
