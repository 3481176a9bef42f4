/*
 * Turns an expression string into a tree of ExpressionNode objects by recursive descent over
 * tokens read from a Lexer. The static parse entry builds a fresh parser and calls
 * parseExpression. That call descends through one method per precedence level, from the
 * conditional down to the primary forms. Afterwards parse checks the lexer for errors and leftover
 * tokens. Each binary level parses its tighter operand first, and a helper with an underscore
 * prefix then folds repeated operators into left-nested BinaryExpressionNode objects. Failure is
 * signalled by returning null with a message in mError, which parse logs or, in debug mode,
 * throws.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An instance holds per-parse state, namely the lexer position and the error message, so each
 * parse call creates its own instance; only DEBUG is shared between them.
 */
public class ExpressionParser {
    /**
     * debug模式，debug模式下解析异常直接抛出
     */
    private static boolean DEBUG;

    /**
     * set debug mode
     *
     * @param debug true for debug, otherwise not
     */
    public static void setDEBUG(boolean debug) {
        // The flag is static, so the setting applies to every parser from the next parse call on.
        DEBUG = debug;
    }

    /**
     * 待解析的表达式
     */
    Lexer mLexer;

    /**
     * 解析错误信息
     */
    String mError;

    /**
     * 初始化解析器
     *
     * @param expressionCode 待解析的表达式
     * @return 当前解析器
     */
    public ExpressionParser initWithCode(String expressionCode) {
        // Only the first call creates the lexer. A later call on the same parser keeps the old
        // lexer and ignores the new code, so each expression needs a fresh parser.
        if (mLexer == null) {
            mLexer = new Lexer(expressionCode);
        }
        return this;
    }

    /**
     * Cuts the token's text straight out of the lexer source using its range index and length; for
     * example, index 4 and length 2 in 'a + bc' give 'bc'. A null token gives null, which
     * String.format later prints as the text null.
     */
    String getTokenName(Token token) {
        if (token != null) {
            return mLexer.source.substring(token.range.index, token.range.index + token.range.length);
        } else {
            return null;
        }
    }

    /**
     * parsing code to expression node
     *
     * @param expressionCode expression code
     * @return a ExpressionNode when succeed, or null if failed
     */
    public static ExpressionNode parse(String expressionCode) {
        // Empty or null code is rejected with an exception before any lexing, whereas all other
        // failures are logged and answered with null.
        if (TextUtils.isEmpty(expressionCode)) {
            throw new IllegalArgumentException("empty expression.");
        }
        ExpressionParser parser = new ExpressionParser().initWithCode(expressionCode);
        ExpressionNode node = null;
        // Any throwable from the descent is caught here. In debug mode it is rethrown wrapped with
        // the source text; otherwise it is logged and the method returns null at once, skipping
        // the checks below.
        try {
            node = parser.parseExpression();
        } catch (Throwable e) {
            String msg = "error occur while parse expression: '" + expressionCode + "'.";
            if (DEBUG) {
                throw new RuntimeException(msg, e);
            }
            ExpressionContext.getLogger().log(6, msg, e);
            return null;
        }
        // A lexer error discards any tree already built and is copied into mError.
        if (null != parser.mLexer.error) {
            parser.mError = parser.mLexer.error;
            node = null;
        }
        // A token still pending after the descent means the grammar stopped early; for example, 'a
        // b' parses 'a' and leaves 'b', giving the redundant token message. This message
        // overwrites any lexer error copied just above.
        Token token = parser.mLexer.lookAhead();
        if (token != null) {
            String tokenName = parser.getTokenName(token);
            if (node != null) {
                parser.mError = String.format("parse expression failure with redundant token '%s'",
                    tokenName);
            } else {
                parser.mError = String.format("unexpected token '%s'", tokenName);
            }
        }
        // A null result with no message means some level returned null without saying why. The
        // message then names the pending token, or the last consumed one when none is pending.
        if (parser.mError == null && node == null) {
            token = parser.mLexer.lookAhead() != null ? parser.mLexer.lookAhead() : parser.mLexer.lastToken;
            parser.mError = String.format("expression failure near token '%s'",
                parser.getTokenName(token));
        }
        // The message is reported only here. When a tree was built but a redundant token was
        // found, the error is logged (or thrown in debug mode), yet the tree is still returned
        // below.
        if (parser.mError != null) {
            String msg = "error occur while parse expression:" + parser.mError + " code:'"
                + expressionCode + "'.";
            if (DEBUG) {
                throw new RuntimeException(msg);
            }
            ExpressionContext.getLogger().log(6, msg, null);
        }
        return node;
    }

