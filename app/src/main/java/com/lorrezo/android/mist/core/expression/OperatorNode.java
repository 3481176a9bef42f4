/*
 * Defines one shared instance per operator token, and get maps token text to that instance, so
 * callers can compare operators by reference. Arithmetic, comparison, logical and index operators
 * carry a nonzero code, while punctuation and the remaining tokens get code 0 through the
 * one-argument constructor. get folds === into == and != into !==, so the strict and loose
 * spellings share a node; text it does not recognise gives null.
 */
package com.lorrezo.android.mist.core.expression;

/**
 * A simple class represents the operator.
 */
public class OperatorNode {

    static final OperatorNode _ADD = new OperatorNode("+", 0x46);
    static final OperatorNode _SUB = new OperatorNode("-", 0x47);
    static final OperatorNode _MUL = new OperatorNode("*", 0x48);
    static final OperatorNode _DIV = new OperatorNode("/", 0x49);
    static final OperatorNode _MOD = new OperatorNode("%", 0x4a);

    /**
     * A node looked up from "===" prints as "==", because toString returns this stored text.
     */
    static final OperatorNode _EQ = new OperatorNode("==", 75);
    /**
     * The stored text is "!==", so a node looked up from "!=" also prints as "!==".
     */
    static final OperatorNode _NEQ = new OperatorNode("!==", 76);
    static final OperatorNode _GT = new OperatorNode(">", 77);
    static final OperatorNode _GTE = new OperatorNode(">=", 78);

    static final OperatorNode _LT = new OperatorNode("<", 79);
    static final OperatorNode _LTE = new OperatorNode("<=", 80);
    static final OperatorNode _AND = new OperatorNode("&&", 81);
    static final OperatorNode _OR = new OperatorNode("||", 82);
    static final OperatorNode _IDX = new OperatorNode("[", 83);

    static final OperatorNode _QUESTION = new OperatorNode("?");
    static final OperatorNode _COLON = new OperatorNode(":");
    static final OperatorNode _NOT = new OperatorNode("!");
    static final OperatorNode _DOT = new OperatorNode(".");

    static final OperatorNode _IDX_END = new OperatorNode("]");
    static final OperatorNode _BRACKET = new OperatorNode("(");
    static final OperatorNode _BRACKET_END = new OperatorNode(")");
    static final OperatorNode _COMMA = new OperatorNode(",");
    static final OperatorNode _BRACES = new OperatorNode("{");
    static final OperatorNode _BRACES_END = new OperatorNode("}");
    static final OperatorNode _LAMBDA = new OperatorNode("->");

    final String operator;

    public final int code;

    /**
     * Tokens created here get code 0.
     */
    public OperatorNode(String operator) {
        this(operator, 0);
    }

    public OperatorNode(String operator, int code) {
        this.operator = operator;
        this.code = code;
    }

    @Override
    public String toString() {
        return this.operator;
    }


    /**
     * A switch on a String throws NullPointerException when the argument is null, so callers must
     * not pass null.
     */
    static OperatorNode get(String operator) {
        switch (operator) {
            case "+":
                return _ADD;
            case "-":
                return _SUB;
            case "*":
                return _MUL;
            case "/":
                return _DIV;
            case "%":
                return _MOD;
            // These cases fall through, so both spellings return the same instance.
            case "==":
            case "===":
                return _EQ;
            case "!=":
            case "!==":
                return _NEQ;
            case ">":
                return _GT;
            case ">=":
                return _GTE;
            case "<":
                return _LT;
            case "<=":
                return _LTE;
            case "&&":
                return _AND;
            case "||":
                return _OR;
            case "[":
                return _IDX;
            case "?":
                return _QUESTION;
            case ":":
                return _COLON;
            case "!":
                return _NOT;
            case ".":
                return _DOT;
            case "]":
                return _IDX_END;
            case "(":
                return _BRACKET;
            case ")":
                return _BRACKET_END;
            case ",":
                return _COMMA;
            case "{":
                return _BRACES;
            case "}":
                return _BRACES_END;
            case "->":
                return _LAMBDA;
            // Text that is not a known operator, such as "=" or "**", gives null.
            default:
                return null;
        }
    }
}
