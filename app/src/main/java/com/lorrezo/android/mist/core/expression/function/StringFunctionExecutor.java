/*
 * Implements the string methods and the `length` property that template expressions can call on a
 * String receiver. invoke takes the member name, casts the target to String and routes each
 * supported name to a static helper, while unknown names fall back to FunctionExecutor. Each
 * helper evaluates its argument nodes against the ExpressionContext and reads the raw result. It
 * then passes the intermediate Values to Value.recycle and wraps its answer in a new Value for the
 * same context. Each method first asks AndroidInstantRuntime.support whether $ipChange handles its
 * key, and if so returns ipc$dispatch's result instead of running its own body.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFunctionExecutor extends FunctionExecutor {
    /**
     * Read at the top of every method here; when support reports the method's key, the whole call,
     * with its arguments packed into an Object array, goes to ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;
    /**
     * Mode codes taken by advanceSubString: 0 applies slice rules, 1 substr rules where the second
     * argument is a length, 2 substring rules; invoke passes the same numbers as literals.
     */
    static final int SLICE = 0;
    static final int SUB_STR = 1;
    static final int SUB_STRING = 2;

    @Override
    public Value invoke(ExpressionContext expressionContext, Object target, String str, boolean isProperty, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81760")) {
            return (Value) ipChange.ipc$dispatch("81760", new Object[]{this, expressionContext, target, str, Boolean.valueOf(isProperty), expressionListNode});
        }
        // Property access only answers length, measured on String.valueOf(target); any other
        // property name gives Value.NULL.
        if (isProperty) {
            return "length".equals(str) ? Value.createValue(Integer.valueOf(String.valueOf(target).length()), expressionContext) : Value.NULL;
        }
        // Method calls need a String target; the cast throws ClassCastException for any other
        // type.
        String string = (String) target;
        switch (str) {
            case "charAt":
                return charAt(expressionContext, string, expressionListNode);
            case "charCodeAt":
                return charCodeAt(expressionContext, string, expressionListNode);
            case "concat":
                return concat(expressionContext, string, expressionListNode);
            case "endsWith":
                return endsWith(expressionContext, string, expressionListNode);
            case "indexOf":
                return indexOf(expressionContext, string, expressionListNode);
            case "lastIndexOf":
                return lastIndexOf(expressionContext, string, expressionListNode);
            case "padEnd":
                return padEnd(expressionContext, string, expressionListNode);
            case "padStart":
                return padStart(expressionContext, string, expressionListNode);
            case "replace":
            // replaceArray shares the replace helper, which itself detects the list form from the
            // argument types.
            case "replaceArray":
                return replace(expressionContext, string, expressionListNode);
            case "search":
                return search(expressionContext, string, expressionListNode);
            case "slice":
                return advanceSubString(expressionContext, string, expressionListNode, 0);
            case "split":
                return split(expressionContext, string, expressionListNode);
            case "substr":
                return advanceSubString(expressionContext, string, expressionListNode, 1);
            case "substring":
                return advanceSubString(expressionContext, string, expressionListNode, 2);
            // substring2 is handled exactly like substring, using mode 2.
            case "substring2":
                return advanceSubString(expressionContext, string, expressionListNode, 2);
            case "toCharArray":
                return toCharArray(expressionContext, string, expressionListNode);
            case "toLocaleLowerCase":
                return toLowerCase(expressionContext, string, expressionListNode, true);
            case "toLocaleUpperCase":
                return toUpperCase(expressionContext, string, expressionListNode, true);
            case "toLowerCase":
                return toLowerCase(expressionContext, string, expressionListNode, false);
            case "toUpperCase":
                return toUpperCase(expressionContext, string, expressionListNode, false);
            case "trim":
                return trim(expressionContext, string, expressionListNode);
            case "startsWith":
                return startsWith(expressionContext, string, expressionListNode);
            // Names not matched here, including match, are passed to the FunctionExecutor
            // implementation.
            default:
                return super.invoke(expressionContext, target, str, isProperty, expressionListNode);
        }
    }

    /**
     * Builds the padded result for padStart and padEnd: whole copies of the pad string fill the
     * gap, plus a leading slice of the pad for any remainder, placed before str or after it
     * depending on atEnd.
     */
    private static String padString(String str, int targetLength, String padString, boolean atEnd) {
        String result;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81766")) {
            return (String) ipChange.ipc$dispatch("81766", new Object[]{str, Integer.valueOf(targetLength), padString, Boolean.valueOf(atEnd)});
        }
        // A null or empty str counts as length 0 here.
        int strLen = TextUtils.isEmpty(str) ? 0 : str.length();
        // A string already at or past the target length is returned unchanged, whatever the pad
        // string.
        if (strLen >= targetLength) {
            return str;
        }
        // An empty pad falls back to one space, which also keeps the divisor and modulus below
        // from being zero.
        if (TextUtils.isEmpty(padString)) {
            padString = " ";
        }
        int padStringLength = padString.length();
        // Example: str "ab", target 7, pad "xy" gives a gap of 5, so repeatTime is 2 and the
        // remainder slice length addRepeatTime is 1.
        int repeatTime = (targetLength - strLen) / padStringLength;
        StringBuilder strBuilder = new StringBuilder();
        int addRepeatTime = 0;
        int padTime = 0;
        if ((targetLength - strLen) % padStringLength > 0) {
            // length of the partial pad piece needed to reach the target length
            addRepeatTime = (targetLength - strLen) % padStringLength;
        }
        if (strLen == 0 && addRepeatTime == 0) {
            while (padTime < repeatTime) {
                strBuilder.append(padString);
                padTime++;
            }
        }
        // Pad at the end: for "ab", 7, "xy" this appends "ab", then "xy" twice, and the final
        // append below adds "x", giving "abxyxyx".
        if (atEnd) {
            strBuilder.append(str);
            for (int i = 0; i < repeatTime; i++) {
                strBuilder.append(padString);
            }
            padString = padString.substring(0, addRepeatTime);
        } else {
            for (int i2 = 0; i2 < repeatTime; i2++) {
                strBuilder.append(padString);
            }
            strBuilder.append(padString.substring(0, addRepeatTime));
            padString = str;
        }
        strBuilder.append(padString);
        result = strBuilder.toString();
        return result;
    }

    /**
     * Expects a target length and a pad string. With fewer than two arguments, a non-numeric
     * length or a length of 0, the receiver comes back unchanged.
     */
    private static Value padStart(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81765")) {
            return (Value) ipChange.ipc$dispatch("81765", new Object[]{expressionContext, str, expressionListNode});
        }
        if (expressionListNode.getExpressionList().size() < 2) {
            return Value.createValue(str, expressionContext);
        }
        int targetLength = 0;
        ExpressionNode targetLengthExpression = (ExpressionNode) expressionListNode.getExpressionList().get(0);
        ExpressionNode padStringExpression = (ExpressionNode) expressionListNode.getExpressionList().get(1);
        Value targetLengthValue = targetLengthExpression.compute(expressionContext);
        // Any Number is accepted and truncated with intValue, so 4.9 becomes 4.
        if (!(targetLengthValue == null || !(targetLengthValue.getValue() instanceof Number))) {
            targetLength = ((Number) targetLengthValue.getValue()).intValue();
        }
        Value.recycle(targetLengthValue, expressionContext);
        if (targetLength == 0) {
            return Value.createValue(str, expressionContext);
        }
        Value padStringValue = padStringExpression.compute(expressionContext);
        // A missing or null pad value becomes the empty string, which padString then turns into a
        // single space.
        String padString = (padStringValue == null || padStringValue.getValue() == null) ? "" : String.valueOf(padStringValue.getValue());
        Value.recycle(padStringValue, expressionContext);
        return Value.createValue(padString(str, targetLength, padString, false), expressionContext);
    }

    /**
     * Same argument handling as padStart, but the pad is appended after the receiver by calling
     * padString with atEnd set.
     */
    private static Value padEnd(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81764")) {
            return (Value) ipChange.ipc$dispatch("81764", new Object[]{expressionContext, str, expressionListNode});
        }
        if (expressionListNode.getExpressionList().size() < 2) {
            return Value.createValue(str, expressionContext);
        }
        int targetLength = 0;
        ExpressionNode targetLengthExpression = (ExpressionNode) expressionListNode.getExpressionList().get(0);
        ExpressionNode padStringExpression = (ExpressionNode) expressionListNode.getExpressionList().get(1);
        Value targetLengthValue = targetLengthExpression.compute(expressionContext);
        if (targetLengthValue != null && (targetLengthValue.getValue() instanceof Number)) {
            targetLength = ((Number) targetLengthValue.getValue()).intValue();
        }
        Value.recycle(targetLengthValue, expressionContext);
        if (targetLength == 0) {
            return Value.createValue(str, expressionContext);
        }
        Value padStringValue = padStringExpression.compute(expressionContext);
        String padString = (padStringValue == null || padStringValue.getValue() == null) ? "" : String.valueOf(padStringValue.getValue());
        Value.recycle(padStringValue, expressionContext);
        return Value.createValue(padString(str, targetLength, padString, true), expressionContext);
    }

    /**
     * Replaces literal text, not regular expressions. With two list arguments it applies pairwise
     * replacements in order; otherwise it replaces every occurrence of the first argument's text
     * with the second's. A null receiver yields "", and anything but exactly two arguments returns
     * the receiver as is.
     */
    private static Value replace(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81767")) {
            return (Value) ipChange.ipc$dispatch("81767", new Object[]{expressionContext, str, expressionListNode});
        } else if (str == null) {
            return Value.createValue("", String.class, expressionContext);
        } else {
            List<ExpressionNode> expressionNodeList = expressionListNode.getExpressionList();
            if (expressionNodeList.size() == 2) {
                Value targetValue = expressionNodeList.get(0).compute(expressionContext);
                // A null search value ends early, recycling only the Value computed so far, before
                // the replacement is even evaluated.
                if (targetValue == null || targetValue.getValue() == null) {
                    Value.recycle(targetValue, expressionContext);
                    return Value.createValue(str, String.class, expressionContext);
                }
                Value replaceValue = expressionNodeList.get(1).compute(expressionContext);
                if (replaceValue == null || replaceValue.getValue() == null) {
                    Value.recycle(targetValue, expressionContext);
                    Value.recycle(replaceValue, expressionContext);
                    return Value.createValue(str, String.class, expressionContext);
                }
                try {
                    if ((targetValue.getValue() instanceof List) && (replaceValue.getValue() instanceof List)) {
                        List targetList = (List) targetValue.getValue();
                        List replaceList = (List) replaceValue.getValue();
                        // Pairs are applied one after another on the growing result, so earlier
                        // replacements feed later ones. For example, "abc" with ["a","b"] to
                        // ["b","c"] gives "bbc" and then "ccc".
                        for (int i = 0; i < targetList.size(); i++) {
                            // The loop runs over targetList's size, so a shorter replaceList makes
                            // get throw; that is caught below.
                            str = str.replace(targetList.get(i).toString(), replaceList.get(i).toString());
                        }
                        return Value.createValue(str, String.class, expressionContext);
                    }
                    // String.replace substitutes every occurrence, using toString of both values,
                    // so numbers are matched by their text form.
                    return Value.createValue(str.replace(targetValue.getValue().toString(), replaceValue.getValue().toString()), String.class, expressionContext);
                } catch (Exception e) {
                    KbdLog.e("error occur while replace string.", e);
                    report(expressionContext);
                } finally {
                    Value.recycle(targetValue, expressionContext);
                    Value.recycle(replaceValue, expressionContext);
                }
            }
            return Value.createValue(str, String.class, expressionContext);
        }
    }

    /**
     * Returns the single character at a numeric index as a String. A missing argument, a
     * non-numeric index or one outside 0 to length-1 yields "".
     */
    public static Value charAt(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81753")) {
            return (Value) ipChange.ipc$dispatch("81753", new Object[]{expressionContext, str, expressionListNode});
        } else if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().isEmpty()) {
            return Value.createValue("", expressionContext);
        } else {
            Value computeValue = expressionListNode.getExpressionList().get(0).compute(expressionContext);
            String data = "";
            if (computeValue != null) {
                if (computeValue.getValue() instanceof Number) {
                    int index = ((Number) computeValue.getValue()).intValue();
                    if (index >= 0 && index < str.length()) {
                        data = String.valueOf(str.charAt(index));
                    }
                }
            }
            Value.recycle(computeValue, expressionContext);
            return Value.createValue(data, expressionContext);
        }
    }

    /**
     * Returns the char value at the index as an Integer. Missing, non-numeric or out-of-range
     * indexes give 0, the initial value of data.
     */
    private static Value charCodeAt(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81754")) {
            return (Value) ipChange.ipc$dispatch("81754", new Object[]{expressionContext, str, expressionListNode});
        } else if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().isEmpty()) {
            return Value.createValue(Integer.valueOf(0), expressionContext);
        } else {
            char data = 0;
            Value computeValue = expressionListNode.getExpressionList().get(0).compute(expressionContext);
            if (computeValue != null) {
                if (computeValue.getValue() instanceof Number) {
                    int index = ((Number) computeValue.getValue()).intValue();
                    if (index >= 0 && index < str.length()) {
                        data = str.charAt(index);
                    }
                }
            }
            Value.recycle(computeValue, expressionContext);
            return Value.createValue(Integer.valueOf(data), expressionContext);
        }
    }

    /**
     * Appends each argument's value to the receiver in order. StringBuilder.append turns a null
     * value into the text "null", and with no argument list the receiver is returned alone.
     */
    private static Value concat(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81756")) {
            return (Value) ipChange.ipc$dispatch("81756", new Object[]{expressionContext, str, expressionListNode});
        }
        StringBuilder sBuilder = new StringBuilder(str);
        if (!(expressionListNode == null || expressionListNode.getExpressionList() == null)) {
            List<ExpressionNode> expressionNodeList = expressionListNode.getExpressionList();
            for (int i = 0; i < expressionNodeList.size(); i++) {
                Value computeValue = expressionNodeList.get(i).compute(expressionContext);
                sBuilder.append(computeValue.getValue());
                Value.recycle(computeValue, expressionContext);
            }
        }
        return Value.createValue(sBuilder.toString(), expressionContext);
    }

    /**
     * Searches for the first argument's text, optionally from the numeric index given as the
     * second argument. The result is the index or -1.
     */
    private static Value indexOf(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81759")) {
            return (Value) ipChange.ipc$dispatch("81759", new Object[]{expressionContext, str, expressionListNode});
        }
        // An empty receiver yields -1 even when searching for the empty string.
        if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() == 0 || str.length() == 0) {
            return Value.createValue(Integer.valueOf(-1), expressionContext);
        }
        Value searchValue = expressionListNode.getExpressionList().get(0).compute(expressionContext);
        // The search value is cast to String, so a non-string argument throws ClassCastException.
        String searchStr = (String) searchValue.getValue();
        Value.recycle(searchValue, expressionContext);
        if (searchStr == null) {
            return Value.createValue(Integer.valueOf(-1), expressionContext);
        }
        if (expressionListNode.getExpressionList().size() > 1) {
            Value fromIndexValue = expressionListNode.getExpressionList().get(1).compute(expressionContext);
            if (fromIndexValue != null && (fromIndexValue.getValue() instanceof Number)) {
                // String.indexOf treats a negative start as 0 and returns -1 for a start past the
                // end.
                return Value.createValue(Integer.valueOf(str.indexOf(searchStr, ((Number) fromIndexValue.getValue()).intValue())), expressionContext);
            }
        }
        // Also reached when the second argument is not a Number, which then searches from the
        // beginning.
        return Value.createValue(Integer.valueOf(str.indexOf(searchStr)), expressionContext);
    }

    /**
     * Mirror of indexOf using lastIndexOf: with a numeric second argument the search runs
     * backwards from that index, otherwise from the end.
     */
    private static Value lastIndexOf(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81761")) {
            return (Value) ipChange.ipc$dispatch("81761", new Object[]{expressionContext, str, expressionListNode});
        }
        if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() == 0 || str.length() == 0) {
            return Value.createValue(Integer.valueOf(-1), expressionContext);
        }
        Value searchValue = expressionListNode.getExpressionList().get(0).compute(expressionContext);
        String searchStr = (String) searchValue.getValue();
        Value.recycle(searchValue, expressionContext);
        if (searchStr == null) {
            return Value.createValue(Integer.valueOf(-1), expressionContext);
        }
        if (expressionListNode.getExpressionList().size() > 1) {
            Value fromIndexValue = expressionListNode.getExpressionList().get(1).compute(expressionContext);
            if (fromIndexValue != null && (fromIndexValue.getValue() instanceof Number)) {
                return Value.createValue(Integer.valueOf(str.lastIndexOf(searchStr, ((Number) fromIndexValue.getValue()).intValue())), expressionContext);
            }
        }
        return Value.createValue(Integer.valueOf(str.lastIndexOf(searchStr)), expressionContext);
    }

    /**
     * Compiles the first argument as a java.util.regex pattern and returns the text of the first
     * match, or Value.NULL when nothing matches or the input is empty or missing.
     */
    private static Value match(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81762")) {
            return (Value) ipChange.ipc$dispatch("81762", new Object[]{expressionContext, str, expressionListNode});
        }
        if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() == 0 || str.length() == 0) {
            return Value.NULL;
        }
        Value regexValue = expressionListNode.getExpressionList().get(0).compute(expressionContext);
        String regex = (String) regexValue.getValue();
        Value.recycle(regexValue, expressionContext);
        if (regex == null) {
            return Value.NULL;
        }
        // The pattern is compiled on every call, and malformed patterns throw
        // PatternSyntaxException here.
        Matcher matcher = Pattern.compile(regex).matcher(str);
        if (matcher.find()) {
            return Value.createValue(str.substring(matcher.start(), matcher.end()), expressionContext);
        }
        return Value.NULL;
    }

    /**
     * Returns the start index of the first regex match of the first argument, or -1 when nothing
     * matches or the receiver is empty.
     */
    private static Value search(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81769")) {
            return (Value) ipChange.ipc$dispatch("81769", new Object[]{expressionContext, str, expressionListNode});
        }
        if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() == 0 || str.length() == 0) {
            return Value.createValue(Integer.valueOf(-1), expressionContext);
        }
        Value regexValue = expressionListNode.getExpressionList().get(0).compute(expressionContext);
        String regex = (String) regexValue.getValue();
        Value.recycle(regexValue, expressionContext);
        if (regex == null) {
            return Value.createValue(Integer.valueOf(-1), expressionContext);
        }
        Matcher matcher = Pattern.compile(regex).matcher(str);
        if (matcher.find()) {
            return Value.createValue(Integer.valueOf(matcher.start()), expressionContext);
        }
        return Value.createValue(Integer.valueOf(-1), expressionContext);
    }

    /**
     * Shared implementation of slice, substr and substring, selected by mode. It normalises start
     * and end into the string's range and never returns a negative-length slice. An empty receiver
     * or missing arguments give the number -1.
     */
    private static Value advanceSubString(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode, int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81752")) {
            return (Value) ipChange.ipc$dispatch("81752", new Object[]{expressionContext, str, expressionListNode, Integer.valueOf(mode)});
        }
        if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() == 0 || str.length() == 0) {
            return Value.createValue(Integer.valueOf(-1), expressionContext);
        }
        ExpressionNode startNode = expressionListNode.getExpressionList().get(0);
        int start = 0;
        // The start Value's content is read directly; a non-numeric start counts as 0.
        Object startObj = startNode.compute(expressionContext).getValue();
        if (startObj instanceof Number) {
            start = ((Number) startObj).intValue();
        }
        // Negative start counts from the end for slice and substr, so "hello".slice(-3) has start
        // 2; substring clamps it to 0.
        if (start < 0) {
            if (mode == 0 || mode == 1) {
                start += str.length();
            } else {
                start = 0;
            }
        }
        // Start is clamped into 0 to length-1.
        int start2 = Math.max(0, Math.min(start, str.length() - 1));
        int end = str.length();
        // Without a second argument the result runs to the end, so "hello".slice(-3) gives "llo".
        if (expressionListNode.getExpressionList().size() > 1) {
            Object endObj = expressionListNode.getExpressionList().get(1).compute(expressionContext).getValue();
            if (endObj instanceof Number) {
                end = ((Number) endObj).intValue();
            } else {
                end = str.length();
            }
            // A negative end counts from the end for slice; for substr and substring it collapses
            // to start, giving an empty result.
            if (end < 0) {
                if (mode == 0) {
                    end += str.length();
                } else {
                    end = start2;
                }
            } else if (mode == 1) {
                end += start2;
            }
        }
        // End is capped at the string length and raised to at least start2. For example
        // "hello".substring(-1,2) becomes substring(0,2), which is "he".
        return Value.createValue(str.substring(start2, Math.max(Math.min(end, str.length()), start2)), expressionContext);
    }

    /**
     * Splits on the literal separator text, not a regex, and returns the parts as a
     * TemplateObjectArray. An empty or null separator splits into single characters. An empty
     * receiver or missing argument returns the receiver itself, not an array.
     */
    private static Value split(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81770")) {
            return (Value) ipChange.ipc$dispatch("81770", new Object[]{expressionContext, str, expressionListNode});
        }
        if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() == 0 || str.length() == 0) {
            return Value.createValue(str, expressionContext);
        }
        Object splitArg = expressionListNode.getExpressionList().get(0).compute(expressionContext).getValue();
        String splitStr = splitArg != null ? String.valueOf(splitArg) : "";
        TemplateObjectArray arr = new TemplateObjectArray();
        if ("".equals(splitStr)) {
            for (char c : str.toCharArray()) {
                arr.add(String.valueOf(c));
            }
            return Value.createValue(arr, expressionContext);
        }
        // Each pass cuts off the text before the next separator and drops the separator. For
        // example "a,b,,c" with "," gives "a", "b", "", "c", and "a," gives "a" and "".
        while (true) {
            int index = str.indexOf(splitStr);
            if (index >= 0) {
                if (index == 0) {
                    arr.add("");
                } else {
                    arr.add(str.substring(0, index));
                }
                str = str.substring(splitStr.length() + index);
            } else {
                // The remainder after the last separator is always added, so the result has one
                // more element than separators found.
                arr.add(str);
                return Value.createValue(arr, expressionContext);
            }
        }
    }

    /**
     * String.trim removes leading and trailing characters up to and including U+0020; a null
     * receiver gives "".
     */
    public Value trim(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81775")) {
            return (Value) ipChange.ipc$dispatch("81775", new Object[]{this, expressionContext, str, expressionListNode});
        } else if (str == null) {
            return Value.createValue("", String.class, expressionContext);
        } else {
            return Value.createValue(str.trim(), String.class, expressionContext);
        }
    }

    /**
     * The locale flag selects toUpperCase(Locale.getDefault()); the no-argument form also uses the
     * default locale per the Java API.
     */
    private static Value toUpperCase(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode, boolean locale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81774")) {
            return (Value) ipChange.ipc$dispatch("81774", new Object[]{expressionContext, str, expressionListNode, Boolean.valueOf(locale)});
        }
        return Value.createValue(locale ? str.toUpperCase(Locale.getDefault()) : str.toUpperCase(), expressionContext);
    }

    /**
     * Same locale handling as toUpperCase, converting to lower case.
     */
    private static Value toLowerCase(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode, boolean locale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81773")) {
            return (Value) ipChange.ipc$dispatch("81773", new Object[]{expressionContext, str, expressionListNode, Boolean.valueOf(locale)});
        }
        return Value.createValue(locale ? str.toLowerCase(Locale.getDefault()) : str.toLowerCase(), expressionContext);
    }

    /**
     * Sends a monitor event naming the current template when a replace call fails. It fires only
     * when the context's default target is an ItemController whose MistItem has a TemplateModel,
     * and does nothing otherwise.
     */
    private static void report(ExpressionContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81768")) {
            ipChange.ipc$dispatch("81768", new Object[]{context});
            return;
        }
        TemplateModel templateModel = null;
        if (!(context == null || !(context.getDefaultTarget() instanceof ItemController))) {
            MistItem mistItem = ((ItemController) context.getDefaultTarget()).getMistItem();
            if (mistItem != null) {
                templateModel = mistItem.getTemplateModel();
            }
        }
        if (templateModel != null) {
            // The map carries the template name plus fixed tags identifying the string replace
            // operation for the monitor.
            ArrayMap<String, String> data = new ArrayMap<>();
            data.put("template", templateModel.getName());
            data.put("biz", "string");
            data.put("window", "replace");
            MistCore.getInstance().getConfig().getMonitor().monitor("mtBizResport", "string", "replace", data);
        }
    }

    /**
     * Tests whether the receiver starts with the first argument, optionally at the numeric offset
     * in the second. An empty receiver, a missing argument or a non-string prefix gives false,
     * while an empty prefix gives true.
     */
    private static Value startsWith(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        int start;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81771")) {
            return (Value) ipChange.ipc$dispatch("81771", new Object[]{expressionContext, str, expressionListNode});
        } else if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() == 0 || str.length() == 0) {
            return Value.createValue(Boolean.valueOf(false), expressionContext);
        } else {
            Value targetValue = expressionListNode.getExpressionList().get(0).compute(expressionContext);
            // This early return skips recycling targetValue.
            if (!(targetValue.getValue() instanceof String)) {
                return Value.createValue(Boolean.valueOf(false), expressionContext);
            }
            String remoteStr = (String) targetValue.getValue();
            Value.recycle(targetValue, expressionContext);
            if (TextUtils.isEmpty(remoteStr)) {
                return Value.createValue(Boolean.valueOf(true), expressionContext);
            }
            // A non-numeric offset counts as 0; String.startsWith returns false for a negative
            // offset or one where the prefix would run past the end.
            if (expressionListNode.getExpressionList().size() > 1) {
                Value startValue = expressionListNode.getExpressionList().get(1).compute(expressionContext);
                if (startValue.getValue() instanceof Number) {
                    start = ((Number) startValue.getValue()).intValue();
                } else {
                    start = 0;
                }
                Value.recycle(startValue, expressionContext);
            } else {
                start = 0;
            }
            return Value.createValue(Boolean.valueOf(str.startsWith(remoteStr, start)), expressionContext);
        }
    }

    /**
     * Tests whether the receiver, cut to the optional end position in the second argument, ends
     * with the first argument. Empty or non-string inputs follow the same rules as startsWith.
     */
    private static Value endsWith(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        int end;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81757")) {
            return (Value) ipChange.ipc$dispatch("81757", new Object[]{expressionContext, str, expressionListNode});
        } else if (expressionListNode == null || expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() == 0 || str.length() == 0) {
            return Value.createValue(Boolean.valueOf(false), expressionContext);
        } else {
            Value targetValue = expressionListNode.getExpressionList().get(0).compute(expressionContext);
            if (!(targetValue.getValue() instanceof String)) {
                return Value.createValue(Boolean.valueOf(false), expressionContext);
            }
            String remoteStr = (String) targetValue.getValue();
            Value.recycle(targetValue, expressionContext);
            if (TextUtils.isEmpty(remoteStr)) {
                return Value.createValue(Boolean.valueOf(true), expressionContext);
            }
            if (expressionListNode.getExpressionList().size() > 1) {
                Value endValue = expressionListNode.getExpressionList().get(1).compute(expressionContext);
                if (endValue.getValue() instanceof Number) {
                    end = ((Number) endValue.getValue()).intValue();
                } else {
                    end = str.length();
                }
                Value.recycle(endValue, expressionContext);
            } else {
                end = str.length();
            }
            // The end is clamped to 0 to length. For example "hello".endsWith("ll", 4) checks
            // "hell" and returns true, and a negative end checks the empty string.
            return Value.createValue(Boolean.valueOf(str.substring(0, Math.max(0, Math.min(str.length(), end))).endsWith(remoteStr)), expressionContext);
        }
    }

    /**
     * Returns each char of the receiver as a one-character String. Arrays.asList gives a
     * fixed-size list backed by the array, so elements can be set but not added or removed.
     */
    private static Value toCharArray(ExpressionContext expressionContext, String str, ExpressionListNode expressionListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81772")) {
            return (Value) ipChange.ipc$dispatch("81772", new Object[]{expressionContext, str, expressionListNode});
        }
        char[] array = str.toCharArray();
        String[] stringArray = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            stringArray[i] = "" + array[i];
        }
        return Value.createValue(Arrays.asList(stringArray), expressionContext);
    }
}
