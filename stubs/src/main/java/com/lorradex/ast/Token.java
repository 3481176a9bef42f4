/*
 * Stand-in for com.lorradex.ast.Token of the ad SDK's expression language, which is not in the
 * first commit: a node of a parsed expression. Variables are looked up in the object that the
 * map holds under "default_key".
 */
package com.lorradex.ast;

import com.lorradex.token.TokenKind;

import org.json.JSONObject;

import java.util.Map;

public interface Token {

    Object evaluate(Map<String, JSONObject> variables);

    TokenKind getKind();

    String toExpression();
}
