/*
 * Implements the collection functions of the expression language. invoke receives a receiver
 * object, a function id and the unevaluated argument list, and routes each id to a helper that
 * evaluates its arguments on demand against the given ExpressionContext. Callback helpers take a
 * LambdaExpressionNode as their first argument and call it once per element through a small
 * fixed-size argument list that is overwritten on every call; each returned Value is recycled
 * right after it is read. No helper modifies the receiver: list results are new lists, except in a
 * few fallback cases that return the receiver itself, and ids not handled here fall through to the
 * FunctionExecutor base class.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CollectionFunctionExecutor extends FunctionExecutor {
    /**
     * Hook checked at the top of every method: when AndroidInstantRuntime.support reports that the
     * method's key is supported, the method forwards its arguments (and this, for instance
     * methods) to ipc$dispatch and returns that result without running its own body.
     */
    private static transient IpChange $ipChange;

    @Override
    public Value invoke(ExpressionContext context, Object object, String id, boolean isMethod, ExpressionListNode argumentList) {
        // Redirect via the static hook; the rest of the method runs only when support returns
        // false.
        if (AndroidInstantRuntime.support($ipChange, "81791")) {
            return ((Value) $ipChange.ipc$dispatch("81791", new Object[]{this, context, object, id, isMethod, argumentList}));
        }
        // In the method-call form only length and count are answered, and only for a List or a
        // Java array; every other id, and any other receiver including null, yields Value.NULL.
        if (isMethod) {
            if ("length".equals(id) || "count".equals(id)) {
                // List is checked before the array case, so a List is sized without reflection.
                if (object instanceof List) {
                    return Value.createValue((((List) object).size()), int.class, context);
                }
                /* 警告，这里直接采用了反射，可能会影响性能 */
                if (null != object && object.getClass().isArray()) {
                    return Value.createValue(Array.getLength(object), int.class, context);
                }
            }
            // Reached for unsupported ids and for receivers that are neither a List nor an array.
            return Value.NULL;
        }
        // From here every id except count and length casts the receiver to List, so a receiver of
        // any other type fails with a ClassCastException rather than falling back to super.
        switch (id) {
            // Array Helpers
            case "count":
            case "length": {
                // A receiver that is neither an array nor a Collection reports length 0; a null
                // receiver is not handled here because getClass is called on it first.
                int length = 0;
                /* 警告，这里直接采用了反射，可能会影响性能 */
                if (object.getClass().isArray()) {
                    length = Array.getLength(object);
                } else if (object instanceof Collection) {
                    length = ((Collection) object).size();
                }
                return Value.createValue(length, int.class, context);
            }
            case "filter":
                return filter(context, (List) object, argumentList);
            case "select":
                return select(context, (List) object, argumentList);
            case "all":
                return all(context, (List) object, argumentList);
            case "any":
                return any(context, (List) object, argumentList);
            case "first":
                return first(context, (List) object, argumentList);
            case "firstIndex":
                return firstIndex(context, (List) object, argumentList);
            case "last":
                return last(context, (List) object, argumentList);
            case "lastIndex":
                return lastIndex(context, (List) object, argumentList);
            case "indexOf":
                return indexOf(context, (List) object, argumentList);
            case "lastIndexOf":
                return lastIndexOf(context, (List) object, argumentList);
            case "reverse":
                return reverse(context, (List) object, argumentList);
            case "distinct":
                return distinct(context, (List) object, argumentList);
            case "join":
                return join(context, (List) object, argumentList);
            case "repeat":
                return repeat(context, (List) object, argumentList);
            case "slice":
                return slice(context, (List) object, argumentList);
            // Four spellings map to the same helper, which keeps older templates that use any of
            // them working.
            case "subArray":
            case "subarray":
            case "subarray2":
            case "sub_array":
                return subArray(context, (List) object, argumentList);
            case "concat":
                return concat(context, (List) object, argumentList);
            case "splice":
                return splice(context, (List) object, argumentList);
            case "flatten":
                return flatten(context, (List) object, argumentList);
            case "sum":
                return sum(context, (List) object, argumentList);
            case "max":
                return max(context, (List) object, argumentList);
            case "min":
                return min(context, (List) object, argumentList);
            case "reduce":
                return reduce(context, (List) object, argumentList);
            case "reduceRight":
                return reduceRight(context, (List) object, argumentList);
            case "sort":
                return sort(context, (List) object, argumentList);
            case "divide":
                return divide(context, (List) object, argumentList);
            default:
                // Ids not listed above are resolved by the base executor with the original
                // arguments.
                return super.invoke(context, object, id, isMethod, argumentList);
        }
    }

    /**
     * 将一个数组转化成 list.
     *
     * @param array 数组
     * @return list
     */
    static List convertArrayToList(Object array) {
        // Boxes each slot through Array.get, so an int array becomes a list of Integer; a
        // zero-length array gives an empty list.
        if (AndroidInstantRuntime.support($ipChange, "81783")) {
            return ((List) $ipChange.ipc$dispatch("81783", new Object[]{array}));
        } else {
            List list = new ArrayList();
            int n = Array.getLength(array);
            for (int i = 0; i < n; ++i) {
                list.add(Array.get(array, i));
            }
            return list;
        }
    }

    /**
     * Keeps the elements for which the lambda's result is true according to
     * ExpressionUtils.booleanValue, in original order. The lambda receives (element, index, list),
     * with the element unwrapped if it is stored as a Value, but the element added to the result
     * is the stored object as it is. Example: [1,2,3,4] with x -> x % 2 == 0 gives [2,4].
     */
    static Value filter(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81786")) {
            return ((Value) $ipChange.ipc$dispatch("81786", new Object[]{context, object, argumentList}));
        } else {
            Iterator iterator = object.iterator();
            Object item;
            int index = 0;
            // The first argument must be a lambda literal; any other node fails the cast.
            LambdaExpressionNode lambdaNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            List result = new ArrayList<>();
            // Arrays.asList over a fixed array gives a three-slot list whose set works but whose
            // size never changes, so the same list is reused for every call.
            List arguments = Arrays.asList(new Object[3]);
            Value tmp;
            while (iterator.hasNext()) {
                /* 这里可能还是value，解引用, 看着也不会再有这种情况了？逻辑不一致 */
                item = iterator.next();
                arguments.set(0, item instanceof Value ? ((Value) item).getValue() : item);
                // The index is counted locally because iteration goes through an Iterator rather
                // than by position.
                arguments.set(1, index++);
                arguments.set(2, object);
                tmp = lambdaNode.callAsFunction(context, "$filter", arguments);
                if (ExpressionUtils.booleanValue(tmp)) {
                    result.add(item);
                }
                // The result Value is recycled only after booleanValue has read it, since
                // recycling hands it back to the context for reuse.
                Value.recycle(tmp, context);
            }
            return Value.createValue(result, context);
        }
    }

    /**
     * Maps every element through the lambda and collects the raw results, like a map operation:
     * [1,2,3] with x -> x * 10 gives [10,20,30]. A lambda call that returns a Value holding null
     * adds null; only a null Value itself is skipped, so the result can be shorter than the input.
     */
    static Value select(ExpressionContext context, List elements, ExpressionListNode arguments) {
        if (AndroidInstantRuntime.support($ipChange, "81812")) {
            return ((Value) $ipChange.ipc$dispatch("81812", new Object[]{context, elements, arguments}));
        } else {
            // With no argument at all, the receiver list is returned unchanged instead of an empty
            // list.
            if (null == arguments || null == arguments.getExpressionList() || arguments.getExpressionList().isEmpty()) {
                return Value.createValue(elements, context);
            }

            ExpressionNode enode = arguments.getExpressionList().get(0);

            LambdaExpressionNode lambdaNode;
            // A lambda can be passed either inline or through a name; the name is evaluated and
            // used only if it resolves to a LambdaExpressionNode.
            if (enode instanceof LambdaExpressionNode) {
                lambdaNode = (LambdaExpressionNode) arguments.getExpressionList().get(0);
            } else {
                // enode may be Identifier
                Object ret = TemplateExpressionUtil.computeExpression(arguments.getExpressionList().get(0), context);
                if (ret instanceof LambdaExpressionNode) {
                    lambdaNode = (LambdaExpressionNode) ret;
                } else {
                    // Anything that does not resolve to a lambda makes select return the receiver
                    // unchanged.
                    return Value.createValue(elements, context);
                }
            }

            List result = new ArrayList<>();
            List arguments2 = Arrays.asList(new Object[3]);
            // Indexed access with the size read once, so the list should not change size while the
            // lambda runs.
            for (int index = 0, size = elements.size(); index < size; ++index) {
                arguments2.set(0, elements.get(index));
                arguments2.set(1, index);
                arguments2.set(2, elements);
                Value tmp = lambdaNode.callAsFunction(context, "$select", arguments2);
                if (tmp != null) {
                    result.add(tmp.getValue());
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(result, context);
        }
    }

    /**
     * True only when every element makes the lambda return Boolean.TRUE; it stops at the first
     * other result. An empty list gives false here, not true. A call that returns a null Value is
     * not counted as a failure, so a lambda that never yields a Value leaves the answer true.
     */
    static Value all(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81780")) {
            return ((Value) $ipChange.ipc$dispatch("81780", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(Boolean.FALSE, context);
            }
            Iterator iterator = object.iterator();
            Object item;
            int index = 0;
            LambdaExpressionNode lambdaNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);

            List arguments = Arrays.asList(new Object[3]);
            Value tmp;
            while (iterator.hasNext()) {
                item = iterator.next();
                item = item instanceof Value ? ((Value) item).getValue() : item;
                arguments.set(0, item);
                arguments.set(1, index++);
                arguments.set(2, object);
                tmp = lambdaNode.callAsFunction(context, "$all", arguments);
                // Any non-null result other than Boolean.TRUE, including a truthy number or
                // string, counts as a failed check.
                if (tmp != null && !Boolean.TRUE.equals(tmp.getValue())) {
                    // Recycled before the early return so the pooled Value is not lost.
                    Value.recycle(tmp, context);
                    return Value.createValue(Boolean.FALSE, context);
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(Boolean.TRUE, context);
        }
    }

    /**
     * True as soon as one element makes the lambda return exactly Boolean.TRUE; false for an empty
     * list or when no call does. A null Value from the lambda is simply passed over.
     */
    static Value any(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81781")) {
            return ((Value) $ipChange.ipc$dispatch("81781", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(Boolean.FALSE, context);
            }
            Iterator iterator = object.iterator();
            Object item;
            int index = 0;
            LambdaExpressionNode lambdaNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            List arguments = Arrays.asList(new Object[3]);
            Value tmp;
            while (iterator.hasNext()) {
                item = iterator.next();
                item = item instanceof Value ? ((Value) item).getValue() : item;
                arguments.set(0, item);
                arguments.set(1, index++);
                arguments.set(2, object);
                tmp = lambdaNode.callAsFunction(context, "$any", arguments);
                if (tmp != null && Boolean.TRUE.equals(tmp.getValue())) {
                    Value.recycle(tmp, context);
                    return Value.createValue(Boolean.TRUE, context);
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(Boolean.FALSE, context);
        }
    }

    /**
     * With no arguments returns element 0; with a lambda returns the first element for which it
     * returns Boolean.TRUE, or a null value if none does. An empty list gives a null value in both
     * forms. The element returned is the stored object, even when the lambda saw its unwrapped
     * value.
     */
    static Value first(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81787")) {
            return ((Value) $ipChange.ipc$dispatch("81787", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(null, context);
            }
            Iterator iterator = object.iterator();

            // Checked after the empty test, so object.get(0) is always in range here.
            if (argumentList.getExpressionList().isEmpty()) {
                return Value.createValue(object.get(0), context);
            }
            Object item;
            int index = 0;
            LambdaExpressionNode lambdaNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            List arguments = Arrays.asList(new Object[3]);
            Value tmp;
            while (iterator.hasNext()) {
                item = iterator.next();
                arguments.set(0, item instanceof Value ? ((Value) item).getValue() : item);
                arguments.set(1, index++);
                arguments.set(2, object);
                tmp = lambdaNode.callAsFunction(context, "$first", arguments);
                if (tmp != null && Boolean.TRUE.equals(tmp.getValue())) {
                    Value.recycle(tmp, context);
                    return Value.createValue(item, context);
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(null, context);
        }
    }

    /**
     * Returns the position of the first element for which the lambda returns Boolean.TRUE, or -1.
     * Unlike the other callbacks the lambda gets a single argument, the stored element, with no
     * index, list or Value unwrapping. Example: [5,8,9] with x -> x > 6 gives 1.
     */
    static Value firstIndex(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81788")) {
            return ((Value) $ipChange.ipc$dispatch("81788", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(-1, context);
            }
            LambdaExpressionNode lambdaNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            // One-slot argument list, matching the one-parameter form used here.
            List arguments = Arrays.asList(new Object[1]);
            Value tmp;
            for (int index = 0; index < object.size(); ++index) {
                arguments.set(0, object.get(index));
                tmp = lambdaNode.callAsFunction(context, "$firstIndex", arguments);
                if (tmp != null && Boolean.TRUE.equals(tmp.getValue())) {
                    Value.recycle(tmp, context);
                    return Value.createValue(index, context);
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(-1, context);
        }
    }

    /**
     * Mirror of first: with no arguments returns the final element; otherwise walks from the end
     * and returns the first match met, that is, the last element in list order for which the
     * lambda returns Boolean.TRUE. The lambda still receives the element's real index, not a
     * reversed one.
     */
    static Value last(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81798")) {
            return ((Value) $ipChange.ipc$dispatch("81798", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(null, context);
            }
            if (argumentList.getExpressionList().isEmpty()) {
                return Value.createValue(object.get(object.size() - 1), context);
            }
            Object item;
            LambdaExpressionNode lambdaNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            List arguments = Arrays.asList(new Object[3]);
            Value tmp;
            for (int index = object.size() - 1; index >= 0; index--) {
                item = object.get(index);
                arguments.set(0, item instanceof Value ? ((Value) item).getValue() : item);
                arguments.set(1, index);
                arguments.set(2, object);
                tmp = lambdaNode.callAsFunction(context, "$last", arguments);
                if (tmp != null && Boolean.TRUE.equals(tmp.getValue())) {
                    Value.recycle(tmp, context);
                    return Value.createValue(item, context);
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(null, context);
        }
    }

    /**
     * Walks from the end and returns the real index of the last element for which the lambda
     * returns Boolean.TRUE, or -1. Unlike firstIndex, the lambda here gets the full (element,
     * index, list) triple with the element unwrapped. Example: [5,8,9] with x -> x > 6 gives 2.
     */
    static Value lastIndex(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81799")) {
            return ((Value) $ipChange.ipc$dispatch("81799", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(-1, context);
            }
            LambdaExpressionNode lambdaNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            List arguments = Arrays.asList(new Object[3]);
            Value tmp;
            for (int index = object.size() - 1; index >= 0; index--) {
                /* 这里可能还是value，解引用, 看着也不会再有这种情况了？逻辑不一致 */
                Object item = object.get(index);
                item = item instanceof Value ? ((Value) item).getValue() : item;
                arguments.set(0, item);
                arguments.set(1, index);
                arguments.set(2, object);
                tmp = lambdaNode.callAsFunction(context, "$lastIndex", arguments);
                if (tmp != null && Boolean.TRUE.equals(tmp.getValue())) {
                    Value.recycle(tmp, context);
                    return Value.createValue(index, context);
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(-1, context);
        }
    }

    /**
     * Finds the lowest position whose element equals the computed argument by Java equals, so
     * boxed types must match: an Integer 1 in the list does not equal a Double 1.0. Returns -1
     * when nothing matches or the list is empty.
     */
    static Value indexOf(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81790")) {
            return ((Value) $ipChange.ipc$dispatch("81790", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(-1, context);
            }
            // The argument is computed once before the scan, and the Value is recycled on both
            // exit paths.
            Value item = argumentList.getExpressionList().get(0).compute(context);
            Object tmp;
            for (int index = 0; index < object.size(); index++) {
                tmp = object.get(index);
                if (tmp.equals(item.getValue())) {
                    Value.recycle(item, context);
                    return Value.createValue(index, context);
                }
            }
            Value.recycle(item, context);
            return Value.createValue(-1, context);
        }
    }

    /**
     * Same comparison as indexOf, scanning from the end so the highest matching position is
     * returned; -1 when nothing matches.
     */
    static Value lastIndexOf(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81800")) {
            return ((Value) $ipChange.ipc$dispatch("81800", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(-1, context);
            }
            Value item = argumentList.getExpressionList().get(0).compute(context);
            for (int index = object.size() - 1; index >= 0; index--) {
                Object tmp = object.get(index);
                if (tmp.equals(item.getValue())) {
                    Value.recycle(item, context);
                    return Value.createValue(index, context);
                }
            }
            Value.recycle(item, context);
            return Value.createValue(-1, context);
        }
    }

    static Value reverse(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81811")) {
            return ((Value) $ipChange.ipc$dispatch("81811", new Object[]{context, object, argumentList}));
        } else {
            // Copies first, then reverses the copy, so the receiver keeps its order.
            ArrayList result = new ArrayList<>(object);
            Collections.reverse(result);
            return Value.createValue(result, context);
        }
    }

    /**
     * Keeps the first occurrence of each element by equals, preserving order: [1,2,1,3,2] gives
     * [1,2,3]. Each contains check scans the result built so far, so the cost grows with the
     * square of the list size.
     */
    static Value distinct(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81784")) {
            return ((Value) $ipChange.ipc$dispatch("81784", new Object[]{context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                return Value.createValue(new ArrayList<>(), context);
            }
            List result = new ArrayList<>();
            for (Object item : object) {
                if (!result.contains(item)) {
                    result.add(item);
                }
            }
            return Value.createValue(result, context);
        }
    }

    /**
     * Concatenates the elements' string forms with the computed separator between them: [a,b,c]
     * joined with "-" gives "a-b-c". The first argument is required; StringBuilder.append writes a
     * null separator or element as "null". An empty list gives an empty string without evaluating
     * the separator.
     */
    static Value join(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81797")) {
            return ((Value) $ipChange.ipc$dispatch("81797", new Object[]{context, object, argumentList}));
        } else {

            if (object.isEmpty()) {
                return Value.createValue("", context);
            }
            Value separator = argumentList.getExpressionList().get(0).compute(context);

            StringBuilder result = new StringBuilder();
            for (int index = 0; index < object.size(); index++) {
                if (index > 0) {
                    result.append(separator.getValue());
                }
                result.append(object.get(index));
            }
            Value.recycle(separator, context);
            return Value.createValue(result.toString(), context);
        }
    }

    /**
     * Returns a new list holding the receiver's elements count times in sequence: [1,2] with 3
     * gives [1,2,1,2,1,2]. The count must evaluate to a Number and is truncated by intValue; zero
     * or a negative count gives an empty list.
     */
    static Value repeat(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81810")) {
            return ((Value) $ipChange.ipc$dispatch("81810", new Object[]{context, object, argumentList}));
        } else {
            List result = new ArrayList<>();

            if (object.isEmpty()) {
                return Value.createValue(result, context);
            }
            Value size = argumentList.getExpressionList().get(0).compute(context);

            // A non-numeric count fails the cast; an empty receiver returns before this, without
            // evaluating the argument at all.
            int sz = ((Number) size.getValue()).intValue();
            for (int index = 0; index < sz; index++) {
                result.addAll(object);
            }
            Value.recycle(size, context);
            return Value.createValue(result, context);
        }
    }

    /**
     * Half-open range copy in the style of JavaScript slice when the context version is not 1;
     * version 1 contexts get the chunking behaviour of slice_v1 instead. Negative bounds count
     * from the end. Example with five elements: slice(-3) gives indexes 2 to 4, and slice(1,-1)
     * gives indexes 1 to 3.
     */
    static Value slice(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81814")) {
            return ((Value) $ipChange.ipc$dispatch("81814", new Object[]{context, object, argumentList}));
        } else {
            if (context.getVersion() == 1) {
                return slice_v1(context, object, argumentList);
            }
            List result = new ArrayList<>();
            if (object.isEmpty()) {
                return Value.createValue(result, context);
            }

            int len = object.size();
            Value beginValue = argumentList.getExpressionList().get(0).compute(context);
            int beginIndex = 0;
            // A missing or non-numeric begin is treated as 0.
            if (null != beginValue && beginValue.getValue() instanceof Number) {
                beginIndex = ((Number) beginValue.getValue()).intValue();
            }
            Value.recycle(beginValue, context);
            if (beginIndex < 0) {
                beginIndex += object.size();
            }
            // Begin is clamped into 0..len, so a begin beyond the size yields an empty result
            // rather than an exception.
            beginIndex = Math.max(beginIndex, 0);
            beginIndex = Math.min(beginIndex, len);

            int endIndex = object.size();
            if (argumentList.getExpressionList().size() > 1) {
                Value endValue = argumentList.getExpressionList().get(1).compute(context);
                if (null != endValue && endValue.getValue() instanceof Number) {
                    endIndex = ((Number) endValue.getValue()).intValue();
                } else {
                    // A second argument that is not a Number sets the end to result.size(), which
                    // is 0 because result is still empty, so after clamping the slice becomes
                    // empty.
                    endIndex = result.size();
                }
                Value.recycle(endValue, context);
            }
            if (endIndex < 0) {
                endIndex += object.size();
            }
            // End is raised to at least begin and capped at len, so subList never sees a reversed
            // or out-of-range pair; slice(3,1) on five elements gives an empty list.
            endIndex = Math.max(beginIndex, endIndex);
            endIndex = Math.min(endIndex, len);

            // subList returns a view, so it is copied into a new ArrayList to detach the result
            // from the receiver.
            return Value.createValue(new ArrayList(object.subList(beginIndex, endIndex)), context);
        }

    }

    /**
     * Splits the list into consecutive chunks of the given size, the last chunk holding whatever
     * remains: [1,2,3,4,5] with 2 gives [[1,2],[3,4],[5]]. A size of 0 returns a flat copy of the
     * list instead of chunks. The size argument must evaluate to a Number.
     */
    public static Value slice_v1(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81815")) {
            return ((Value) $ipChange.ipc$dispatch("81815", new Object[]{context, object, argumentList}));
        } else {
            List result = new ArrayList();
            if (object.isEmpty()) {
                return Value.createValue(result, context);
            }
            Value value = argumentList.getExpressionList().get(0).compute(context);
            int sz = ((Number) value.getValue()).intValue();
            // sz为0，数组顺移
            if (sz == 0) {
                result.addAll(object);
                Value.recycle(value, context);
                return Value.createValue(result, context);
                // sz不为0，数组分片
            } else {
                List tmp = new ArrayList();
                for (int index = 0; index < object.size(); ++index) {
                    // 超出分片大小，开始新的分片
                    if (tmp.size() + 1 > sz) {
                        result.add(tmp);
                        tmp = new ArrayList();
                    }
                    tmp.add(object.get(index));
                }
                // The final chunk is added after the loop, so at least one chunk is produced for a
                // non-empty list.
                result.add(tmp);
            }
            Value.recycle(value, context);
            return Value.createValue(result, context);
        }
    }

    /**
     * Strict range copy: begin defaults to 0 and end to the list size, and negative values are not
     * counted from the end. When 0 <= begin <= end <= size the half-open range is copied, so (1,3)
     * on five elements gives indexes 1 and 2; any other pair is logged and the receiver itself is
     * returned.
     */
    static Value subArray(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81818")) {
            return ((Value) $ipChange.ipc$dispatch("81818", new Object[]{context, object, argumentList}));
        } else {
            Value startValue = argumentList.getExpressionList().get(0).compute(context);
            int begin = 0;
            if (null != startValue && startValue.getValue() instanceof Number) {
                begin = ((Number) startValue.getValue()).intValue();
                Value.recycle(startValue, context);
            } else {
                // A non-numeric begin is logged only in debug contexts and then treated as 0.
                if (context.isDebug()) {
                    KbdLog.e("the 1st arg is null while invoke subArray/subarray/subarrsy2/sub_array.");
                }
            }
            int end = object.size();
            if (argumentList.getExpressionList().size() > 1) {
                Value endValue = argumentList.getExpressionList().get(1).compute(context);
                if (null != endValue && endValue.getValue() instanceof Number) {
                    end = ((Number) endValue.getValue()).intValue();
                    Value.recycle(endValue, context);
                } else {
                    // A non-numeric end is logged whatever the context mode and leaves end at the
                    // list size.
                    KbdLog.e("the 2nd arg is null while invoke subArray/subarray/subarrsy2/sub_array.");
                }
            }
            if (begin >= 0 && begin <= end && end <= object.size()) {
                return Value.createValue(new ArrayList(object.subList(begin, end)), context);
            }
            KbdLog.e(String.format("sub_array function parameter invalid. list size : %s, start: %s, end: %s", object.size(), begin, end));
            // The fallback hands back the receiver itself rather than a copy.
            return Value.createValue(object, context);
        }
    }

    /**
     * Joins the receiver and one collection argument into a new TemplateObjectArray: [1,2] with
     * [3] gives [1,2,3]. A null or empty receiver contributes nothing, and an argument that is not
     * a Collection is ignored, so the result is just a copy of the receiver. Only the first
     * argument is read.
     */
    static Value concat(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81782")) {
            return ((Value) $ipChange.ipc$dispatch("81782", new Object[]{context, object, argumentList}));
        } else {
            TemplateObjectArray result = new TemplateObjectArray();
            if (!(object == null || object.isEmpty())) {
                result.addAll(object);
            }
            Value valueList = argumentList.getExpressionList().get(0).compute(context);
            if (null != valueList && valueList.getValue() instanceof Collection) {
                result.addAll((Collection) valueList.getValue());
            }
            Value.recycle(valueList, context);
            return Value.createValue(result, context);
        }
    }

    /**
     * JavaScript-style splice that returns the modified copy rather than the removed items.
     * Arguments are (start, deleteCount, items...). Example on [a,b,c,d,e] with (1,2,x): the
     * prefix [a] is kept, x is inserted, indexes 1 and 2 are skipped, and [d,e] follows, giving
     * [a,x,d,e].
     */
    static Value splice(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81817")) {
            return ((Value) $ipChange.ipc$dispatch("81817", new Object[]{context, object, argumentList}));
        } else {
            if (null == argumentList || null == argumentList.getExpressionList() || argumentList.getExpressionList().isEmpty()) {
                KbdLog.e("splice function must has 1 parameter at least!");
                return Value.createValue(object, context);
            }

            Value startValue = argumentList.getExpressionList().get(0).compute(context);
            int start = 0;
            // A null start counts as 0; a non-null value that is not a Number fails the cast.
            if (null != startValue && null != startValue.getValue()) {
                start = ((Number) startValue.getValue()).intValue();
            }
            Value.recycle(startValue, context);

            int deleteCount = 0;
            if (argumentList.getExpressionList().size() > 1) {
                Value deleteCountValue = argumentList.getExpressionList().get(1).compute(context);
                if (null != deleteCountValue && null != deleteCountValue.getValue()) {
                    deleteCount = ((Number) deleteCountValue.getValue()).intValue();
                }
                Value.recycle(deleteCountValue, context);
            } else {
                // Without a delete count everything from start to the end is removed. For start -2
                // on five elements this is 5 - 2 = 3, and after start is shifted to 3 the end
                // index 6 passes the size, so only the first three elements remain.
                deleteCount = object.size() - Math.abs(start);
            }

            // the third and more params will be add into array.
            List addItemList = null;
            if (argumentList.getExpressionList().size() > 2) {
                addItemList = new ArrayList();
                // Every argument from the third on is evaluated in order and inserted as a raw
                // value; a null Value inserts null.
                for (int i = 2; i < argumentList.getExpressionList().size(); i++) {
                    Value itemValue = argumentList.getExpressionList().get(i).compute(context);
                    addItemList.add((null != itemValue) ? itemValue.getValue() : null);
                    Value.recycle(itemValue, context);
                }
            }

            List resultList = new ArrayList();

            // 负数的元素是从尾部开始算起的
            if (start < 0) {
                // Done after deleteCount was derived from the original start, because the default
                // above uses its absolute value.
                start += object.size();
            }

            // Only the prefix bound is clamped into 0..size; the tail bound below uses the shifted
            // start as it is.
            int resultStartIndex = Math.max(start, 0);
            resultStartIndex = Math.min(resultStartIndex, object.size());
            resultList.addAll(object.subList(0, resultStartIndex));

            if (null != addItemList) {
                resultList.addAll(addItemList);
            }

            int resultEndIndex = start + deleteCount;
            // When start + deleteCount reaches the size, no tail is kept.
            if (resultEndIndex < object.size()) {
                List sublist = object.subList(resultEndIndex, object.size());
                if (sublist.size() > 0) {
                    resultList.addAll(sublist);
                }
            }
            return Value.createValue(resultList, context);
        }
    }

    /**
     * Flattens nested lists into one list. With no argument or a true argument every level of
     * nesting is expanded; with false only one level is removed: [[1,[2]],3] gives [1,2,3] by
     * default and [1,[2],3] with false. A non-Boolean argument counts as true.
     */
    static Value flatten(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81789")) {
            return ((Value) $ipChange.ipc$dispatch("81789", new Object[]{context, object, argumentList}));
        } else {
            List result = new ArrayList();
            if (object.isEmpty()) {
                return Value.createValue(result, context);
            }

            boolean flattenAll = true;
            if (!argumentList.getExpressionList().isEmpty()) {
                Value flattenAllValue = argumentList.getExpressionList().get(0).compute(context);
                flattenAll = (flattenAllValue.getValue() instanceof Boolean ? (Boolean) (flattenAllValue.getValue()) : true);
                Value.recycle(flattenAllValue, context);
            }
            _flatten(result, object, true, flattenAll);
            return Value.createValue(result, context);
        }
    }

    /**
     * Appends obj's elements to result, recursing into List elements only while isRoot is true.
     * The recursive call passes isRoot && flattenAll, so with flattenAll false the inner level is
     * entered with isRoot false and its nested lists are appended whole.
     */
    private static void _flatten(List result, List obj, boolean isRoot, boolean flattenAll) {
        if (AndroidInstantRuntime.support($ipChange, "81779")) {
            $ipChange.ipc$dispatch("81779", new Object[]{result, obj, isRoot, flattenAll});
        } else {
            int size = obj.size();
            for (int index = 0; index < size; index++) {
                Object element = obj.get(index);
                if (element instanceof List) {
                    if (isRoot) {
                        _flatten(result, (List) element, isRoot && flattenAll, flattenAll);
                    } else {
                        result.add(element);
                    }
                } else {
                    result.add(element);
                }
            }
        }
    }

    /**
     * Adds the elements with BigDecimal arithmetic and returns the total as a double. Numbers are
     * added through their string form; strings are parsed, and one that does not parse adds 1
     * after logging; any other element, including null, also adds 1. Example: [1, "2.5", "x",
     * null] gives 1 + 2.5 + 1 + 1 = 5.5. A null list gives 0.
     */
    static Value sum(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81819")) {
            return ((Value) $ipChange.ipc$dispatch("81819", new Object[]{context, object, argumentList}));
        } else {
            if (object == null) {
                return Value.createValue(0, context);
            }
            BigDecimal value = new BigDecimal(0);
            for (Object item : object) {
                if (item instanceof Number) {
                    // Going through toString keeps a Double such as 0.1 as 0.1 instead of its
                    // exact binary expansion.
                    value = value.add(new BigDecimal(item.toString()));
                } else if (item instanceof String) {
                    BigDecimal cell = null;
                    try {
                        cell = new BigDecimal((String) item);
                    } catch (Throwable e) {
                        cell = new BigDecimal(1);
                        KbdLog.e("error occur while parse number.");
                    }
                    value = value.add(cell);
                } else {
                    value = value.add(new BigDecimal(1));
                }
            }
            return Value.createValue(value.doubleValue(), context);
        }
    }

    /**
     * Returns the largest element as a double, or a null value when no element is counted. Numbers
     * are compared through their string form; strings are parsed and skipped with a log line when
     * they do not parse. A null list gives Value.NULL.
     */
    static Value max(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81801")) {
            return ((Value) $ipChange.ipc$dispatch("81801", new Object[]{context, object, argumentList}));
        } else {
            if (object == null) {
                return Value.NULL;
            }
            BigDecimal maxValue = null;
            for (Object item : object) {
                BigDecimal cell = null;
                if (item instanceof Number) {
                    cell = new BigDecimal(item.toString());
                } else if (item instanceof String) {
                    try {
                        cell = new BigDecimal((String) item);
                    } catch (Throwable e) {
                        KbdLog.e("not a number.");
                        continue;
                    }
                }
                // The first counted element seeds the maximum; after that a strictly larger value
                // replaces it, so [3, "7", "abc", 5] gives 7.0.
                maxValue = (maxValue == null || maxValue.compareTo(cell) < 0) ? cell : maxValue;
            }
            return Value.createValue(maxValue != null ? maxValue.doubleValue() : null, context);
        }
    }

    /**
     * Same rules as max with the comparison reversed: [3, "7", "abc", 5] gives 3.0, and a null
     * list gives Value.NULL.
     */
    static Value min(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81803")) {
            return ((Value) $ipChange.ipc$dispatch("81803", new Object[]{context, object, argumentList}));
        } else {
            if (object == null) {
                return Value.NULL;
            }
            BigDecimal minValue = null;
            for (Object item : object) {
                BigDecimal cell = null;
                if (item instanceof Number) {
                    cell = new BigDecimal(item.toString());
                } else if (item instanceof String) {
                    try {
                        cell = new BigDecimal((String) item);
                    } catch (Throwable e) {
                        KbdLog.e("not a number.");
                        continue;
                    }
                }
                minValue = (minValue == null || minValue.compareTo(cell) > 0) ? cell : minValue;
            }
            return Value.createValue(minValue != null ? minValue.doubleValue() : null, context);
        }
    }

    /**
     * Left fold: the reducer receives (accumulator, current, index, list) and its result becomes
     * the next accumulator. Without an initial value the first element seeds the accumulator and
     * folding starts at index 1: [1,2,3] with (a,b) -> a + b gives 3, then 6. With initial value
     * 10 the same call gives 16.
     */
    public Value reduce(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81805")) {
            return ((Value) $ipChange.ipc$dispatch("81805", new Object[]{this, context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                // On an empty list an initial value, if given, is computed and returned directly
                // without calling the reducer.
                if (null != argumentList && argumentList.getExpressionList().size() > 1) {
                    return argumentList.getExpressionList().get(1).compute(context);
                }
                return Value.NULL;
            }

            // A non-empty list with no reducer gives Value.NULL.
            if (null == argumentList || null == argumentList.getExpressionList() || argumentList.getExpressionList().isEmpty()) {
                return Value.NULL;
            }

            Object previousVal = null;
            int index = 0;

            if (argumentList.getExpressionList().size() > 1) {
                Value initialValue = argumentList.getExpressionList().get(1).compute(context);
                previousVal = (null != initialValue) ? initialValue.getValue() : null;

                Value.recycle(initialValue, context);
            } else if (object.size() == 1) {
                return Value.createValue(object.get(0), context);
            } else {
                previousVal = object.get(0);
                index = 1;
            }

            LambdaExpressionNode reducerNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            List arguments2 = Arrays.asList(new Object[4]);
            for (int size = object.size(); index < size; ++index) {
                Object currentVal = object.get(index);
                arguments2.set(0, previousVal);
                arguments2.set(1, currentVal);
                arguments2.set(2, index);
                arguments2.set(3, object);
                Value tmp = reducerNode.callAsFunction(context, "$reduce", arguments2);
                // A null Value from the reducer leaves the accumulator unchanged for the next
                // step.
                if (null != tmp) {
                    previousVal = tmp.getValue();
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(previousVal, context);
        }
    }

    /**
     * Right-to-left fold with the same reducer arguments as reduce, visiting indexes from high to
     * low. Without an initial value the last element seeds the accumulator: [1,2,3] with (a,b) ->
     * a - b computes 3 - 2 = 1, then 1 - 1 = 0.
     */
    public Value reduceRight(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81808")) {
            return ((Value) $ipChange.ipc$dispatch("81808", new Object[]{this, context, object, argumentList}));
        } else {
            if (object.isEmpty()) {
                if (null != argumentList && argumentList.getExpressionList().size() > 1) {
                    return argumentList.getExpressionList().get(1).compute(context);
                }
                return Value.NULL;
            }

            if (null == argumentList || null == argumentList.getExpressionList() || argumentList.getExpressionList().isEmpty()) {
                return Value.NULL;
            }

            Object previousVal = null;
            int index = object.size() - 1;

            if (argumentList.getExpressionList().size() > 1) {
                Value initialValue = argumentList.getExpressionList().get(1).compute(context);
                previousVal = (null != initialValue) ? initialValue.getValue() : null;
                Value.recycle(initialValue, context);
            } else if (object.size() == 1) {
                return Value.createValue(object.get(0), context);
            } else {
                // Takes the last element and moves index to the one before it, where the loop
                // starts.
                previousVal = object.get(index--);
            }

            LambdaExpressionNode reducerNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            List arguments2 = Arrays.asList(new Object[4]);
            // The loop counter and index move down together, so the index passed to the reducer
            // always matches the element at position size.
            for (int size = index; size >= 0; --size) {
                Object currentVal = object.get(size);
                arguments2.set(0, previousVal);
                arguments2.set(1, currentVal);
                arguments2.set(2, index--);
                arguments2.set(3, object);
                Value tmp = reducerNode.callAsFunction(context, "$reduceRight", arguments2);
                if (null != tmp) {
                    previousVal = tmp.getValue();
                }
                Value.recycle(tmp, context);
            }
            return Value.createValue(previousVal, context);
        }
    }

    /**
     * Sorts a copy using the lambda as a comparator over (left, right); only the sign of its
     * numeric result matters. Lists with zero or one element are returned as the receiver itself.
     * Collections.sort is stable, so elements the lambda ties keep their input order.
     */
    public Value sort(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81816")) {
            return ((Value) $ipChange.ipc$dispatch("81816", new Object[]{this, context, object, argumentList}));
        } else {
            if (object.isEmpty() || object.size() == 1) {
                return Value.createValue(object, context);
            }
            List elements = new ArrayList(object);
            // Shared by every comparator call; this works because the sort calls compare one at a
            // time on this thread.
            List arguments2 = Arrays.asList(new Object[2]);
            LambdaExpressionNode comparatorNode = (LambdaExpressionNode) argumentList.getExpressionList().get(0);
            Comparator comparator = new Comparator<Object>() {
                private static transient IpChange $ipChange;

                @Override
                public int compare(Object left, Object right) {
                    if (AndroidInstantRuntime.support($ipChange, "81655")) {
                        return ((Integer) $ipChange.ipc$dispatch("81655", new Object[]{this, left, right}));
                    } else {
                        arguments2.set(0, left);
                        arguments2.set(1, right);
                        Value cmp = comparatorNode.callAsFunction(context, "$sort", arguments2);
                        // A missing or void result is treated as 0, meaning the two elements tie.
                        Object c = (cmp != null && (cmp.getType() != void.class)) ? cmp.getValue() : 0;
                        Value.recycle(cmp, context);
                        if (c instanceof Number) {
                            double v = ((Number) c).doubleValue();
                            int a = Double.compare(0, v);
                            // Reduces the lambda's number to -1, 0 or 1 by its sign, so a result
                            // of 2.7 becomes 1 and -0.3 becomes -1; fractional results are not
                            // lost to integer truncation.
                            a = (a == 0 ? 0 : (v > 0 ? 1 : -1));
                            return a;
                        }
                        // Non-numeric results, such as a Boolean, also count as a tie.
                        return 0;
                    }
                }
            };
            Collections.sort(elements, comparator);
            return Value.createValue(elements, context);
        }
    }

    /**
     * Always uses the chunking behaviour of slice_v1, whatever the context version: [1,2,3,4,5]
     * divided by 2 gives [[1,2],[3,4],[5]].
     */
    public Value divide(ExpressionContext context, List object, ExpressionListNode argumentList) {
        if (AndroidInstantRuntime.support($ipChange, "81785")) {
            return ((Value) $ipChange.ipc$dispatch("81785", new Object[]{this, context, object, argumentList}));
        } else {
            return slice_v1(context, object, argumentList);

        }
    }

}
