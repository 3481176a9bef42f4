/*
 * Resolves item-controller function calls from Mist expressions into calls on an
 * LMagexMistItemController and wraps each result as a Value for the expression context. invoke
 * maps the function name to a case number, then a second switch runs that case, often through one
 * of the helper methods that evaluate the argument list and choose an overload by argument count
 * or type. A name with no case is looked up as a registered JS bridge method. Varargs calls, and
 * names that are neither a case nor a usable bridge method, go to the superclass invoke.
 */
package me.ele.android.lmagex.mist;

import com.alibaba.fastjson.JSONObject;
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

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.action.transformer.BridgeMethod;

public class ItemControllerExecutor
        extends ItemControllerFunctionExecutor {
    /**
     * Patch hook shared by every instance. When it reports support for a method's key, that method
     * passes its arguments to the hook and returns the hook's result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Assumes item is an LMagexMistItemController, because the cast below has no type check. Every
     * argsNode branch first computes the whole argument list and goes on only when the result
     * holds a List, so a missing or non-list result gives the no-argument or NULL outcome of that
     * case.
     */
    @Override
    public Value invoke(ExpressionContext context, Object item, String functionName, boolean isVarargsCall, ExpressionListNode argsNode, boolean isBackValue) {
        BridgeMethod method;
        // Starts at 6 because the "getContentInset" branch leaves it unchanged, so that name
        // reaches case 6 and returns Value.NULL. Every other known name sets its own number, and
        // unknown names set -1.
        int caseIndex = 6;
        if (AndroidInstantRuntime.support($ipChange, "76847")) {
            return (Value) $ipChange.ipc$dispatch("76847", new Object[]{this, context, item, functionName, Boolean.valueOf(isVarargsCall), argsNode, Boolean.valueOf(isBackValue)});
        }
        LMagexMistItemController itemController = (LMagexMistItemController) item;
        // Varargs calls skip both switches and go straight to the superclass.
        if (!isVarargsCall) {
            switch (functionName) {
                case "getCustomData":
                    caseIndex = 2;
                    break;
                case "getContentInset":
                    break;
                case "getContentOffset":
                    caseIndex = 17;
                    break;
                case "getVisibleBodyCards":
                    caseIndex = 18;
                    break;
                case "getStorageSync":
                    caseIndex = 3;
                    break;
                case "getGlobalData":
                    caseIndex = 0;
                    break;
                case "getCardModel":
                    caseIndex = 8;
                    break;
                case "getUUID":
                    caseIndex = 14;
                    break;
                case "findCardModel":
                    caseIndex = 9;
                    break;
                case "getPackageVersion":
                    caseIndex = 4;
                    break;
                case "getParentCardModel":
                    caseIndex = 7;
                    break;
                case "getPageModel":
                    caseIndex = 10;
                    break;
                case "getPageParams":
                    caseIndex = 15;
                    break;
                case "getLocationInfo":
                    caseIndex = 12;
                    break;
                case "getFirstVisibleBodyCard":
                    caseIndex = 19;
                    break;
                case "getNetworkType":
                    caseIndex = 11;
                    break;
                case "getUserInfo":
                    caseIndex = 13;
                    break;
                case "getOrangeConfig":
                    caseIndex = 1;
                    break;
                case "isCurrentPageVisible":
                    caseIndex = 5;
                    break;
                case "getViewPosition":
                    caseIndex = 16;
                    break;
                default:
                    caseIndex = -1;
                    break;
            }
            // Case numbers only link the two switches. Changing a number in the name switch means
            // changing the matching case here too.
            switch (caseIndex) {
                case 0:
                    return getGlobalDataValue(itemController, context, argsNode);
                case 1:
                    return getOrangeConfigValue(itemController, context, argsNode);
                case 2:
                    return getCustomDataValue(itemController, context, argsNode);
                case 3:
                    return getStorageSyncValue(itemController, context, argsNode);
                case 4:
                    return getPackageVersionValue(itemController, context);
                case 5:
                    return Value.createValue(Boolean.valueOf(itemController.isCurrentPageVisible()), context);
                case 6:
                    return Value.NULL;
                case 7:
                    return Value.createValue(itemController.getParentCardModel(), context);
                case 8:
                    return Value.createValue(itemController.getCardModel(), context);
                case 9:
                    // Needs a first argument that is a Map, used as the query. Without one, or
                    // with a non-map first argument, the result is Value.NULL, not a failed
                    // lookup.
                    if (argsNode != null) {
                        Value objValue = argsNode.compute(context);
                        if (objValue != null && (objValue.getValue() instanceof List)) {
                            List<Object> objArgs = (List) objValue.getValue();
                            if (!objArgs.isEmpty() && (objArgs.get(0) instanceof Map)) {
                                return Value.createValue(itemController.findCardModel((Map) objArgs.get(0)), context);
                            }
                        }
                    }
                    return Value.NULL;
                case 10:
                    return Value.createValue(itemController.getPageModel(), context);
                case 11:
                    return Value.createValue(itemController.getNetworkType(), context);
                case 12:
                    return Value.createValue(itemController.getLocationInfo(), context);
                case 13:
                    return Value.createValue(itemController.getUserInfo(), context);
                case 14:
                    return Value.createValue(itemController.getUUID(), context);
                case 15:
                    // A non-null first argument picks the one-argument overload. No arguments, or
                    // a null first argument, falls back to the no-argument getPageParams.
                    if (argsNode != null) {
                        Value objValue2 = argsNode.compute(context);
                        if (objValue2 != null && (objValue2.getValue() instanceof List)) {
                            List<Object> objArgs2 = (List) objValue2.getValue();
                            if (!objArgs2.isEmpty() && objArgs2.get(0) != null) {
                                return Value.createValue(itemController.getPageParams(objArgs2.get(0)), context);
                            }
                        }
                    }
                    return Value.createValue(itemController.getPageParams(), context);
                case 16:
                    // Runs only when the expression list is non-empty. Each computed argument is
                    // rewrapped as a Value before going to the controller, so two numbers in the
                    // script become two Values in rectArgs.
                    if (!(argsNode == null || argsNode.getExpressionList() == null || argsNode.getExpressionList().isEmpty())) {
                        List<Value> rectArgs = new ArrayList<>();
                        Value objValue3 = argsNode.compute(context);
                        if (objValue3 != null && (objValue3.getValue() instanceof List)) {
                            for (Object o : (List) objValue3.getValue()) {
                                rectArgs.add(Value.createValue(o, context));
                            }
                            return Value.createValue(itemController.getViewPosition(rectArgs), context);
                        }
                    }
                    return Value.NULL;
                case 17:
                    // Same argument handling as getViewPosition. The controller returns a
                    // primitive int, which is boxed into an Integer before wrapping.
                    if (!(argsNode == null || argsNode.getExpressionList() == null || argsNode.getExpressionList().isEmpty())) {
                        List<Value> rectArgs2 = new ArrayList<>();
                        Value objValue4 = argsNode.compute(context);
                        if (objValue4 != null && (objValue4.getValue() instanceof List)) {
                            for (Object o2 : (List) objValue4.getValue()) {
                                rectArgs2.add(Value.createValue(o2, context));
                            }
                            return Value.createValue(Integer.valueOf(itemController.getContentOffset(rectArgs2)), context);
                        }
                    }
                    return Value.NULL;
                case 18:
                    return Value.createValue(itemController.getVisibleBodyCards(), context);
                case 19:
                    return Value.createValue(itemController.getFirstVisibleBodyCard(), context);
                default:
                    // Fall back to a registered bridge method of the same name
                    BridgeMethod bridgeMethod = LMagexInitializer.getJsApiRegistry().findHandler(functionName);
                    // The bridge method runs only when a handler is registered under this exact
                    // name, an argument node exists, and the arguments compute to a List.
                    // Otherwise the case breaks and the call goes to the superclass.
                    if (!(bridgeMethod == null || argsNode == null)) {
                        Value objValue5 = argsNode.compute(context);
                        if (objValue5 != null && (objValue5.getValue() instanceof List)) {
                            List<Object> objArgs3 = (List) objValue5.getValue();
                            Object arg0;
                            // The argument list is reduced to one object. A single Map becomes a
                            // JSONObject, so [{a:1}] arrives as a JSONObject. Any other single
                            // value is passed as it is. Two or more arguments are passed as the
                            // list itself, and an empty list becomes null.
                            if (objArgs3.size() == 1) {
                                arg0 = objArgs3.get(0);
                                if (arg0 instanceof Map) {
                                    method = bridgeMethod;
                                    arg0 = new JSONObject((Map) arg0);
                                } else {
                                    method = bridgeMethod;
                                }
                            } else {
                                method = bridgeMethod;
                                arg0 = objArgs3.size() > 1 ? objArgs3 : null;
                            }
                            // Runs in the controller's LMagex context with null as the third
                            // argument, and whatever the handler returns is wrapped as the
                            // expression value.
                            return Value.createValue(method.execute(itemController.getLMagexContext(), arg0, null), context);
                        }
                    }
                    break;
            }
        }
        // Reached for varargs calls and for unmatched names that the bridge lookup could not
        // handle.
        return super.invoke(context, item, functionName, isVarargsCall, argsNode, isBackValue);
    }

    /**
     * Only the first argument is passed on, wrapped as a one-element Value list. With no arguments
     * the controller gets an empty list, and extra arguments are ignored.
     */
    Value getOrangeConfigValue(LMagexMistItemController itemController, ExpressionContext context, ExpressionListNode argsNode) {
        if (AndroidInstantRuntime.support($ipChange, "76898")) {
            return (Value) $ipChange.ipc$dispatch("76898", new Object[]{this, itemController, context, argsNode});
        }
        if (argsNode != null) {
            Value objValue = argsNode.compute(context);
            if (objValue != null && (objValue.getValue() instanceof List)) {
                List objArgs = (List) objValue.getValue();
                if (objArgs.size() > 0) {
                    return Value.createValue(itemController.getOrangeConfig(Collections.singletonList(Value.createValue(objArgs.get(0), context))), context);
                }
            }
        }
        return Value.createValue(itemController.getOrangeConfig(Collections.emptyList()), context);
    }

    /**
     * Picks the overload by argument count. Two or more arguments use the first, turned into a
     * String with String.valueOf, as the key, with the second passed unchanged: ("k", 5) calls
     * getGlobalData("k", 5). One argument is passed raw, and none calls the no-argument form.
     */
    Value getGlobalDataValue(LMagexMistItemController itemController, ExpressionContext context, ExpressionListNode argsNode) {
        if (AndroidInstantRuntime.support($ipChange, "76870")) {
            return (Value) $ipChange.ipc$dispatch("76870", new Object[]{this, itemController, context, argsNode});
        }
        if (argsNode != null) {
            Value objValue = argsNode.compute(context);
            if (objValue != null && (objValue.getValue() instanceof List)) {
                List objArgs = (List) objValue.getValue();
                if (objArgs.size() > 1) {
                    return Value.createValue(itemController.getGlobalData(String.valueOf(objArgs.get(0)), objArgs.get(1)), context);
                } else if (objArgs.size() > 0) {
                    return Value.createValue(itemController.getGlobalData(objArgs.get(0)), context);
                }
            }
        }
        return Value.createValue(itemController.getGlobalData(), context);
    }

    /**
     * Needs a Map as the first argument. Otherwise the result is Value.NULL and the controller is
     * not called.
     */
    Value getStorageSyncValue(LMagexMistItemController itemController, ExpressionContext context, ExpressionListNode argsNode) {
        if (AndroidInstantRuntime.support($ipChange, "76911")) {
            return (Value) $ipChange.ipc$dispatch("76911", new Object[]{this, itemController, context, argsNode});
        }
        if (argsNode != null) {
            Value objValue = argsNode.compute(context);
            if (objValue != null && (objValue.getValue() instanceof List)) {
                List objArgs = (List) objValue.getValue();
                if (objArgs.size() > 0 && (objArgs.get(0) instanceof Map)) {
                    return Value.createValue(itemController.getStorageSync((Map) objArgs.get(0)), context);
                }
            }
        }
        return Value.NULL;
    }

    Value getPackageVersionValue(LMagexMistItemController itemController, ExpressionContext context) {
        if (AndroidInstantRuntime.support($ipChange, "76903")) {
            return (Value) $ipChange.ipc$dispatch("76903", new Object[]{this, itemController, context});
        }
        return Value.createValue(itemController.getPackageVersion(), context);
    }

    /**
     * A null first argument counts the same as no argument and calls the no-argument
     * getCustomData.
     */
    Value getCustomDataValue(LMagexMistItemController itemController, ExpressionContext context, ExpressionListNode argsNode) {
        if (AndroidInstantRuntime.support($ipChange, "76865")) {
            return (Value) $ipChange.ipc$dispatch("76865", new Object[]{this, itemController, context, argsNode});
        }
        Object arg = null;
        if (argsNode != null) {
            Value objValue = argsNode.compute(context);
            if (objValue != null && (objValue.getValue() instanceof List)) {
                List objArgs = (List) objValue.getValue();
                if (objArgs.size() > 0) {
                    arg = objArgs.get(0);
                }
            }
        }
        if (arg != null) {
            return Value.createValue(itemController.getCustomData(arg), context);
        }
        return Value.createValue(itemController.getCustomData(), context);
    }
}
