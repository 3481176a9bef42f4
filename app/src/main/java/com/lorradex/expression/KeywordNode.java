package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.ast.Token;
import com.lorradex.token.TokenKind;
import com.lorradex.token.NodeKind;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 244, 218})
public class KeywordNode implements Token {

    public final Object keywordValue;

    public KeywordNode(String keyword) {
        // Matching ignores case, so "TRUE" and "Null" are accepted; any other word throws
        // IllegalArgumentException.
        if (keyword.equalsIgnoreCase("true")) {
            keywordValue = true;
        } else if (keyword.equalsIgnoreCase("false")) {
            keywordValue = false;
        } else if (keyword.equalsIgnoreCase("null")) {
            keywordValue = null;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Object evaluate(Map<String, JSONObject> variables) {
        return keywordValue;
    }

    @Override
    public TokenKind getKind() {
        return NodeKind.CONSTANT;
    }

    @Override
    public String toString() {
        return "KeywordNode [keywordValue=" + keywordValue + "]";
    }

    @Override
    public String toExpression() {
        // Null prints as upper-case "NULL" while booleans print lower-case, e.g. "true".
        return keywordValue != null ? keywordValue.toString() : "NULL";
    }
}
