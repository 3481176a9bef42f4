/*
 * Stand-in for com.lorradex.token.TokenType of the ad SDK's expression language, which is not in
 * the first commit: the operators with their symbols and binding strength (higher binds tighter).
 */
package com.lorradex.token;

public enum TokenType implements TokenKind {
    MULTI("*", 5),
    MOD("%", 5),
    PLUS("+", 4),
    MINUS("-", 4),
    GT(">", 3),
    LT("<", 3),
    EQ("==", 2),
    NOT_EQ("!=", 2),
    DOUBLE_AMP("&&", 1),
    QUESTION("?", 0),
    COLON(":", 0),
    LEFT_PAREN("(", -1),
    RIGHT_PAREN(")", -1);

    private final String symbol;
    private final int precedence;

    TokenType(String symbol, int precedence) {
        this.symbol = symbol;
        this.precedence = precedence;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getPrecedence() {
        return precedence;
    }
}
