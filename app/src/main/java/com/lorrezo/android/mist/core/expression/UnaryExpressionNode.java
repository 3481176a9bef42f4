/*
 * Evaluates the prefix operators !, + and - on one operand expression. ! coerces the result to a
 * boolean through ExpressionUtils.booleanValue and negates it. + and - accept numbers, and accept
 * strings only when the context is in AppX mode, where the string is parsed as a float. Any other
 * operand, or any other operator, yields Value.NULL, with a debug log in dev-template debug mode.
 * Every computed operand Value is recycled before returning.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;
import android.util.Log;

import com.lorrezo.android.mist.util.ValueUtils;

import java.util.Locale;

/**
 * Node represents Unary expression
 */
public class UnaryExpressionNode extends AbsExpressionNode{

    String operator;
    ExpressionNode operands;

    UnaryExpressionNode(String operator, ExpressionNode operands){
        this.operator = operator;
        this.operands = operands;
    }

    public String getOperator() {
        return operator;
    }

    public ExpressionNode getOperands(){
        return operands;
    }

    @Override
    protected Value computeImpl(ExpressionContext context) {
        if("!".equals(operator)){ // !
            Value value = operands.compute(context);
            Value returnValue = Value.createValue(!ExpressionUtils.booleanValue(value), context);
            Value.recycle(value, context);
            return returnValue;
        }

        if("+".equals(operator)){// +
            Value value = operands.compute(context);
            try {
                if(value != null && (value.value instanceof  Number || value.value instanceof  String) ){
                    // An operand typed int or Integer is returned as is; for + other numbers are
                    // also returned unchanged, so + keeps the original numeric type.
                    if(value.type == int.class || value.type == Integer.class){
                        return Value.createValue(value.value, context);
                    }

                    if(value.value instanceof Number){
                        return Value.createValue(value.value, context);
                    }else if(context.isAppX()){
                        // In AppX mode a string is parsed with Float.NaN given to parseFloat as
                        // the fallback, for example +'3.5' gives 3.5f. Outside AppX a string falls
                        // through to the log below and returns Value.NULL.
                        return Value.createValue(ValueUtils.parseFloat((String)value.value, Float.NaN), context);
                    }

                    if(context.isDevTemplate() && context.isDebug() ){
                        ExpressionContext.getLogger().log(Log.DEBUG,"unary operator '+' only supprots on number type", null);
                    }
                }else {
                    if(context.isDevTemplate() && context.isDebug() ){
                        ExpressionContext.getLogger().log(Log.DEBUG,"unary operator '+' only supprots on number or string type", null);
                    }
                }
                return Value.NULL;
            }finally {
                Value.recycle(value, context);
            }
        }


        if("-".equals(operator)){// -
            Value value = operands.compute(context);
            try {
                if(value != null && (value.value instanceof  Number || value.value instanceof  String) ){
                    if(value.type == int.class || value.type == Integer.class){
                        // Integer operands stay int when negated, for example -(5) gives -5.
                        return Value.createValue(-((Integer)value.value), context);
                    }

                    if(value.value instanceof Number){
                        // Other numbers are widened to double before negation, so negating a long
                        // 5 gives -5.0.
                        return Value.createValue(-((Number)value.value).doubleValue(), context);
                    }else if(context.isAppX()){
                        return Value.createValue(-ValueUtils.parseFloat((String)value.value, Float.NaN), context);
                    }

                    if(context.isDevTemplate() && context.isDebug() ){
                        ExpressionContext.getLogger().log(Log.DEBUG,"unary operator '-' only supprots on number type", null);
                    }
                }else {
                    if(context.isDevTemplate() && context.isDebug() ){
                        ExpressionContext.getLogger().log(Log.DEBUG,"unary operator '-' only supprots on number or string type", null);
                    }
                }
                return Value.NULL;
            }finally {
                Value.recycle(value, context);
            }
        }
        return Value.NULL;
    }

    @Override
    public String toString() {
        String form;
        // Parentheses keep precedence visible when the text is printed back. A nested unary, a
        // conditional or a binary operand prints as -(a+b), but an index expression with operator
        // "[" prints bare, as -a[0].
        if (operands instanceof UnaryExpressionNode
            || operands instanceof ConditionalExpressionNode
            || ((operands instanceof BinaryExpressionNode) && !"[".equals(((BinaryExpressionNode)operands).operator))) {
            form = "%s(%s)";
        }else {
            form = "%s%s";
        }
        return String.format(Locale.US, form, operator, operands);
    }

    @Override
    public boolean equals(Object o) {
        // Two unary nodes are equal when their operator strings match through TextUtils.equals and
        // their operands are equal. A null operand defers to the superclass.
        if (o instanceof UnaryExpressionNode && this.operands != null) {
            return TextUtils.equals(this.operator, ((UnaryExpressionNode) o).operator)
                    && this.operands.equals(((UnaryExpressionNode) o).operands);
        }
        return super.equals(o);
    }

    @Override
    protected String getName() {
        return "Exp#Unary#compute";
    }
}