    /**
     * 验证导航之后是否是指定的操作符
     *
     * @param operator 待验证的操作符
     * @param aheadCount 验证位置之前所需跳过的Token数
     * @return 是否是指定操作符
     */
    boolean lookOperator(String operator, int aheadCount) {
        // aheadCount is the number of tokens to skip: 0 inspects the next token and 1 the one
        // after it. Nothing is consumed, and the whole token text is compared, so '<' never
        // matches a '<=' token.
        Token token = mLexer.lookAhead(aheadCount);
        // token type 4: operator
        return token != null && token.type == 4
               && operator.equals(token.token);
    }

    /**
     * 验证当前导航是否是指定的操作符
     *
     * @param operator 待验证的操作符
     * @return 是否是指定操作符
     */
    boolean lookOperator(String operator) {
        return lookOperator(operator, 0);
    }

    /**
     * 解析一个操作符
     *
     * @param operator 待解析的操作符
     * @return 一个操作符表达式节点，如果验证不通过则返回null
     */
    OperatorNode parseOperator(String operator) {
        OperatorNode opNode = null;
        // The token is consumed only when it matches. A failed call leaves the lexer untouched, so
        // callers can try several operators in a row.
        if (lookOperator(operator)) {
            opNode = OperatorNode.get(mLexer.nextToken().token);
        }
        return opNode;
    }

    /**
     * 解析一个标识符
     *
     * @return 一个标识符表达式节点，如果验证不通过则返回null
     */
    IdentifierNode parseIdentifier() {
        // true and false are excluded so they stay boolean literals; the token is consumed only
        // when it is accepted.
        Token token = mLexer.lookAhead();
        // token type 3: identifier
        if (token != null && token.type == 3
            && !"true".equals(token.token) && !"false".equals(token.token)) {
            return ExpressionNodeFactory.createIdentifier(mLexer.nextToken().token);
        }
        return null;
    }

