/*
 * Parses an expression string by recursive descent into a Token tree, with one Parser method per
 * precedence level, and evaluates that tree against JSON data. compile starts at parseTernary,
 * rejects leftover text and turns every IllegalArgumentException into a null result. evaluate
 * wraps the data in a variable map and asks the root node for the value. Parser keeps only the
 * text and a cursor, which accept and parsePrimary move forward.
 */
package com.lorradex.expression;

import android.text.TextUtils;

import com.lorradex.ast.Token;
import com.lorradex.token.TokenType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Compiles an expression of the template language into a tree of nodes and evaluates it against
 * a JSON object, whose fields are the expression's variables.
 * <p>
 * The language has numbers, true, false and null, variable paths such as "a.b[2].c",
 * parentheses and, from the tightest binding: {@code * %}, {@code + -}, {@code > <},
 * {@code == !=}, {@code &&} and {@code cond ? a : b}.
 */
public class ExpressionCompiler {
    /**
     * The whole parsed tree; evaluate and toExpression both delegate to it.
     */
    public final Token root;

    public ExpressionCompiler(Token root) {
        this.root = root;
    }

    // Returns null for a blank or malformed expression.
    public static ExpressionCompiler compile(String expression) {
        // Null, empty and whitespace-only text all return null before any parsing.
        if (TextUtils.isEmpty(expression) || expression.trim().isEmpty()) {
            return null;
        }
        try {
            Parser parser = new Parser(expression);
            Token root = parser.parseTernary();
            // Text left after a complete expression makes it malformed: "1 2" parses 1, sees "2"
            // remaining and returns null.
            if (parser.peek() != null) {
                return null;
            }
            return new ExpressionCompiler(root);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Object evaluate(JSONObject data) {
        Map<String, JSONObject> variables = new HashMap<>();
        // The tree sees the data only through this entry under the key "default_key".
        variables.put("default_key", data);
        return root.evaluate(variables);
    }

    public String toExpression() {
        return root.toExpression();
    }

    static class Parser {
        final String text;
        int pos;

        Parser(String text) {
            this.text = text;
        }

        // The next operator or word without consuming it, or null at the end.
        String peek() {
            skipSpaces();
            if (pos >= text.length()) {
                return null;
            }
            // The first TokenType, in declaration order, whose symbol starts at pos wins;
            // otherwise the single character there is returned.
            for (TokenType type : TokenType.values()) {
                if (text.startsWith(type.getSymbol(), pos)) {
                    return type.getSymbol();
                }
            }
            return String.valueOf(text.charAt(pos));
        }

        boolean accept(TokenType type) {
            skipSpaces();
            // On a match the cursor moves past the symbol; on no match it moves only past spaces.
            if (text.startsWith(type.getSymbol(), pos)) {
                pos += type.getSymbol().length();
                return true;
            }
            return false;
        }

        void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /**
         * The condition is parsed at the && level, so "a && b ? x : y" tests a && b, and both
         * branches recurse here, so "a ? b : c ? d : e" groups as a ? b : (c ? d : e).
         */
        Token parseTernary() {
            Token condition = parseAnd();
            if (!accept(TokenType.QUESTION)) {
                return condition;
            }
            Token whenTrue = parseTernary();
            if (!accept(TokenType.COLON)) {
                throw new IllegalArgumentException("':' expected at " + pos);
            }
            Token whenFalse = parseTernary();
            ConditionalNode node = new ConditionalNode();
            node.setCondition(condition);
            node.setTrueBranch(whenTrue);
            node.setFalseBranch(whenFalse);
            return node;
        }

        Token parseAnd() {
            Token left = parseEquality();
            // Each loop from here down folds to the left, so "a - b - c" becomes (a - b) - c, and
            // a level returns only when its operators run out.
            while (accept(TokenType.DOUBLE_AMP)) {
                left = join(new AndNode(), left, parseEquality());
            }
            return left;
        }

        Token parseEquality() {
            Token left = parseRelational();
            while (true) {
                if (accept(TokenType.EQ)) {
                    left = join(new EqualNode(), left, parseRelational());
                } else if (accept(TokenType.NOT_EQ)) {
                    left = join(new NotEqualNode(), left, parseRelational());
                } else {
                    return left;
                }
            }
        }

        Token parseRelational() {
            Token left = parseAdditive();
            while (true) {
                if (accept(TokenType.GT)) {
                    left = join(new GreaterThanNode(), left, parseAdditive());
                } else if (accept(TokenType.LT)) {
                    left = join(new LessThanNode(), left, parseAdditive());
                } else {
                    return left;
                }
            }
        }

        Token parseAdditive() {
            Token left = parseMultiplicative();
            while (true) {
                if (accept(TokenType.PLUS)) {
                    left = join(new AddNode(), left, parseMultiplicative());
                } else if (accept(TokenType.MINUS)) {
                    left = join(new SubtractNode(), left, parseMultiplicative());
                } else {
                    return left;
                }
            }
        }

        Token parseMultiplicative() {
            Token left = parsePrimary();
            while (true) {
                if (accept(TokenType.MULTI)) {
                    left = join(new MultiplyNode(), left, parsePrimary());
                } else if (accept(TokenType.MOD)) {
                    left = join(new ModNode(), left, parsePrimary());
                } else {
                    return left;
                }
            }
        }

        Token parsePrimary() {
            skipSpaces();
            if (accept(TokenType.LEFT_PAREN)) {
                Token inner = parseTernary();
                if (!accept(TokenType.RIGHT_PAREN)) {
                    throw new IllegalArgumentException("')' expected at " + pos);
                }
                return inner;
            }
            if (pos >= text.length()) {
                throw new IllegalArgumentException("operand expected at end");
            }
            int start = pos;
            char c = text.charAt(pos);
            // A minus right before a number is part of the literal: "-3".
            if (Character.isDigit(c) || (c == '-' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
                // This test runs only where an operand is expected, so "5-3" is still a
                // subtraction because parseAdditive consumes the minus before parsePrimary runs,
                // while "5 * -3" reads -3 as one literal and "-a" is rejected.
                pos++;
                // Digits and dots are collected without checking how many dots there are, and the
                // text goes to NumberNode as written.
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                return new NumberNode(text.substring(start, pos));
            }
            // A word runs over letters, digits, '_', '.', '[', ']' and '$', so a whole path like
            // "a.b[2].c" is one VariableNode; a leading digit was already taken as a number.
            while (pos < text.length() && isPathChar(text.charAt(pos))) {
                pos++;
            }
            // No word characters at all, as with "=" or "-a", means no operand can start here.
            if (start == pos) {
                throw new IllegalArgumentException("unexpected '" + c + "' at " + pos);
            }
            String word = text.substring(start, pos);
            // Keywords match in any case, so "TRUE" and "Null" are keywords too.
            if (word.equalsIgnoreCase("true") || word.equalsIgnoreCase("false") || word.equalsIgnoreCase("null")) {
                return new KeywordNode(word);
            }
            return new VariableNode(word);
        }

        static boolean isPathChar(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '[' || c == ']' || c == '$';
        }

        /**
         * Fills both operands and returns the same node, so the loops can replace left with it.
         */
        static Token join(BinaryNode node, Token left, Token right) {
            node.setLeft(left);
            node.setRight(right);
            return node;
        }
    }
}
