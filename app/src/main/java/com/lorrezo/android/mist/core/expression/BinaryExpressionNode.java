/*
 * Evaluates and prints binary expressions of the template expression language: arithmetic,
 * comparison, equality, logical and the index operator "[". Each node holds two operand nodes and
 * an integer operator code. computeImpl rejects an unknown code, then computeOpInt evaluates the
 * operands, branches on the code and recycles the operand Values before returning. For the index
 * operator the node also acts as an assignable path: eval walks into Maps, Lists and arrays and
 * fills missing slots through prepare, assign writes into them, and targetIdentifier names the
 * root variable. toString rebuilds source text, adding parentheses only where the priority table
 * requires them.
 */
package com.lorrezo.android.mist.core.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.TemplateReporter;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 二元运算表达式 如 1 + 2 等
 */
public class BinaryExpressionNode extends AbsExpressionNode implements ExceptionMessageCollector, PathAssignable, PathEvaluator, PathInitializer {

    /**
     * Shared by every method: when AndroidInstantRuntime reports support for a method id, the call
     * and its arguments are handed to ipc$dispatch and that result is returned instead of running
     * the body below.
     */
    private static transient IpChange $ipChange;

    /**
     * Left and right operand nodes; for the index operator operands1 is the container and
     * operands2 the key or index.
     */
    ExpressionNode operands1,operands2;

    /**
     * Null when the node was built from a raw code, so toString and equals must not rely on it
     * being set.
     */
    OperatorNode operator;

    /**
     * Operator code as listed in operatorString, for example 70 is "+" and 83 is "["; -1 means
     * unknown, and computeImpl throws for it.
     */
    int opInt = -1;

    /**
     * Binding strength used only by toString and operandString, where a higher number binds
     * tighter: || is 1, && is 2, all comparisons and equalities 3, additive 6, multiplicative 7.
     * "[" has no entry because it is printed before the table is consulted.
     */
    private static final HashMap<String,Integer> OPERATOR_PRIORITY_MAP = new HashMap<String,Integer>(){{
        put("||",1);
        put("&&",2);
        put("===",3);
        put("!==",3);
        put("==",3);
        put("!=",3);
        put("<=",3);
        put(">=",3);
        put(">",3);
        put("<",3);
        put("+",6);
        put("-",6);
        put("*",7);
        put("/",7);
        put("%",7);
    }};

    /**
     * Takes the code from the operator node, so opInt and operator stay consistent.
     */
    BinaryExpressionNode(OperatorNode operator,ExpressionNode operands1,ExpressionNode operands2){
        this.operator = operator;
        this.opInt = operator.code;
        this.operands1 = operands1;;
        this.operands2 = operands2;
    }

    /**
     * Leaves operator null; printing then maps opInt back to text with operatorString.
     */
    BinaryExpressionNode(int opInt, ExpressionNode operands1, ExpressionNode operands2){
        this.opInt = opInt;
        this.operands1 = operands1;
        this.operands2 = operands2;
    }