    /**
     * 解析一个字面量：
     * <br>
     * number；string；identifier；
     *
     * @return 一个字面量的表达式节点；如果验证不通过则返回null
     */
    LiteralNode parseLiteral() {
        // A token that is not a literal is left unconsumed and null is returned, so
        // parsePrimaryExpression can try other forms on the same token.
        Token token = mLexer.lookAhead();
        if (token == null) {
            return null;
        }
        Object value;
        Class<?> valueType;

        // token types: 1 string, 2 number, 3 identifier
        switch (token.type) {
            case 1:
                return ExpressionNodeFactory.createLiteralNode(mLexer.nextToken().token,
                    String.class);

            case 2:
                token = mLexer.nextToken();
                String stringVal = token.token;

                // 根据不同的类型采用不同的解析实现

                // 默认情况下，解析为Long型
                valueType = long.class;

                // An empty number text yields Integer 0.
                if (TextUtils.isEmpty(stringVal)) {
                    value = 0;
                    valueType = int.class;

                } else if (stringVal.endsWith("f")) {
                    // xxf
                    valueType = double.class;
                    // With an f suffix, the text minus its last character is parsed as a float and
                    // widened to double; '1.5f' gives 1.5 as a Double literal.
                    try {
                        value = (double) Float.parseFloat(stringVal.substring(0, stringVal.length() - 1));
                    } catch (Throwable ignored) {
                        value = 0.0f;
                    }

                } else if (stringVal.endsWith("d")) {
                    // xxd
                    valueType = double.class;
                    // With a d suffix, '2d' parses '2' and gives the Double 2.0.
                    try {
                        value = Double.parseDouble(stringVal.substring(0, stringVal.length() - 1));
                    } catch (Throwable ignored) {
                        value = 0.0d;
                    }

                } else if (stringVal.contains(".")) {
                    // 包含“.”认为是Float/Double型
                    valueType = double.class;
                    // Suffixes are checked before the dot, so '3.5' reaches this branch and gives
                    // Double 3.5, while '3.5f' took the float path.
                    try {
                        value = Double.parseDouble(stringVal);
                    } catch (Throwable ignored) {
                        value = 0.0d;
                    }

                } else {
                    // 其他以Long型解析
                    try {
                        // Whole numbers become Integer when they fit and Long otherwise. The
                        // comparison unboxes to long and tests it against the widened int, so '42'
                        // gives Integer 42, while '3000000000' wraps to a different int and stays
                        // Long. Text that Long.parseLong rejects falls back to Integer 0.
                        Long number = Long.parseLong(stringVal);
                        if (number == number.intValue()) {
                            value = number.intValue();
                            valueType = int.class;
                        } else {
                            value = number;
                        }
                    } catch (Throwable ignored) {
                        value = 0;
                        valueType = int.class;
                    }
                }

                // 针对达式进行类型优化
                if (valueType == long.class) {
                    // The primitive class tags are mapped to boxed classes for the node: long to
                    // Long, int to Integer and double to Double.
                    return ExpressionNodeFactory.createLiteralNode(value, Long.class);
                } else if (valueType == int.class) {
                    return ExpressionNodeFactory.createLiteralNode(value, Integer.class);
                } else if (valueType == double.class || valueType == float.class) {
                    return ExpressionNodeFactory.createLiteralNode(value, Double.class);
                }
                return ExpressionNodeFactory.createLiteralNode(value, valueType);

            case 3:
                String identifier = token.token;
                // nil and null both map to the shared NULL node. The four keyword words are
                // consumed here, while any other identifier is left for parseIdentifier.
                if ("nil".equals(identifier) || "null".equals(identifier)) {
                    mLexer.nextToken();
                    return ExpressionNodeFactory.NULL;

                } else if ("true".equals(identifier)) {
                    mLexer.nextToken();
                    return ExpressionNodeFactory.TRUE;

                } else if ("false".equals(identifier)) {
                    mLexer.nextToken();
                    return ExpressionNodeFactory.FALSE;
                }
        }
        // Reached for identifiers that are not keywords and for every other token type, such as
        // operators.
        return null;
    }

    /**
     * 解析一个表达式
     *
     * @return 一个表达式节点，如果验证失败返回null
     */
    ExpressionNode parseExpression() {
        // This is the entry to the precedence chain. Nested positions such as call arguments,
        // indexes and branch values call back here, so each of them accepts a full expression,
        // including a conditional.
        return parseConditionalExpression();
    }

    /**
     * 解析一个三目表达式
     *
     * @return 一个三目表达式节点，如果验证失败返回null
     */
    ExpressionNode parseConditionalExpression() {
        // The condition is parsed one level tighter, at ||, so 'a || b ? c : d' tests 'a || b'.
        ExpressionNode condition = parseLogicalOrExpression();
        if (condition != null) {
            if (parseOperator("?") != null) {
                // expr1 ? : expr3
                ExpressionNode expr1 = null;
                // A ':' directly after '?' is accepted and leaves the middle branch null, so 'a ?:
                // b' builds a node with no middle expression.
                if (parseOperator(":") == null) {
                    expr1 = parseExpression();
                    if (expr1 == null || parseOperator(":") == null) {
                        return null;
                    }
                }

                // The else branch recurses into this same level, making the operator right-nested:
                // 'a ? b : c ? d : e' becomes a ? b : (c ? d : e).
                ExpressionNode expr3 = parseConditionalExpression();
                if (expr3 == null) {
                    return null;
                }
                return new ConditionalExpressionNode(condition, expr1, expr3);
            }
            return condition;
        }
        return null;
    }

