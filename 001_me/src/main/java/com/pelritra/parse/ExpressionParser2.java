/*
 * Turns a flat token list into one expression tree in three passes. Each token is first checked
 * with TokenCheck. Binary operators are then folded into BinaryNode subtrees one precedence level
 * at a time, and finally ? and : groups are folded into ConditionalNode instances. Each pass walks
 * its sequence left to right and keeps its results on a Deque, so a fold consumes pieces already
 * pushed plus the token being read. isTruthy is a separate helper that holds the truth rule for
 * values.
 */
package com.pelritra.parse;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.ast.ExpressionNode2;
import com.lorradex.ast.Token;
import com.lorradex.expression.AddNode;
import com.lorradex.expression.AndNode;
import com.lorradex.expression.BinaryNode;
import com.lorradex.expression.ConditionalNode;
import com.lorradex.expression.Divide;
import com.lorradex.expression.EqualNode;
import com.lorradex.expression.GreaterOrEqual;
import com.lorradex.expression.GreaterThanNode;
import com.lorradex.expression.LessOrEqual;
import com.lorradex.expression.LessThanNode;
import com.lorradex.expression.LogicalOr;
import com.lorradex.expression.ModNode;
import com.lorradex.expression.MultiplyNode;
import com.lorradex.expression.NotEqualNode;
import com.lorradex.expression.SubtractNode;
import com.lorradex.token.TokenCheck;
import com.lorradex.token.TokenType;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * 表达式解析器
 */
@VersionInfo(value = {0, 1, 0x302, 57})
public class ExpressionParser2 {
    // Input errors throw IllegalArgumentException with the expression cut at curIndex as the
    // message, so curIndex must lie within the expression length.
    public static Token parse(List<Token> tokens, String expression, int curIndex) {

        // 检查所有的数据 Token 是否都有效
        checkTokens(tokens, expression, curIndex);

        // 按照运算优先级进行运算处理
        Deque<Token> stack = reduceByPrecedence(tokens, expression, curIndex);

        // 解析三元运算符
        stack = resolveTernary(stack);

        // Leftovers such as a trailing operator or an unmatched ? mean the tokens did not reduce
        // to a single root.
        if (stack.size() != 1) {
            throw new IllegalStateException();
        }
        return stack.getFirst();
    }

   // Reads left to right, so a ? b : c ? d : e groups as (a ? b : c) ? d : e; each fold fires when
   // the token after a colon arrives.
   private static Deque<Token> resolveTernary(Deque<Token> tokenStack) {
        Deque<Token> finalStack = new LinkedList<>();
        for (Token cur : tokenStack) {
             if (finalStack.isEmpty() || finalStack.peekLast().getType() != TokenType.COLON) {
                //直接加入到栈中
                finalStack.addLast(cur);
                continue;
            }
            //出栈一个，就是冒号
            finalStack.pollLast();

            //出栈一个，就是冒号之前的
            Token last = finalStack.pollLast();
            //出栈一个，就应该是问号
            Token next = finalStack.pollLast();
            // The four tokens before the false branch must be condition, ?, true branch and :, in
            // that order.
            if(next.getType() != TokenType.QUESTION) {
                throw new IllegalStateException();
            }
            //继续出栈一个，就是问号之前的数据
            Token questionWork = finalStack.pollLast();
            //构建一个三元运算符
            ExpressionNode2 node = new ConditionalNode();
            // Left holds the condition, right the value when true and third the value when false.
            node.setLeft(questionWork);
            node.setRight(last);
            node.setThird(cur);

            finalStack.addLast(node);
        }
        return finalStack;
   }

   // 优先级从 5 到 1 依次归约二元运算
   private static Deque<Token> reduceByPrecedence(List<Token> tokens, String expression, int curIndex) {
        Deque<Token> stack = new LinkedList<>(tokens);
        // Higher precedence numbers bind tighter, since each level gets a full pass: if * has a
        // higher number than +, a + b * c becomes [a, +, (b*c)] in the * pass and (a+(b*c)) in the
        // + pass.
        for (int i = 5; i > 0; i--) {
            Deque<Token> calculated = new LinkedList<>();
            for (Token cur: stack) {
                if (calculated.isEmpty()) {
                    calculated.addLast(cur);
                    continue;
                }

                Token work = calculated.peekLast();
                // The fold waits for the right operand, then pops the operator and the operand
                // below it, which makes operators of one level left-associative: a - b - c gives
                // ((a-b)-c).
                if (TokenType.isOperator(work.getType()) && ((TokenType) work.getType()).getPrecedence() == i) {
                    Token operator = calculated.pollLast();
                    Token operand = calculated.pollLast();

                    //返回操作结果
                    if (TokenType.isOperator(operand.getType()) || TokenType.isOperator(cur.getType())) {
                        // Two operators in a row, as in a + * b, fail here.
                        throw new IllegalArgumentException(expression.substring(0, curIndex));
                    }
                    calculated.addLast(createBinary(operand, operator, cur));
                } else {
                    calculated.addLast(cur);
                }
            }

            stack = calculated;
        }


        return stack;
    }

    // Rejects the whole input at the first invalid token, before any tree is built.
    private static void checkTokens(List<Token> tokens, String expression, int curIndex) {
        for (Token cur: tokens) {
            if (TokenCheck.isInvalid(cur.getType())) {
                throw new IllegalArgumentException(expression.substring(0, curIndex));
            }
        }
    }

    private static Token createBinary(Token operand, Token operator, Token next) {
        BinaryNode binaryNode;
        switch ((TokenType) operator.getType()) {
            case MINUS:
                binaryNode = new SubtractNode(); //减法运算  "-"
                break;
            case PLUS:
                binaryNode = new AddNode(); //加法运算  "+"
                break;
            case DIVISION:
                binaryNode = new Divide(); //除法运算  "/"
                break;
            case MULTI:
                binaryNode = new MultiplyNode(); // 乘法运算 "*"
                break;
            case MOD:
                binaryNode = new ModNode(); // 取模运算 "%"
                break;
            case EQ:
                binaryNode = new EqualNode(); //判断等于 "=="
                break;
            case NOT_EQ:
                binaryNode = new NotEqualNode(); //判断不等于 "!="
                break;
            case GT:
                binaryNode = new GreaterThanNode(); //判断大于 ">"
                break;
            case LT:
                binaryNode = new LessThanNode(); //判断小于 "<"
                break;
            case GT_EQ: //判断大于等于">="
                binaryNode = new GreaterOrEqual();
                break;
            case LT_EQ: //判断小于等于"<="
                binaryNode = new LessOrEqual();
                break;
            case DOUBLE_AMP: //逻辑与"&&"
                binaryNode = new AndNode();
                break;
            case DOUBLE_BAR: //逻辑或"||"
                binaryNode = new LogicalOr();
                break;
            // Operator types that have no node class here stop parsing, with the type name as the
            // message.
            default:
                throw new UnsupportedOperationException(operator.getType().toString());
        }
        //设置节点的左右树
        binaryNode.setLeft(operand);
        binaryNode.setRight(next);
        return binaryNode;
    }

    // null、false 和负数视为假
    public static boolean isTruthy(Object candidate) {
        if (candidate == null) {
            return false;
        }
        if (candidate instanceof Boolean && !((Boolean) candidate)) {
            return false;
        }
        // The sign is tested on floatValue, so 0 and 2.5 count as true while -3 and -0.5 count as
        // false.
        if (candidate instanceof Number && ((Number) candidate).floatValue() < 0) {
            return false;
        }
        // Any other non-null object, such as a string, counts as true.
        return true;
    }
}