    @Override
    protected Value computeImpl(ExpressionContext context) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82245")) {
            return (Value) ipChange.ipc$dispatch("82245", new Object[]{this, context});
        }
        // A reporter is available only when the context's default target implements
        // TemplateReporter; otherwise numeric cast problems are handled without reporting.
        Object defaultTarget = context.getDefaultTarget();
        TemplateReporter reporter = (defaultTarget instanceof TemplateReporter) ? (TemplateReporter) defaultTarget : null;
        if (opInt == -1) {
            throw new IllegalArgumentException(String.format("unknown binary operator '%s'", operator));
        } else {
            return computeOpInt(context, reporter);
        }
    }

    /*
     * 计算已知 symbol 的二元运算符
     */
    private Value computeOpInt(ExpressionContext context, TemplateReporter templateReporter) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82258")) {
            return (Value) ipChange.ipc$dispatch("82258", new Object[]{this, context, templateReporter});
        }
        Value op1Value = this.operands1.compute(context);
        // From version 2, or in AppX mode, && and || short-circuit and return an operand's own
        // Value rather than a Boolean. For example, with version 2, 0 && x returns the Value of 0
        // and x is never computed. The discarded left Value is recycled here, because the finally
        // block below is not reached on these paths.
        if (context.getVersion() >= 2 || context.isAppX()) {
            if (this.opInt == 81 && (ExpressionUtils.booleanValue(op1Value))) {
                Value.recycle(op1Value,context);
                return this.operands2.compute(context);
            } else if (this.opInt == 81) { //&&
                return op1Value;
            } else if (this.opInt == 82 && (ExpressionUtils.booleanValue(op1Value))) {
                return op1Value;
            }else if(this.opInt == 82){ //||
                Value.recycle(op1Value,context);
                return this.operands2.compute(context);
            }
        }
        // Reached for every other operator, and for && and || under the older rules, where both
        // sides are always evaluated.
        Value op2Value = this.operands2.compute(context);
        if (context.isDevTemplate() && context.isDebug() && (op1Value == null || op2Value == null)) {
            ExpressionContext.getLogger().log(5, "op1 = " + op1Value, null);
            ExpressionContext.getLogger().log(5, "op2 = " + op2Value, null);
        }
        // both operands are recycled on every way out, also when an exception is thrown
        try {
            // Index operator: the left value picks the lookup kind, checked in order List, Java
            // array, Map, then String.
            if (this.opInt == 83) {
                if (op1Value == null) {
                    return Value.NULL;
                }
                if (op1Value.value instanceof List) {
                    int i;
                    // A missing, non-numeric or non-integral index falls back to 0 instead of
                    // failing. For example, list[1.5] reads element 0, with a debug log in dev
                    // templates.
                    if (op2Value == null || !(op2Value.value instanceof Number) || !TemplateExpressionUtil.isInteger((Number) op2Value.value)) {
                        if (context.isDevTemplate() && context.isDebug()) {
                            ExpressionContext.getLogger().log(5, "only numbers are allowed to access an array, but '" + op2Value + "' was provided, use 0.", null);
                        }
                        i = 0;
                    } else {
                        i = ((Number) op2Value.value).intValue();
                    }
                    return Value.createValue(ExpressionUtils.safeListGet((List) op1Value.value, i), context);
                } else if (op1Value.value != null && op1Value.value.getClass().isArray()) {
                    int i3;
                    if (op2Value == null || !(op2Value.value instanceof Number) || !TemplateExpressionUtil.isInteger((Number) op2Value.value)) {
                        if (context.isDevTemplate() && context.isDebug()) {
                            ExpressionContext.getLogger().log(5, "only numbers are allowed to access an array, but '" + op2Value + "' was provided, use 0.", null);
                        }
                        i3 = 0;
                    } else {
                        i3 = ((Number) op2Value.value).intValue();
                    }
                    return Value.createValue((ExpressionUtils.safeArrayGet(op1Value.value, i3)), context);
                } else if (op1Value.value instanceof Map) {
                    // Map keys are used as given, without conversion, so map["1"] and map[1] look
                    // up different entries; a null key yields NULL.
                    if (op2Value == null || op2Value.value == null) {
                        return Value.NULL;
                    }
                    return Value.createValue((((Map) op1Value.value).get(op2Value.value)), context);
                } else if (op1Value.value instanceof String) {
                    Value value;
                    int i2;
                    if (op2Value == null || !(op2Value.value instanceof Number) || !TemplateExpressionUtil.isInteger((Number) op2Value.value)) {
                        if (context.isDevTemplate() && context.isDebug()) {
                            ExpressionContext.getLogger().log(5, "only numbers are allowed to access charAt, but '" + op2Value + "' was provided, use 0.", null);
                        }
                        i2 = 0;
                    } else {
                        i2 = ((Number) op2Value.value).intValue();
                    }
                    // Character access returns a one-character string, for example "abc"[1] gives
                    // "b"; an index at or past the end, such as "abc"[5], gives "" rather than an
                    // error.
                    if (((String) op1Value.value).length() > i2) {
                        value = Value.createValue(String.valueOf(((String) op1Value.value).charAt(i2)), context);
                    } else {
                        value = Value.createValue("", context);
                    }
                    return value;
                }
                // Any other left type, including a null inner value, yields NULL, logged in debug
                // dev templates.
                String nullText = "null";
                if (context.isDevTemplate() && context.isDebug()) {
                    ExpressionContext.getLogger().log(5, "[] Operator can not be used on instance of '" + (op1Value.value != null ? op1Value.value.getClass().getName() : nullText) + "'.", null);
                }
                return Value.NULL;
            } else if (this.opInt == 75 || this.opInt == 84) {
                // For == and ===, a numeric zero on one side and null on the other compare as
                // equal before isEquals is consulted. For example, 0 == null is true. The != and
                // !== branch below relies on isEquals alone.
                if (op1Value != null && (op1Value.value instanceof Number) && Double.compare(doubleValue((Number) op1Value.value, this, templateReporter), 0.0) == 0 && (op2Value == null || op2Value.value == null)) {
                    return Value.createValue(true, Boolean.TYPE, context);
                } else if (op2Value != null && (op2Value.value instanceof Number) && Double.compare(doubleValue((Number) op2Value.value, this, templateReporter), 0.0) == 0 && (op1Value == null || op1Value.value == null)) {
                    return Value.createValue(true, Boolean.TYPE, context);
                }
                return Value.createValue(Boolean.valueOf(ExpressionUtils.isEquals(op1Value, op2Value, context.getVersion())), context);
            } else if (this.opInt == 76 || this.opInt == 85) {
                return Value.createValue(Boolean.valueOf(!ExpressionUtils.isEquals(op1Value, op2Value, context.getVersion())), context);
            } else if (this.opInt == 70 && (op1Value == null || (op1Value.value instanceof String) || op2Value == null || (op2Value.value instanceof String))) {
                return Value.createValue(TemplateExpressionUtil.valueToString(op1Value) + TemplateExpressionUtil.valueToString(op2Value), context);
            } else if (this.opInt == 81) {
                return Value.createValue(Boolean.valueOf(ExpressionUtils.booleanValue(op1Value) && ExpressionUtils.booleanValue(op2Value)), context);
            } else if (this.opInt == 82) {
                return Value.createValue(Boolean.valueOf(ExpressionUtils.booleanValue(op1Value) || ExpressionUtils.booleanValue(op2Value)), context);
            } else if (context.getVersion() <= 1 && (op1Value == null || !(op1Value.value instanceof Number) || op2Value == null || !(op2Value.value instanceof Number))) {
                if (context.isDebug()) {
                    ExpressionContext.getLogger().log(5, String.format("invalid operands '%s' to binary expression ('%s' and '%s')", this.operator, op1Value != null && op1Value.value != null ? op1Value.value.getClass().getName() : "null", op2Value != null && op2Value.value != null ? op2Value.value.getClass().getName() : "null"), null);
                }
                return Value.NULL;
            } else {
                // From version 2 the operands are coerced: a missing Value counts as 0, Booleans
                // as 1 or 0, numbers as doubles, and other objects as 0. For example, true - 3
                // gives 1 - 3.0 = -2.0.
                Number castNumberLike = op1Value != null ? castNumberLike(op1Value.value) : 0;
                Number castNumberLike2 = op2Value != null ? castNumberLike(op2Value.value) : 0;
                // Returns null for operators that are not arithmetic, which passes control on to
                // the comparison branches.
                Value preformArithmeticalIntOp = preformArithmeticalIntOp(castNumberLike, castNumberLike2, context, templateReporter);
                if (preformArithmeticalIntOp != null) {
                    return preformArithmeticalIntOp;
                } else if (this.opInt == 77) {
                    return Value.createValue(Boolean.valueOf(doubleValue(castNumberLike, this, templateReporter) > doubleValue(castNumberLike2, this, templateReporter)), context);
                } else if (this.opInt == 79) {
                    return Value.createValue(Boolean.valueOf(doubleValue(castNumberLike, this, templateReporter) < doubleValue(castNumberLike2, this, templateReporter)), context);
                } else if (this.opInt == 78) {
                    return Value.createValue(Boolean.valueOf(doubleValue(castNumberLike, this, templateReporter) >= doubleValue(castNumberLike2, this, templateReporter)), context);
                } else if (this.opInt == 80) {
                    return Value.createValue(Boolean.valueOf(doubleValue(castNumberLike, this, templateReporter) <= doubleValue(castNumberLike2, this, templateReporter)), context);
                } else {
                    // Only reachable with a code that none of the branches above handles.
                    throw new IllegalArgumentException(String.format("unknow binary operator '%d'", Integer.valueOf(this.opInt)));
                }
            }
        } finally {
            // Recycled on every exit that reaches this try, including thrown exceptions; only the
            // short-circuit returns above skip it.
            Value.recycle(op1Value, context);
            Value.recycle(op2Value, context);
        }
    }

    /**
     * Coerces an operand for arithmetic: numbers become their double value, true becomes 1, false
     * becomes 0, and anything else, including null, becomes 0.
     */
    private Number castNumberLike(Object obj) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82225")) {
            return (Number) ipChange.ipc$dispatch("82225", new Object[]{this, obj});
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        if (obj instanceof Boolean) {
            return Boolean.TRUE.equals(obj) ? 1 : 0;
        }
        return 0;
    }

    @Override
    public void collect(String key, Map<String, String> map) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82236")) {
            ipChange.ipc$dispatch("82236", new Object[]{this, key, map});
            return;
        }
        String op1String = this.operands1.toString();
        String op2String = this.operands2.toString();
        String logKey = "exp";
        map.put(logKey, toString());
        map.put("op1", op1String);
        map.put("op2", op2String);
    }

    /**
     * Converts through ValueUtils.doubleValue. A CastDoubleException becomes 0.0, so arithmetic
     * keeps going. When a reporter is present, the collector's details are first sent to it under
     * the double_cast_exception key. Any other Throwable is rethrown unchanged.
     */
    public static double doubleValue(Number number, ExceptionMessageCollector collector, TemplateReporter templateReporter) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82289")) {
            return (Double) ipChange.ipc$dispatch("82289", new Object[]{number, collector, templateReporter});
        }
        try {
            return ValueUtils.doubleValue(number);
        } catch (Throwable t) {
            if ((t instanceof ValueUtils.CastDoubleException) && templateReporter != null) {
                HashMap<String, String> msgMap = new HashMap<>();
                collector.collect("double_cast_exception", msgMap);
                templateReporter.report("mtBizResport", "double_cast_exception", msgMap);
                return 0.0;
            } else if (t instanceof ValueUtils.CastDoubleException) {
                collector.collect("double_cast_exception", null);
                return 0.0;
            } else {
                throw t;
            }
        }
    }

    /**
     * Handles the five arithmetic codes 70 to 74 and returns null for any other code, so the
     * caller can go on to the comparisons. Results are always wrapped as a Double Value, even when
     * both inputs were integral.
     */
    private Value preformArithmeticalIntOp(Number number, Number number2, ExpressionContext context, TemplateReporter templateReporter) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82386")) {
            return (Value) ipChange.ipc$dispatch("82386", new Object[]{this, number, number2, context, templateReporter});
        }
        Number result;
        if (this.opInt == 70) {
            result = doubleValue(number, this, templateReporter) + doubleValue(number2, this, templateReporter);
        } else if (this.opInt == 71) {
            result = doubleValue(number, this, templateReporter) - doubleValue(number2, this, templateReporter);
        } else if (this.opInt == 72) {
            result = doubleValue(number, this, templateReporter) * doubleValue(number2, this, templateReporter);
        } else if (this.opInt == 73) {
            // Division by zero is logged and yields the int Value 0 instead of Infinity or NaN.
            if (Double.compare(0.0, doubleValue(number2, this, templateReporter)) == 0) {
                String errorMsg = "should not divide with zero! exp:" + this;
                ExpressionContext.getLogger().log(5, errorMsg, null);
                return Value.createValue(0, Integer.TYPE, context);
            }
            result = doubleValue(number, this, templateReporter) / doubleValue(number2, this, templateReporter);
        } else if (this.opInt == 74) {
            // Modulo truncates both sides to long first, so 7.9 % 2.5 computes 7 % 2 = 1, giving
            // 1.0. A divisor such as 0.5 truncates to 0 and is treated as modulo by zero.
            long right = number2.longValue();
            if (right == 0) {
                String errorMsg2 = "should not mod with zero! exp:" + this;
                ExpressionContext.getLogger().log(5, errorMsg2, null);
                return Value.createValue(0, Integer.TYPE, context);
            }
            result = number.longValue() % right;
        } else {
            return null;
        }
        return Value.createValue(new Double(doubleValue(result, this, templateReporter)), Double.TYPE, context);
    }

    @Override
    public String toString() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82417")) {
            return (String) ipChange.ipc$dispatch("82417", new Object[]{this});
        }
        // Prefers the operator node's own text and falls back to mapping opInt back to text.
        String operatorStr = this.operator != null ? this.operator.toString() : operatorString(this.opInt);
        if ("[".equals(operatorStr)) {
            // Index expressions print as a[b] with no parentheses around either part.
            return String.format(Locale.US, "%s[%s]", this.operands1, this.operands2);
        }
        int priority = OPERATOR_PRIORITY_MAP.get(operatorStr).intValue();
        // Each operand is printed with this node's priority so that operandString can decide
        // whether it needs parentheses.
        return String.format(Locale.US, "%s %s %s", operandString(priority, false, this.operands1), operatorStr, operandString(priority, true, this.operands2));
    }

    @Override
    public boolean equals(Object obj) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82293")) {
            return ((Boolean) ipChange.ipc$dispatch("82293", new Object[]{this, obj})).booleanValue();
        } else if (!(obj instanceof BinaryExpressionNode)) {
            return super.equals(obj);
        } else {
            BinaryExpressionNode other = (BinaryExpressionNode) obj;
            if (this.operator == null || this.operands1 == null || this.operands2 == null) {
                return super.equals(obj);
            }
            if (!this.operator.equals(other.operator) || !this.operands1.equals(other.operands1) || !this.operands2.equals(other.operands2)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Parenthesizes a child binary node that binds more loosely than its parent. At equal priority
     * only the right child gets parentheses, which keeps left-to-right grouping. For example, a -
     * (b - c) prints with parentheses, while (a - b) - c prints as a - b - c. Index nodes print
     * bare, and conditional nodes are always wrapped.
     */
    private static String operandString(int parentInt, boolean isRight, ExpressionNode operand) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82336")) {
            return (String) ipChange.ipc$dispatch("82336", new Object[]{Integer.valueOf(parentInt), Boolean.valueOf(isRight), operand});
        }
        Object operandInt;
        if (operand instanceof BinaryExpressionNode) {
            BinaryExpressionNode op2 = (BinaryExpressionNode) operand;
            if (op2.opInt == 83 || "[".equals(op2.operator)) {
                return op2.toString();
            }
            HashMap<String, Integer> hashMap = OPERATOR_PRIORITY_MAP;
            if (op2.opInt != -1) {
                operandInt = operatorString(op2.opInt);
            } else {
                operandInt = op2.operator;
            }
            // Looks up the child's priority from its code when it is known, otherwise from its
            // operator node.
            int operandPriority = hashMap.get(operandInt).intValue();
            if (operandPriority < parentInt) {
                return "(" + op2 + ")";
            } else if (operandPriority > parentInt) {
                return op2.toString();
            } else if (isRight) {
                return "(" + op2 + ")";
            } else {
                return op2.toString();
            }
        } else if (operand instanceof ConditionalExpressionNode) {
            return "(" + operand + ")";
        } else {
            return operand.toString();
        }
    }

    /**
     * Maps operator text to its code in two steps: text to an intermediate case number, then that
     * number to the code. For example, "<=" gives 10, then 80. Unmatched text keeps the initial
     * 65535 and ends at the default, -1.
     */
    private static int operatorInt(String operator) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82362")) {
            return ((Integer) ipChange.ipc$dispatch("82362", new Object[]{operator})).intValue();
        }
        char c = 65535;
        switch (operator) {
            case "%":
                c = 4;
                break;
            case "*":
                c = 2;
                break;
            case "+":
                c = 0;
                break;
            case "-":
                c = 1;
                break;
            case "/":
                c = 3;
                break;
            case "<":
                c = '\t';
                break;
            case ">":
                c = 7;
                break;
            case "[":
                c = '\r';
                break;
            case "!=":
                c = 6;
                break;
            case "&&":
                c = 11;
                break;
            case "<=":
                c = '\n';
                break;
            case "==":
                c = 5;
                break;
            case ">=":
                c = '\b';
                break;
            case "||":
                c = '\f';
                break;
            case "!==":
                c = 15;
                break;
            case "===":
                c = 14;
                break;
        }
        switch (c) {
            case 0:
                return 70;
            case 1:
                return 71;
            case 2:
                return 72;
            case 3:
                return 73;
            case 4:
                return 74;
            case 5:
                return 75;
            case 6:
                return 76;
            case 7:
                return 77;
            case 8:
                return 78;
            case 9:
                return 79;
            case 10:
                return 80;
            case 11:
                return 81;
            case '\f':
                return 82;
            case '\r':
                return 83;
            case 14:
                return 84;
            case 15:
                return 85;
            default:
                return -1;
        }
    }

    @Override
    public Object eval(ExpressionContext context, Object obj, PathInitializer pathInitializer) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82297")) {
            return ipChange.ipc$dispatch("82297", new Object[]{this, context, obj, pathInitializer});
        } else if (this.opInt != 83) {
            return null;
        } else {
            Object data = obj;
            if (this.operands1 instanceof PathEvaluator) {
                data = ((PathEvaluator) this.operands1).eval(context, obj, this);
            }
            Value op2Value = this.operands2.compute(context);
            if (op2Value == null) {
                if (context.isDevTemplate() && context.isDebug()) {
                    ExpressionContext.getLogger().log(5, "operand for operator [] is null!", null);
                }
                return null;
            } else if (op2Value.value instanceof String) {
                if (data instanceof Map) {
                    Map mapData = (Map) data;
                    Object value = mapData.get(op2Value.value);
                    if (value == null) {
                        value = pathInitializer.prepare(context);
                        mapData.put(op2Value.value, value);
                    }
                    return value;
                } else if (context.isDevTemplate() && context.isDebug()) {
                    ExpressionContext.getLogger().log(5, "type mismatch. except Map/Object, but in fact " + (data != null ? data.getClass() : "null"), null);
                    return null;
                } else {
                    return null;
                }
            } else if (op2Value.value instanceof Number) {
                // Numeric keys are truncated to int. For Lists and arrays an index at or past the
                // end returns null: the container is not grown, and only existing null slots are
                // filled.
                int index = ((Number) op2Value.value).intValue();
                if (data instanceof List) {
                    List data2 = (List) data;
                    if (data2.size() <= index) {
                        return null;
                    }
                    Object value2 = data2.get(index);
                    if (value2 == null) {
                        value2 = pathInitializer.prepare(context);
                        data2.set(index, value2);
                    }
                    return value2;
                } else if (data == null || !data.getClass().isArray()) {
                    if (context.isDevTemplate() && context.isDebug()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("type mismatch. except List/Array, but in fact ");
                        sb.append(data != null ? data.getClass() : "null");
                        ExpressionContext.getLogger().log(5, sb.toString(), null);
                    }
                    return null;
                } else if (Array.getLength(data) <= index) {
                    return null;
                } else {
                    Object value3 = Array.get(data, index);
                    if (value3 == null) {
                        value3 = pathInitializer.prepare(context);
                        Array.set(data, index, value3);
                    }
                    return value3;
                }
            } else {
                if (context.isDevTemplate() && context.isDebug()) {
                    ExpressionContext.getLogger().log(5, "unsupported operand type for operator [], type:" + op2Value.getClass(), null);
                }
                return null;
            }
        }
    }

    @Override
    public Object prepare(ExpressionContext context) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82399")) {
            return ipChange.ipc$dispatch("82399", new Object[]{this, context});
        } else if (this.opInt != 83) {
            return null;
        } else {
            Value op2Value = this.operands2.compute(context);
            if (op2Value == null) {
                return null;
            }
            if (op2Value.value instanceof String) {
                return new TemplateObject();
            }
            if (op2Value.value instanceof Number) {
                return new TemplateObjectArray();
            }
            return null;
        }
    }

    @Override
    public void assign(ExpressionContext context, Object obj, Object valueTarget) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82203")) {
            ipChange.ipc$dispatch("82203", new Object[]{this, context, obj, valueTarget});
        } else if (this.opInt != 83) {
        } else {
            if (this.operands1 instanceof PathEvaluator) {
                obj = ((PathEvaluator) this.operands1).eval(context, obj, this);
            }
            Value op2Value = this.operands2.compute(context);
            if (op2Value == null) {
                if (context.isDevTemplate() && context.isDebug()) {
                    ExpressionContext.getLogger().log(5, "operand for operator [] is null!", null);
                }
            } else if (op2Value.value instanceof String) {
                if (obj instanceof Map) {
                    Map operand1 = (Map) obj;
                    operand1.put(op2Value.value, valueTarget);
                } else if (context.isDevTemplate() && context.isDebug()) {
                    ExpressionContext.getLogger().log(5, "type mismatch. except Map/Object, but in fact " + (obj != null ? obj.getClass() : "null"), null);
                }
            } else if (op2Value.value instanceof Number) {
                int index = ((Number) op2Value.value).intValue();
                if (obj instanceof List) {
                    List list = (List) obj;
                    // Only replaces existing positions; an index equal to or past the size is
                    // ignored rather than appended.
                    if (list.size() > index) {
                        list.set(index, valueTarget);
                    }
                } else if (obj != null && obj.getClass().isArray()) {
                    if (Array.getLength(obj) > index) {
                        Array.set(obj, index, valueTarget);
                    }
                } else if (context.isDevTemplate() && context.isDebug()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("type mismatch. except List/Array, but in fact ");
                    sb.append(obj != null ? obj.getClass() : "null");
                    ExpressionContext.getLogger().log(5, sb.toString(), null);
                }
            } else if (context.isDevTemplate() && context.isDebug()) {
                ExpressionContext.getLogger().log(5, "unsupported operand type for operator [], type:" + op2Value.getClass(), null);
            }
        }
    }

    @Override
    public String targetIdentifier() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82410")) {
            return (String) ipChange.ipc$dispatch("82410", new Object[]{this});
        } else if (this.opInt != 83 || !(this.operands1 instanceof IdentifierNode)) {
            return null;
        } else {
            return ((IdentifierNode) this.operands1).identifier;
        }
    }

    @Override
    protected String getName() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82327")) {
            return (String) ipChange.ipc$dispatch("82327", new Object[]{this});
        }
        return "Exp#Binary#compute";
    }

    /**
     * Inverse of operatorInt: maps codes 70 to 85 to their operator text, and any other code to
     * "".
     */
    private static String operatorString(int opInt2) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82374")) {
            return (String) ipChange.ipc$dispatch("82374", new Object[]{opInt2});
        }
        switch (opInt2) {
            case 70:
                return "+";
            case 71:
                return "-";
            case 72:
                return "*";
            case 73:
                return "/";
            case 74:
                return "%";
            case 75:
                return "==";
            case 76:
                return "!=";
            case 77:
                return ">";
            case 78:
                return ">=";
            case 79:
                return "<";
            case 80:
                return "<=";
            case 81:
                return "&&";
            case 82:
                return "||";
            case 83:
                return "[";
            case 84:
                return "===";
            case 85:
                return "!==";
            default:
                return "";
        }
    }
}