    /**
     * 解析一个逻辑或表达式
     *
     * @return 一个逻辑或表达式节点，如果验证失败返回null
     */
    ExpressionNode parseLogicalOrExpression() {
        ExpressionNode leftNode = parseLogicalAndExpression();
        if (leftNode != null) {
            return _parseLogicalOrExpression(leftNode);
        }
        return null;
    }

    /**
     * 解析一个逻辑或表达式的复合式
     *
     * @param leftNode 已经解析完成的左表达式数点
     * @return 一个逻辑或表达式节点，如果验证失败返回null
     */
    ExpressionNode _parseLogicalOrExpression(ExpressionNode leftNode) {
        // A '||' with no right operand makes the whole level fail with null, and the '||' token
        // stays consumed.
        OperatorNode opNode = parseOperator("||");
        if (opNode != null) {
            ExpressionNode rightNode = parseLogicalAndExpression();
            if (rightNode == null) {
                return null;
            }
            BinaryExpressionNode composeNode = new BinaryExpressionNode(opNode, leftNode, rightNode);
            // Folds by tail recursion. For 'a || b || c', (a || b) is built first and passed back
            // in as the new left side, which then gives ((a || b) || c).
            return _parseLogicalOrExpression(composeNode);
        }
        return leftNode;
    }

    /**
     * 解析一个逻辑与表达式
     *
     * @return 一个逻辑与表达式节点，如果验证失败返回null
     */
    ExpressionNode parseLogicalAndExpression() {
        ExpressionNode leftNode = parseEqualityExpression();
        if (leftNode != null) {
            return _parseLogicalAndExpression(leftNode);
        }
        return null;
    }

    /**
     * 解析一个逻辑与表达式的复合式
     *
     * @param leftNode 已经解析完成的左表达式数点
     * @return 一个逻辑与表达式节点，如果验证失败返回null
     */
    ExpressionNode _parseLogicalAndExpression(ExpressionNode leftNode) {
        OperatorNode opNode = parseOperator("&&");
        if (opNode != null) {
            ExpressionNode rightNode = parseEqualityExpression();
            if (rightNode == null) {
                return null;
            }
            BinaryExpressionNode composeNode = new BinaryExpressionNode(opNode, leftNode, rightNode);
            // Same left fold as at the || level; && binds tighter because its operands come from
            // parseEqualityExpression.
            return _parseLogicalAndExpression(composeNode);
        }
        return leftNode;
    }

    /**
     * 解析一个逻辑等式表达式
     *
     * @return 一个逻辑等式表达式节点，如果验证失败返回null
     */
    ExpressionNode parseEqualityExpression() {
        ExpressionNode leftNode = parseRelationalExpression();
        if (leftNode != null) {
            return _parseEqualityExpression(leftNode);
        }
        return null;
    }

    /**
     * 解析一个逻辑等式表达式的复合式
     *
     * @param leftNode 已经解析完成的左表达式数点
     * @return 一个逻辑等式表达式节点，如果验证失败返回null
     */
    ExpressionNode _parseEqualityExpression(ExpressionNode leftNode) {
        // Because whole tokens are matched, the order of the four tries doesn't change which
        // operator is taken. Equality chains fold left, so 'a == b != c' is (a == b) != c.
        OperatorNode opNode = parseOperator("===");
        if (opNode == null) {
            opNode = parseOperator("==");
        }
        if (opNode == null) {
            opNode = parseOperator("!==");
            if (opNode == null) {
                opNode = parseOperator("!=");
            }
        }
        if (opNode != null) {
            ExpressionNode rightNode = parseRelationalExpression();
            if (rightNode == null) {
                return null;
            }
            BinaryExpressionNode composeNode = new BinaryExpressionNode(opNode, leftNode, rightNode);
            return _parseEqualityExpression(composeNode);
        }
        return leftNode;
    }

