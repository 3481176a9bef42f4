/*
 * Parses an attribute string of comma-separated key=value pairs, with braced sub-maps, into
 * bindAttributeMap. parseContent cuts the outer text into sections, and parseSection turns each
 * section into entries. getValue then decides what each value becomes. Plain text is kept.
 * $-values are looked up in data through Expression, with optional ! negation or a ?: choice.
 * ^-values are either quoted-string concatenations or expressions: variables are substituted into
 * the text, which is then passed to Expression.evaluate. Truthiness throughout comes from
 * getLogicSymbolNot.
 */
package com.lorrezo.android.mist.core.bind;

import android.text.TextUtils;

import com.lorrezo.android.mist.core.internal.Expression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XmlAttributeParser {

    /**
     * Filled by parseContent and never cleared, so repeated calls merge into one map, and later
     * keys overwrite earlier ones. getBindAttributeMap returns this same instance.
     */
    private HashMap<String, Object> bindAttributeMap = new HashMap<>();

    /**
     * Every $-variable is resolved against this object. When it is null, ternaryOperation returns
     * null.
     */
    private Object data;

    public XmlAttributeParser(Object data) {
        this.data = data;
    }
    
    public HashMap<String, Object> getBindAttributeMap(){
        return bindAttributeMap;
    }

    public boolean isEmpty() {
        return bindAttributeMap.isEmpty();
    }
    /**
     * Drops the first and last characters and splits the rest at top-level commas, keeping each
     * braced sub-map whole. For example, "{a=1,b={c=2},d=3}" finds '{' at 7 and the last comma
     * before it at 4, which gives "a=1". The first '}' after that, at 11, gives "b={c=2}". The
     * tail then gives "d=3".
     */
    public void parseContent(String attributeContent) {
        ArrayList<String> sections = new ArrayList<String>();
        char[] contentChars = attributeContent.toCharArray();
        int i = 1;
        int valueStart = 1;
        int mapStart = 0, mapEnd;
        // Each search starts after index 0, so the outer opening brace is never taken as a
        // sub-map. The first '}' ends a sub-map, so a brace nested inside one cuts it short.
        while ((mapStart = attributeContent.indexOf('{', mapStart + 1)) > 0) {
            valueStart = attributeContent.lastIndexOf(',', mapStart);
            if (valueStart > i) {
                sections.add(attributeContent.substring(i, valueStart));
                i = valueStart + 1;
            }
            mapEnd = attributeContent.indexOf('}', mapStart + 1);
            if (mapEnd > 0) {
                sections.add(attributeContent.substring(i, mapEnd + 1));
                // Steps over the closing brace and the comma that follows it.
                i = mapEnd + 2;
            }
        }
        if (i < contentChars.length - 1) {
            sections.add(attributeContent.substring(i, contentChars.length - 1));
        }

        for (String section : sections) {
            parseSection(section, bindAttributeMap);
        }
    }

    /**
     * A section with '{' past index 0 becomes a nested map. Its key is the text before the
     * character preceding '{', so "b={c=2}" yields key "b" and inner text "c=2". The section's
     * last character is taken as the closing brace.
     */
    private void parseSection(String section, HashMap<String, Object> sectionMap) {
        int mapIndex = section.indexOf('{');
        if (mapIndex > 0) {
            HashMap<String, Object> sectionSubMap = new HashMap<String, Object>();
            parseSection(section.substring(mapIndex+1,section.length()-1),sectionSubMap);
            sectionMap.put(section.substring(0,mapIndex-1).trim(),sectionSubMap);
            return;
        }
        // Items without '=', with '=' first, or with an empty value are dropped. A comma inside a
        // value splits that value.
        String[] attributes = section.split(",");
        for (String item : attributes) {
            int i = item.indexOf('=');
            if (i > 0) {
                String value = item.substring(i + 1).trim();
                if (!TextUtils.isEmpty(value)) {
                    sectionMap.put(item.substring(0, i).trim(), getValue(value));
                }
            }
        }
    }

    /**
     * A value starting with '^' goes to the concatenation or expression path. A value starting
     * with '$' is a lookup, a negation or a ternary. Anything else is returned as the literal
     * string. Empty values never reach this method.
     */
    private Object getValue(String value) {
        if (value.charAt(0) == '^') {
            return getValueWithEvaluateConcat(value);
        } else if (value.startsWith("$")) {
            int operatorIndex = -1;
            // "$!x" loses both characters, so the lookup gets "x" without '$'. The plain lookup
            // below passes the '$' through.
            if (value.length() > 2 && value.charAt(1) == '!') {
                value = value.substring(2);
                Object o = Expression.getValue(data, value);
                return getLogicSymbolNot(o);
            }
            if (value.length() > 3) {
                operatorIndex = value.indexOf('?');
            }
            if (operatorIndex > 0) {
                return ternaryOperation(value, operatorIndex, data, false);
            }
            return Expression.getValue(data, value);
        }
        return value;
    }

    /**
     * 属性值以^开头：如background=^$symbol1+$name，去掉^后按表达式求值
     *
     * 增加三目运算符：$bookName?'open':'close' or $isOpen?'open':$code
     * 其中关键词？：后面可以是字符串，也可以是某个变量：$isOpen?'open':$code
     */
    private Object getValueWithEvaluate(String value) {
        value = value.substring(1);//去掉^符号
        // Runs after the caret is removed. Text that does not start with '$' comes back without
        // its caret.
        if (value.startsWith("$")) {
            int operatorIndex = -1;
            if (value.length() > 2 && value.charAt(1) == '!') {
                value = value.substring(2);
                Object o = getValueForExpression(value);
                return getLogicSymbolNot(o);
            }

            if (value.length() > 3) {
                operatorIndex = value.indexOf('?');
            }
            if (operatorIndex > 0) {
                return ternaryOperation(value, operatorIndex, data, true);
            }

            return getValueForExpression(value);
        }
        return value;
    }

    /**
     * A value containing a quote is built by joining its '+'-separated parts. For example,
     * ^'open'+$bookName with bookName "A" gives "openA", and a null variable adds nothing. Without
     * a quote, the value is evaluated as an expression instead.
     */
    private Object getValueWithEvaluateConcat(String value) {
        //内容是字符串拼接的形式：^'open'+$bookName+'9'+$book.developer
        if (value.contains("'")) {
            value = value.substring(1);
            // Every '+' splits, including one inside quotes. Unquoted parts without '$' are
            // appended as they are.
            String[] contents = value.split("\\+");
            StringBuilder stringBuilder = new StringBuilder();
            for (String content : contents) {
                content = content.trim();
                if (content.startsWith("$")) {
                    Object o = Expression.getValue(data, content.substring(1));
                    stringBuilder.append(o == null ? "" : String.valueOf(o));
                } else if (content.startsWith("'")) {
                    stringBuilder.append(content.substring(1, content.length() - 1));
                } else {
                    stringBuilder.append(content);
                }
            }
            return stringBuilder.toString();
        } else {
            //内容是表达式：^$isIpad==1?18+12:26+16
            return getValueWithEvaluate(value);
        }
    }

    /**
     * Rebuilds the expression with each variable replaced by its value, then evaluates the text.
     * For example, "$a+1" with a=5 finds '+' at 2, appends 5, then "+", then "1", and evaluates
     * "5+1". Text with no operator is a plain lookup.
     */
    private Object getValueForExpression(String value) {
        OperatorBlock[] operatorBlocks = findOperator(value);
        if (operatorBlocks != null && operatorBlocks.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (OperatorBlock operatorBlock : operatorBlocks) {
                int indexEnd = operatorBlock.operatorIndex;
                appendSection(value.substring(0, indexEnd), stringBuilder,
                        operatorBlock.isBooleanOperator);
                stringBuilder.append(operatorBlock.operator);
                // Each operator's index counts from the end of the previous operator, because
                // findOperator slices the same way. Cutting value here keeps the two in step.
                value = value.substring(indexEnd + operatorBlock.operator.length());
            }
            // The last operand uses the flag of the final operator, so in "$a&&$b" both operands
            // become 1 or 0.
            appendSection(value, stringBuilder, operatorBlocks[operatorBlocks.length - 1].isBooleanOperator);
            return Expression.evaluate(stringBuilder.toString());
        } else {
            return Expression.getValue(data, value);
        }
    }

    /**
     * Text before the first '$' is copied as it is. The variable runs up to the first ')', and
     * anything from that ')' on is copied after it. Beside a boolean operator the value becomes
     * "1" or "0". Otherwise null, or the text "null", becomes 0.
     */
    private void appendSection(String section, StringBuilder stringBuilder, boolean isBooleanOperator) {
        int slice = section.indexOf('$');
        if (slice < 0) {
            stringBuilder.append(section);
        } else {
            stringBuilder.append(section.substring(0, slice));
            section = section.substring(slice);
            slice = section.indexOf(')');
            if (slice < 0) {
                Object value = Expression.getValue(data, section);
                if (isBooleanOperator) {
                    stringBuilder.append(getLogicSymbolNot(value) ? "0" : "1");
                } else {
                    stringBuilder.append(value == null || "null".equals(value) ? 0 : value);
                }
            } else {
                Object value = Expression.getValue(data, section.substring(0, slice));
                if (isBooleanOperator) {
                    stringBuilder.append(getLogicSymbolNot(value) ? "0" : "1");
                } else {
                    stringBuilder.append(value == null || "null".equals(value) ? 0 : value);
                }
                stringBuilder.append(section.substring(slice));
            }
        }
    }

    /**
     * Returns true when a value counts as false: null, Boolean false, Integer 0, or anything whose
     * text is empty or "0.0", such as Double 0.0. A string "0" counts as true.
     */
    private Boolean getLogicSymbolNot(Object o) {
        if (o == null) {
            return true;
        }
        //处理Boolean
        if (o instanceof Boolean) {
            return !(Boolean) o;
        }
        if (o instanceof Integer) {
            return (Integer) o == 0;
        }
        String oStr = o.toString();
        return TextUtils.isEmpty(oStr) || "0.0".equals(oStr) ? true : false;
    }



    /**
     * 三目运算符$bookName?'open':'close' or $isOpen?'open':$code
     */
    private Object ternaryOperation(String value, int operatorIndex, Object data, boolean evaluate) {
        if (data == null || TextUtils.isEmpty(value)) {
            return null;
        }
        // With evaluate set, the condition before '?' may hold operators. Otherwise it is a single
        // lookup.
        Object shouldParseValue = evaluate ? getValueForExpression(value.substring(0, operatorIndex)) :
                Expression.getValue(data, value.substring(0, operatorIndex));
        // The text after '?' is split on ':'. The first part is picked when the condition is true,
        // the second otherwise. For example, "$n?big:small" with n=0 gives "small". A false
        // condition with no ':' part throws ArrayIndexOutOfBoundsException.
        String[] operatorValues = value.substring(operatorIndex + 1).split(":");
        Object o = null;
        if (!getLogicSymbolNot(shouldParseValue)) {
            o = operatorValues[0];
        } else {
            o = operatorValues[1];
        }
        if (!TextUtils.isEmpty((String) o)) {
            o = ((String) o).trim();
        }
        // The chosen part is trimmed, then evaluated after '^', looked up if it contains '$', or
        // else returned as text with any quotes still on it.
        if (((String) o).length() > 1 && ((String) o).charAt(0) == '^') {
            return getValueForExpression(((String) o).substring(1));
        } else if (((String) o).contains("$")) {
            return Expression.getValue(data, (String) o);
        } else {
            return o;
        }
    }


    /**
     * Collects operators left to right. After each match the search continues on the text
     * following it, so every index is relative to that remainder. Returns null when there are
     * none.
     */
    public static OperatorBlock[] findOperator(String expression) {
        List<OperatorBlock> operators = null;
        OperatorBlock operator = findOperator(expression, -1);
        if (operator != null) {
            operators = new ArrayList<OperatorBlock>();
            while (operator != null) {
                operators.add(operator);
                expression = expression.substring(operator.operatorIndex + operator.operator.length());
                operator = findOperator(expression, -1);
            }
        } else {
            return null;
        }
        return (operators == null || operators.isEmpty()) ? null : operators.toArray(new OperatorBlock[operators.size()]);
    }

    /**
     * With start below zero, it scans for the first operator character. '+', '*', '-', '/' and '%'
     * return at once. '&', '|', '!', '>', '<' and '=' call again with their index to check for a
     * second character.
     */
    private static OperatorBlock findOperator(String expression, int start) {
        int length = expression.length();

        if (start < 0) {
            int searchIndex = 0;
            while (true) {
                char c = expression.charAt(searchIndex);
                switch (c) {
                    case '+':
                    case '*':
                    case '-':
                    case '/':
                    case '%':
                        String optor = String.valueOf(c);
                        return new OperatorBlock(optor, searchIndex, false);
                    case '&':
                    case '|':
                    case '!':
                    case '>':
                    case '<':
                    case '=':
                        // may be a two-character operator
                        return findOperator(expression, searchIndex);
                }
                if (++searchIndex >= length) {
                    break;
                }
            }
            return null;
        } else {
            // Reads the character after the operator, so one in the last position throws
            // StringIndexOutOfBoundsException. "&&" and "||" are boolean, and ">=", "==" and "!="
            // are not. A lone '!' is boolean, while a lone '>' is not.
            char c = expression.charAt(start + 1);
            switch (c) {
                case '&':
                case '|':
                    String optor = String.valueOf(expression.charAt(start)) + c;
                    return new OperatorBlock(optor, start, true);
                case '!':
                case '>':
                case '<':
                case '=':
                    optor = String.valueOf(expression.charAt(start)) + c;
                    return new OperatorBlock(optor, start, false);
                default:
                    if (expression.charAt(start) == '!') {
                        optor = String.valueOf(expression.charAt(start));
                        return new OperatorBlock(optor, start, true);
                    } else {
                        optor = String.valueOf(expression.charAt(start));
                        return new OperatorBlock(optor, start, false);
                    }
            }
        }
    }

    /**
     * One operator found by findOperator. isBooleanOperator marks "&&", "||" and a lone '!', and
     * makes appendSection turn the operand before it into 1 or 0.
     */
    static class OperatorBlock {
        String operator = null;
        int operatorIndex = -1;
        boolean isBooleanOperator = false;

        OperatorBlock(String operator, int index, boolean isBooleanOperator) {
            this.operator = operator;
            this.operatorIndex = index;
            this.isBooleanOperator = isBooleanOperator;
        }
    }




}
