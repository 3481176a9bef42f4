/*
 * Resolves function calls made from expressions on an item controller by forwarding them to
 * methods of LMagexMistItemController. invoke casts the holder to that controller and switches on
 * the function name. Most branches compute the params node into a list of argument values, pick a
 * controller overload by argument count or type, and wrap the result with Value.createValue in the
 * same ExpressionContext. Constructor calls and unmatched names fall through to the superclass.
 * Each method first asks AndroidInstantRuntime whether its id is supported on $ipChange and, if
 * so, returns the dispatched result instead of running its own body.
 */
package me.ele.android.lmagex.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.ItemControllerFunctionExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LMagexItemControllerFunctionExecutor extends ItemControllerFunctionExecutor {

    /**
     * Hook shared by every method here: when support reports true for a method id, the call is
     * handed to ipc$dispatch with this and all arguments boxed into an Object array, and the
     * normal body is skipped.
     */
    private transient static IpChange $ipChange;

    @Override
    public Value invoke(ExpressionContext expressionContext, final Object holder, final String name, final boolean isConstructor, ExpressionListNode params, boolean isStatic) {
        if (AndroidInstantRuntime.support($ipChange, "62833")) {
            return (Value) $ipChange.ipc$dispatch("62833", new Object[]{this, expressionContext, holder, name, new Boolean(isConstructor), params, new Boolean(isStatic)});
        }

        // The cast runs before the name is examined, so a holder of any other type throws
        // ClassCastException even for names the superclass would handle.
        LMagexMistItemController controller = (LMagexMistItemController) holder;

        // A Java string switch throws NullPointerException on a null name, so a null name only
        // reaches super when isConstructor is true.
        if (!isConstructor) {
            switch (name) {
                case "getCustomData":

                    return evalCustomData(controller, expressionContext, params);

                case "getGlobalData":
                    return evalGlobalData(controller, expressionContext, params);
                case "getOrangeConfig":
                    return evalOrangeConfig(controller, expressionContext, params);
                case "getStorageSync":
                    return evalStorageSync(controller, expressionContext, params);
                case "getPackageVersion":
                    return evalPackageVersion(controller, expressionContext);
                case "isCurrentPageVisible":
                    return Value.createValue(controller.isCurrentPageVisible(), expressionContext);
                case "getContentInset":
                    // Answers Value.NULL without consulting the controller.
                    return Value.NULL;
                case "getParentCardModel":
                    return Value.createValue(controller.getParentCardModel(), expressionContext);
                case "getCardModel":
                    return Value.createValue(controller.getCardModel(), expressionContext);
                case "findCardModel":
                    // Only the first argument is used, and only when it is a Map; a missing
                    // argument, an empty list or a non-map first argument all give Value.NULL.
                    if (params != null) {
                        Value value = params.compute(expressionContext);
                        if (value != null && value.getValue() instanceof List) {
                            List list = (List) value.getValue();
                            if (!list.isEmpty()) {
                                if (list.get(0) instanceof Map) {
                                    return Value.createValue(controller.findCardModel((Map) list.get(0)), expressionContext);
                                }
                            }
                        }
                    }
                    return Value.NULL;
                case "getPageModel":
                    return Value.createValue(controller.getPageModel(), expressionContext);
                case "getNetworkType":
                    return Value.createValue(controller.getNetworkType(), expressionContext);
                case "getLocationInfo":
                    return Value.createValue(controller.getLocationInfo(), expressionContext);
                case "getUserInfo":
                    return Value.createValue(controller.getUserInfo(), expressionContext);
                case "getUUID":
                    return Value.createValue(controller.getUUID(), expressionContext);

                // A non-null first argument selects the one-argument overload; no params, an empty
                // list or a null first argument fall back to the no-argument overload.
                case "getPageParams":
                    if (params != null) {
                        Value value = params.compute(expressionContext);
                        if (value != null && value.getValue() instanceof List) {
                            List list = (List) value.getValue();
                            if (!list.isEmpty() && list.get(0) != null) {
                                return Value.createValue(controller.getPageParams(list.get(0)), expressionContext);
                            }
                        }
                    }

                    return Value.createValue(controller.getPageParams(), expressionContext);
                // Requires at least one expression in the node; each element of the computed list
                // is wrapped again as its own Value so the controller receives a List of Value,
                // and a computed result that is not a List gives Value.NULL.
                case "getViewPosition": {
                    if (params != null && params.getExpressionList() != null && !params.getExpressionList().isEmpty()) {

                        List<Value> valueList = new ArrayList<>();
                        Value value = params.compute(expressionContext);
                        if (value != null && value.getValue() instanceof List) {
                            List value_ = (List) value.getValue();
                            for (Object it : value_) {
                                Value value1 = Value.createValue(it, expressionContext);
                                valueList.add(value1);
                            }
                            return Value.createValue(controller.getViewPosition(valueList), expressionContext);
                        }

                    }
                    return Value.NULL;
                }
                // Same argument handling as getViewPosition: at least one expression, every
                // computed element rewrapped as a Value, and Value.NULL otherwise.
                case "getContentOffset":
                    if (params != null && params.getExpressionList() != null && !params.getExpressionList().isEmpty()) {

                        List<Value> valueList = new ArrayList<>();
                        Value value = params.compute(expressionContext);
                        if (value != null && value.getValue() instanceof List) {
                            List value_ = (List) value.getValue();
                            for (Object it : value_) {
                                Value value1 = Value.createValue(it, expressionContext);
                                valueList.add(value1);
                            }
                            return Value.createValue(controller.getContentOffset(valueList), expressionContext);
                        }

                    }
                    return Value.NULL;

            }
        }

        // Reached for constructor calls and for names with no case above, since every matched case
        // returns.
        return super.invoke(expressionContext, holder, name, isConstructor, params, isStatic);
    }


    /**
     * Uses the first argument as the lookup key. A null first element is treated like no argument,
     * so getCustomData(null) and getCustomData() both call the no-argument overload.
     */
    Value evalCustomData(LMagexMistItemController controller, ExpressionContext context, ExpressionListNode params) {
        if (AndroidInstantRuntime.support($ipChange, "62851")) {
            return (Value) $ipChange.ipc$dispatch("62851", new Object[]{this, controller, context, params});
        }

        Object key = null;
        if (params != null) {
            Value value = params.compute(context);
            if (value != null && value.getValue() instanceof List) {
                List list = (List) value.getValue();
                if (list.size() > 0) {
                    key = list.get(0);
                }
            }
        }

        if (key != null) {
            return Value.createValue(controller.getCustomData(key), context);
        } else {
            return Value.createValue(controller.getCustomData(), context);
        }
    }

    /**
     * Overload chosen by argument count: two or more use the first, converted with String.valueOf,
     * as a key with the second passed as is, so (5, x) becomes ("5", x) and a null key becomes
     * "null". Exactly one argument is passed unconverted to the one-argument overload. Arguments
     * past the second are ignored, and no usable list selects the no-argument overload.
     */
    Value evalGlobalData(LMagexMistItemController controller, ExpressionContext context, ExpressionListNode params) {
        if (AndroidInstantRuntime.support($ipChange, "62855")) {
            return (Value) $ipChange.ipc$dispatch("62855", new Object[]{this, controller, context, params});
        }

        if (params != null) {
            Value value = params.compute(context);
            if (value != null && value.getValue() instanceof List) {
                List list = (List) value.getValue();
                if (list.size() > 1) {
                    return Value.createValue(controller.getGlobalData(String.valueOf(list.get(0)), list.get(1)), context);
                } else if (list.size() > 0) {
                    return Value.createValue(controller.getGlobalData(list.get(0)), context);
                }
            }
        }

        return Value.createValue(controller.getGlobalData(), context);
    }

    /**
     * Always calls the list overload: with arguments, only the first is wrapped in a singleton
     * list of Value; without them, an empty list is passed. Any further arguments are dropped.
     */
    Value evalOrangeConfig(LMagexMistItemController controller, ExpressionContext context, ExpressionListNode params) {
        if (AndroidInstantRuntime.support($ipChange, "62886")) {
            return (Value) $ipChange.ipc$dispatch("62886", new Object[]{this, controller, context, params});
        }

        if (params != null) {
            Value value = params.compute(context);
            if (value != null && value.getValue() instanceof List) {
                List list = (List) value.getValue();
                if (list.size() > 0) {
                    return Value.createValue(controller.getOrangeConfig(Collections.singletonList(Value.createValue(list.get(0), context))), context);
                }
            }
        }

        return Value.createValue(controller.getOrangeConfig(Collections.emptyList()), context);
    }

    /**
     * Only a Map first argument is forwarded; unlike the other helpers there is no fallback
     * overload, so anything else yields Value.NULL.
     */
    Value evalStorageSync(LMagexMistItemController controller, ExpressionContext context, ExpressionListNode params) {
        if (AndroidInstantRuntime.support($ipChange, "62890")) {
            return (Value) $ipChange.ipc$dispatch("62890", new Object[]{this, controller, context, params});
        }

        if (params != null) {
            Value value = params.compute(context);
            if (value != null && value.getValue() instanceof List) {
                List list = (List) value.getValue();
                if (list.size() > 0 && list.get(0) instanceof Map) {
                    return Value.createValue(controller.getStorageSync((Map) list.get(0)), context);
                }
            }
        }

        return Value.NULL;
    }

    /**
     * Takes no params, because the controller value is read without arguments.
     */
    Value evalPackageVersion(LMagexMistItemController controller, ExpressionContext context) {
        if (AndroidInstantRuntime.support($ipChange, "62888")) {
            return (Value) $ipChange.ipc$dispatch("62888", new Object[]{this, controller, context});
        }

        return Value.createValue(controller.getPackageVersion(), context);
    }

}