    /**
     * 解析一个逻辑关系表达式
     *
     * @return 一个逻辑关系表达式节点，如果验证失败返回null
     */
    ExpressionNode parseRelationalExpression() {
        ExpressionNode leftNode = parseAdditiveExpression();
        if (leftNode != null) {
            return _parseRelationalExpression(leftNode);
        }
        return null;
    }

    /**
     * 解析一个逻辑关系表达式的复合式
     *
     * @param leftNode 已经解析完成的左表达式数点
     * @return 一个逻辑关系表达式节点，如果验证失败返回null
     */
    ExpressionNode _parseRelationalExpression(ExpressionNode leftNode) {
        OperatorNode opNode = parseOperator("<");
        if (opNode == null) {
            opNode = parseOperator(">");
            if (opNode == null) {
                opNode = parseOperator("<=");
                if (opNode == null) {
                    opNode = parseOperator(">=");
                }
            }
        }
        if (opNode != null) {
            ExpressionNode rightNode = parseAdditiveExpression();
            if (rightNode == null) {
                return null;
            }
            BinaryExpressionNode composeNode = new BinaryExpressionNode(opNode, leftNode, rightNode);
            // Chains like 'a < b < c' are accepted and fold as (a < b) < c.
            return _parseRelationalExpression(composeNode);
        }
        return leftNode;
    }

    /**
     * 解析一个加式表达式
     *
     * @return 一个加式表达式节点，如果验证失败返回null
     */
    ExpressionNode parseAdditiveExpression() {
        ExpressionNode leftNode = parseMultiplicativeExpression();
        if (leftNode != null) {
            return _parseAdditiveExpression(leftNode);
        }
        return null;
    }

    /**
     * 解析一个加式表达式的复合式
     *
     * @param leftNode 已经解析完成的左表达式数点
     * @return 一个加式表达式节点，如果验证失败返回null
     */
    ExpressionNode _parseAdditiveExpression(ExpressionNode leftNode) {
        // Binary + and - are tried only after a full multiplicative operand. A sign at the start
        // of an operand therefore goes to the unary level, so 'a - -b' is a minus (negated b).
        OperatorNode opNode = parseOperator("+");
        if (opNode == null) {
            opNode = parseOperator("-");
        }
        if (opNode != null) {
            ExpressionNode rightNode = parseMultiplicativeExpression();
            if (rightNode == null) {
                return null;
            }
            BinaryExpressionNode composeNode = new BinaryExpressionNode(opNode, leftNode, rightNode);
            // The left fold gives 'a - b - c' the shape ((a - b) - c), which is the order
            // subtraction needs.
            return _parseAdditiveExpression(composeNode);
        }
        return leftNode;
    }

    /**
     * 解析一个乘式表达式
     *
     * @return 一个乘式表达式节点，如果验证失败返回null
     */
    ExpressionNode parseMultiplicativeExpression() {
        ExpressionNode leftNode = parseUnaryExpression();
        if (leftNode != null) {
            return _parseMultiplicativeExpression(leftNode);
        }
        return null;
    }

