/*
 * Holds one piece of expression text together with a numeric kind from TokenType and the index and
 * length of its span.
 */
package com.lorrezo.android.mist.core.expression;

public class Token {
    public static class Range {
        final int index;
        final int length;

        Range(int index, int length) {
            this.index = index;
            this.length = length;
        }
    }

    String token;
    int type;
    Range range;

    Token(String token, int type, Range range) {
        this.token = token;
        this.type = type;
        // Keeps its own Range copy rather than the caller's instance; a null range throws
        // NullPointerException here.
        this.range = new Range(range.index, range.length);
    }

    static class TokenType {
        static final int UNKNOWN = 0;
        static final int STRING = 1;
        static final int NUMBER = 2;
        static final int ID = 3;
        static final int OPERATOR = 4;
    }
}