    /**
     * 解析一个乘式表达式的复合式
     *
     * @param leftNode 已经解析完成的左表达式数点
     * @return 一个乘式表达式节点，如果验证失败返回null
     */
    ExpressionNode _parseMultiplicativeExpression(ExpressionNode leftNode) {
        // '*', '/' and '%' share one precedence level, so 'a * b % c' is (a * b) % c, and in 'a +
        // b * c' the product sits under the + node.
        OperatorNode opNode = parseOperator("*");
        if (opNode == null) {
            opNode = parseOperator("/");
        }
        if (opNode == null) {
            opNode = parseOperator("%");
        }
        if (opNode != null) {
            ExpressionNode rightNode = parseUnaryExpression();
            if (rightNode == null) {
                return null;
            }
            BinaryExpressionNode composeNode = new BinaryExpressionNode(opNode, leftNode, rightNode);
            return _parseMultiplicativeExpression(composeNode);
        }
        return leftNode;
    }

    /**
     * 解析一个Unary表达式
     *
     * @return 一个Unary表达式节点，如果验证失败返回null
     */
    ExpressionNode parseUnaryExpression() {
        // Prefix operators recurse, so they stack: '!!a' is !(!a) and '-+a' is -(+a). The node
        // keeps only the operator text, not the OperatorNode.
        OperatorNode unaryOp = parseUnaryOperator();
        if (unaryOp != null) {
            ExpressionNode node = parseUnaryExpression();
            if (node == null) {
                return null;
            }
            return new UnaryExpressionNode(unaryOp.operator, node);
        }
        return parsePostfixExpression();
    }

    /**
     * 解析一个Unary操作符
     *
     * @return 一个Unary操作符，如果验证失败返回null
     */
    OperatorNode parseUnaryOperator() {
        // Only !, + and - are prefix operators; their order is irrelevant because a token matches
        // at most one of them.
        OperatorNode node = parseOperator("!");
        if (node != null) {
            return node;
        }
        node = parseOperator("+");
        if (node != null) {
            return node;
        }
        return parseOperator("-");
    }

    /**
     * 解析一个Postfix表达式
     *
     * @return 一个Postfix表达式节点，如果验证失败返回null
     */
    ExpressionNode parsePostfixExpression() {
        // Postfix parts bind tighter than any prefix, so '-a[0]' negates the indexed value.
        ExpressionNode baseNode = parsePrimaryExpression();
        if (baseNode == null) {
            return null;
        }
        return parsePostfixExpression2(baseNode);
    }

    /**
     * 解析一个Postfix表达式的复合式
     *
     * @param baseNode 已经解析完成的基本表达式部分
     * @return 一个Postfix表达式节点，如果验证失败返回null
     */
    ExpressionNode parsePostfixExpression2(ExpressionNode baseNode) {
        // Indexing reuses BinaryExpressionNode with the '[' operator node, the base on the left
        // and the index on the right. Each postfix part wraps the previous result and recurses, so
        // 'a[0].b(1)[2]' nests from left to right.
        OperatorNode op = parseOperator("[");
        if (op != null) {
            // Array Expression Node
            ExpressionNode indexExp = parseExpression();
            if (indexExp == null) {
                return null;
            }
            if (parseOperator("]") == null) {
                mError = "error ']'";
                return null;
            }
            BinaryExpressionNode arrayExpNode = new BinaryExpressionNode(op, baseNode, indexExp);
            return parsePostfixExpression2(arrayExpNode);

        } else if ((op = parseOperator(".")) != null) {
            // A plain identifier is required after '.'. A member name followed by '(' becomes a
            // call with the receiver as its target; otherwise a FunctionExpressionNode without
            // arguments is built.
            IdentifierNode funcNameNode = parseIdentifier();
            if (funcNameNode == null) {
                return null;
            }
            FunctionExpressionNode funcNode;
            if (parseOperator("(") != null) {
                // Function Expression Node
                ExpressionListNode expListNode = parseExpressionList();
                if (parseOperator(")") == null) {
                    mError = "error ')'";
                    return null;
                }
                funcNode = new FunctionExpressionNode(baseNode, funcNameNode, expListNode);
            } else {
                // 不带参数的函数
                funcNode = new FunctionExpressionNode(baseNode, funcNameNode);
            }
            return parsePostfixExpression2(funcNode);
        }
        return baseNode;
    }

    /**
     * 解析一个ExpressionList
     *
     * @return 一个ExpressionList节点， 如果验证失败返回null
     */
    ExpressionListNode parseExpressionList() {
        // An empty list is valid, as in 'f()'. The first item is optional; only the items after
        // each comma are required.
        ExpressionListNode expList = new ExpressionListNode();
        ExpressionNode exp = parseExpression();
        if (exp != null) {
            expList.add(exp);
        }
        return _parseExpressionList(expList);
    }

    /**
     * 解析一个ExpressionList的复合形式
     *
     * @param leftExp 已经解析完成的leftExpression
     * @return 一个ExpressionList节点， 如果验证失败返回null
     */
    ExpressionListNode _parseExpressionList(ExpressionListNode leftExp) {
        if (parseOperator(",") != null) {
            ExpressionNode rightExp = parseExpression();
            // A comma with no expression after it fails the whole list with null, so 'f(a,)' is
            // rejected.
            if (rightExp == null) {
                return null;
            }
            leftExp.add(rightExp);
            return _parseExpressionList(leftExp);
        }
        return leftExp;
    }

    /**
     * 解析一个KeyValueList
     *
     * @return 一个KeyValueList节点， 如果验证失败返回null
     */
    KeyValueListNode parseKeyValueList() {
        // '{}' yields an empty list. Each entry is a key expression, a ':' and a value expression,
        // and keys can be any expression, not just names.
        KeyValueListNode nodeList = new KeyValueListNode();

        // key - value
        ExpressionNode leftNode = parseExpression();
        if (leftNode == null) {
            return nodeList;
        }
        if (parseOperator(":") == null) {
            mError = "error ':'";
            return null;
        }
        ExpressionNode rightNode = parseExpression();
        if (rightNode == null) {
            return null;
        }
        nodeList.map.put(leftNode, rightNode);
        return _parseKeyValueList(nodeList);
    }

    /**
     * 解析一个KeyValueList的复合形式
     *
     * @param leftNode 已经解析完成的left
     * @return 一个KeyValueList节点， 如果验证失败返回null
     */
    KeyValueListNode _parseKeyValueList(KeyValueListNode leftNode) {
        if (parseOperator(",") != null) {
            ExpressionNode left = parseExpression();
            if (left == null) {
                // A comma followed by no key ends the list normally, so a trailing comma, as in
                // '{a: 1,}', is accepted.
                return leftNode;
            }
            if (parseOperator(":") == null) {
                mError = "error ':'";
                return null;
            }
            ExpressionNode right = parseExpression();
            if (right == null) {
                return null;
            }
            leftNode.map.put(left, right);
            return _parseKeyValueList(leftNode);
        }
        return leftNode;
    }

    /**
     * 解析一个Primary表达式
     *
     * @return 一个Primary表达式节点， 如果验证失败返回null
     */
    ExpressionNode parsePrimaryExpression() {
        // Literals are tried first, so 'true', 'null' and numbers never reach the identifier
        // branch below.
        ExpressionNode node = parseLiteral();
        if (node != null) {
            return node;
        }

        // ( Expression ) or lambda expression
        if (parseOperator("(") != null) {
            // The comma-separated items between the parentheses are collected first, because only
            // what follows ')' shows whether they form a grouping, a comma expression or lambda
            // parameters.
            List<ExpressionNode> expList = new ArrayList<ExpressionNode>();
            ExpressionNode exp = null;
            Token token = mLexer.lookAhead();
            if (!")".equals(token.token)) {
                exp = parseExpression();
                expList.add(exp);
                while (",".equals(mLexer.lookAhead().token)) {
                    mLexer.nextToken();
                    exp = parseExpression();
                    expList.add(exp);
                }
            }
            if (parseOperator(")") == null) {
                mError = "error ')'";
                return null;
            }
            // ')' followed by '->' indicates the peek expression is a lambda expression.
            token = mLexer.lookAhead();
            if (token != null && "->".equals(token.token)) {
                // Every item must be a bare identifier for a lambda. '(a, b) -> a + b' gives
                // parameters a and b, and '() -> 1' gives none, while '(a + 1) -> x' records an
                // error and fails.
                boolean isLambda = true;
                List<String> params = new ArrayList<String>();
                for (ExpressionNode expression : expList) {
                    if (!(expression instanceof IdentifierNode)) {
                        isLambda = false;
                        break;
                    }
                    params.add(((IdentifierNode)expression).identifier);
                }
                if (isLambda) {
                    // This consumes the '->'. The body is a full expression, so it reaches as far
                    // as parseExpression can go.
                    mLexer.nextToken();
                    ExpressionNode expBody = parseExpression();
                    return new LambdaExpressionNode(params.isEmpty() ? Collections.<String>emptyList()
                                                        : params, expBody);
                } else if (mError == null) {
                    mError = "unexpected '->'";
                }
                return null;
            } else if (expList.size() > 1) {
                return new CommaExpressionNode(expList);
            } else if (exp != null){
                return exp;
            } else if (mError == null) {
                mError = "unexpected ')'";
            }
            // an empty '( )' falls through to the identifier / function call below
        } else {
            // Array expression
            if (parseOperator("[") != null) {
                // This is an array literal such as '[a, b]'; '[]' gives an empty element list.
                ExpressionListNode expList = parseExpressionList();
                if (expList == null) {
                    return null;
                }
                if (parseOperator("]") == null) {
                    mError = "error ']'";
                    return null;
                }
                return new ArrayExpressionNode(expList);
            }

            // Object expression
            if (parseOperator("{") != null) {
                // This is an object literal. The key-value list handles the ':' and ',' checks, so
                // this branch only requires the closing brace.
                KeyValueListNode kvList = parseKeyValueList();
                if (kvList == null) {
                    return null;
                }
                if (parseOperator("}") == null) {
                    mError = "error '}'";
                    return null;
                }

                return new ObjectExpressionNode(kvList);
            }

            // Lambda Expression
            if (lookOperator("->", 1)) {
                // An identifier with '->' right after it, as in 'x -> x * 2', is a
                // single-parameter lambda without parentheses. Peeking one token ahead decides
                // this before the identifier is consumed.
                return parseLambdaExpression();
            }
        }

        // Parses a plain name, or a free call when '(' follows: 'max(a, b)' gives a call with a
        // null target and its arguments wrapped in an ArrayExpressionNode. Null here means no
        // primary form matched.
        ExpressionNode identNode = parseIdentifier();
        if (identNode != null && parseOperator("(") != null) {
            // Function call: parse the parameter expression list
            ExpressionListNode expList = parseExpressionList();
            if (expList == null) {
                return null;
            }
            if (parseOperator(")") == null) {
                mError = "error ')'";
                return null;
            }
            ArrayExpressionNode argumentList = new ArrayExpressionNode(expList);
            return new FunctionExpressionNode(null, (IdentifierNode)identNode, argumentList);
        }
        return identNode;
    }

    // LambdaExpression : identifier '->' expression
    LambdaExpressionNode parseLambdaExpression() {
        // Reached from parsePrimaryExpression after lookOperator saw '->' one token ahead; each
        // check below still sets its own message.
        IdentifierNode param = parseIdentifier();
        if (param == null) {
            mError = "identifier is required before '->'";
            return null;
        }
        if (parseOperator("->") == null) {
            mError = "error '->'";
            return null;
        }
        ExpressionNode expression = parseExpression();
        if (expression == null) {
            mError = "expression is required after '->'";
            return null;
        }
        // The node is built with a one-element parameter list holding the identifier's name.
        return new LambdaExpressionNode(Collections.singletonList(param.identifier), expression);
    }
}
