/*
 * Wraps a lambda together with a context to run it in, so a lambda passed around as a value can
 * later evaluate against variables captured where it was made. callAsFunction picks the run
 * context (a fresh snapshot of the captured host, or the caller's context when none was captured),
 * binds the arguments, evaluates and restores the debug hooks. The static replace methods walk
 * template objects and arrays, wrap bare lambdas and re-bind captured ones to an event object. The
 * two public entry points then give all newly wrapped lambdas one shared snapshot of the caller's
 * context.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;
import android.util.Log;

import com.lorrezo.android.mist.devtools.ExpRuntimeLifecycle;
import com.lorrezo.android.mist.devtools.ExpressionLifecycle;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.log.LogUtil2;

public class ContextCapturedLambdaNode extends LambdaExpressionNode {
    /**
     * Null means the lambda runs directly in the caller's context; when set, each call works on a
     * snapshot of it rather than on the context itself.
     */
    ExpressionContext hostContext;

    /**
     * Leaves hostContext null; the replace methods use this form for bare lambdas and for copies
     * that get their context through captureContext.
     */
    public ContextCapturedLambdaNode(LambdaExpressionNode lambdaExpressionNode) {
        super(lambdaExpressionNode.parameter, lambdaExpressionNode.expression);
    }

    public ContextCapturedLambdaNode(ExpressionContext captureContext, LambdaExpressionNode lambdaExpressionNode) {
        super(lambdaExpressionNode.parameter, lambdaExpressionNode.expression);
        hostContext = captureContext;
    }

    protected ContextCapturedLambdaNode(ExpressionContext capturedContext, List<String> parameter, ExpressionNode expression) {
        super(parameter, expression);
        this.hostContext = capturedContext;
    }

    /**
     * Replaces the context in place, so every holder of this node sees the change; the replace
     * methods call it only on nodes they have just created.
     */
    public void captureContext(ExpressionContext captureContext) {
        hostContext = captureContext;
    }

    /**
     * Returns the lambda's value, or Value.NULL if anything throws, since the error is logged here
     * and not rethrown.
     */
    @Override
    public Value callAsFunction(ExpressionContext context, String functionName, List<?> params) {
        LogUtil2.setTag("");
        FunctionStack functionStack = new FunctionStack();
        ExpressionContext innerContext = null;
        // The stack entry name includes the argument list only in debug mode; otherwise it is the
        // bare function name.
        if (context.isDebug()) {
            if (! TextUtils.isEmpty(functionName)) {
                functionStack.name = functionName + "(" + argumentList() + ")";
            } else {
                functionStack.name = "(" + argumentList() + "";
            }
        } else {
            functionStack.name = functionName;
        }

        try {
            if (hostContext == null) {
                innerContext = context;
            } else {
                // Each call gets a fresh snapshot sized by the argument count (2 for two params, 0
                // when params is null), so the captured host context itself is not the one handed
                // to applyActualParams.
                innerContext = hostContext.snapshot(params != null ? params.size() : 0);
                // Pulls in the caller's state only when both contexts hold the very same
                // _mistitem_ value; a mismatch is logged only for debug dev templates, and the
                // call still runs.
                boolean mistIdMatch = syncMistItemState(innerContext, context);
                if(!mistIdMatch && context.isDevTemplate() && context.isDebug()){
                    ExpressionContext.getLogger().log(Log.WARN, "the MistItem does not match." , null);
                }
            }
            functionStack.attachCaptured(context, innerContext);

            // Saved so the snapshot's own hooks can be put back after a debug run borrows the
            // caller's hooks.
            ExpressionLifecycle expressionLifecycle = innerContext.getExpressionLifecycle();
            ExpRuntimeLifecycle expRuntimeLifecycle = innerContext.getExpRuntimeLifecycle();
            if (context.isDebug()) {
                innerContext.setExpressionLifecycle(context.getExpressionLifecycle());
                innerContext.setExpRuntimeLifecycle(context.getExpRuntimeLifecycle());
            }

            // Arguments are bound into innerContext, which is why it has to be chosen before this
            // point.
            applyActualParams(functionStack, innerContext, context, params);

            Value ret = evaluate(innerContext, functionName, getTargetLoc());

            if (context.isDebug()) {
                innerContext.setExpressionLifecycle(expressionLifecycle);
                innerContext.setExpRuntimeLifecycle(expRuntimeLifecycle);
            }

            // makeNormal is applied to a non-null result before it leaves the lambda.
            if (ret != null) {
                ret.makeNormal();
            }
            return ret;
        } catch (Throwable th) {
            ExpressionContext.getLogger().log(Log.ERROR, "error occur while invoke lambda:" + this, th);
        } finally {
            // Runs on success and failure alike, undoing the attach and re-initialising the logger
            // that was retagged at the start.
            functionStack.detach(innerContext);
            LogUtil2.init();
        }
        return Value.NULL;
    }

    /**
     * Compares the two _mistitem_ values by reference, so only the same object counts as a match;
     * on a match the caller's state is copied into the snapshot and true is returned.
     */
    private boolean syncMistItemState(ExpressionContext innerContext, ExpressionContext outerContext) {
        final Value expressionItemIdValue = innerContext.valueForKey("_mistitem_");
        final Value instanceItemIdValue = outerContext.valueForKey("_mistitem_");

        if(expressionItemIdValue != null && instanceItemIdValue != null && expressionItemIdValue.getValue() == instanceItemIdValue.getValue()){
            innerContext.copyState(outerContext);
            return true;
        }
        return false;
    }

    /**
     * Returns a copy of the map with lambdas wrapped or re-bound, the input itself when it is a
     * TemplateObject without expressions, or null for null; each bare lambda wrapped at any depth
     * is appended to capturedLambdas for the caller to bind.
     */
    public static TemplateObject replaceLambdaMap(ExpressionContext context, Map expressions, List<ContextCapturedLambdaNode> capturedLambdas) {
        if (expressions == null) {
            return null;
        }
        // Nothing to replace when the object holds no expressions
        if ((expressions instanceof TemplateObject) && !((TemplateObject) expressions).containsExpressions()) {
            return (TemplateObject) expressions;
        }
        TemplateObject objectParam = new TemplateObject(expressions);

        Set<Map.Entry> entrySet = expressions.entrySet();
        for (Map.Entry entry : entrySet) {
            String key = String.valueOf(entry.getKey());
            Object object = entry.getValue();

            // Must come before the LambdaExpressionNode branch, because a
            // ContextCapturedLambdaNode is also a LambdaExpressionNode and would otherwise be
            // wrapped a second time.
            if (object instanceof ContextCapturedLambdaNode) {
                ContextCapturedLambdaNode capturedLambdaNode = (ContextCapturedLambdaNode)object;
                // A lambda whose host already holds _event_object_ is kept; otherwise, if the
                // current context has one, a new node gets a snapshot of the old host with that
                // value copied in, leaving the original node and its host untouched for other
                // holders.
                if (capturedLambdaNode.hostContext.containsKey("_event_object_")) {
                    objectParam.replace(key, object);
                }
                else if (context.containsKey("_event_object_")) {
                    ExpressionContext snapshotContext = capturedLambdaNode.hostContext.snapshot();
                    snapshotContext.copyValue(context, "_event_object_");
                    ContextCapturedLambdaNode newLambdaNode = new ContextCapturedLambdaNode(capturedLambdaNode);
                    newLambdaNode.captureContext(snapshotContext);
                    objectParam.replace(key, newLambdaNode);
                } else {
                    objectParam.replace(key, object);
                }
            }
            else if (object instanceof LambdaExpressionNode) {
                // Bare lambdas get no context yet; they are collected so the public entry point
                // can bind them all at once.
                ContextCapturedLambdaNode capturedLambdaNode = new ContextCapturedLambdaNode((LambdaExpressionNode) object);
                objectParam.replace(key, capturedLambdaNode);
                capturedLambdas.add(capturedLambdaNode);
            }
            else if (object instanceof TemplateObjectArray) {
                // Nested containers are rebuilt only when they contain expressions; otherwise the
                // same instance is reused.
                if (((TemplateObjectArray) object).containsExpressions()) {
                    objectParam.replace(key, replaceLambdaArray(context, (List)object, capturedLambdas));
                } else {
                    objectParam.replace(key, object);
                }
            }
            else if (object instanceof TemplateObject) {
                if (((TemplateObject) object).containsExpressions()) {
                    objectParam.replace(key, replaceLambdaMap(context, (Map)object, capturedLambdas));
                } else {
                    objectParam.replace(key, object);
                }
            } else {
                objectParam.replace(String.valueOf(entry.getKey()), object);
            }
        }

        return objectParam;
    }

    /**
     * Array counterpart of replaceLambdaMap with the same return rules and branch order; elements
     * are read from the input list by index and written into the copy at the same index.
     */
    public static TemplateObjectArray replaceLambdaArray(ExpressionContext context, List paramObject, List<ContextCapturedLambdaNode> capturedLambdas) {
        if (paramObject == null) {
            return null;
        }

        // Nothing to replace when the array holds no expressions
        if ((paramObject instanceof TemplateObjectArray) && ! ((TemplateObjectArray) paramObject).containsExpressions()) {
            return (TemplateObjectArray) paramObject;
        }
        TemplateObjectArray objectArrayParam = new TemplateObjectArray(paramObject);

        for (int i=0; i<objectArrayParam.size(); i++) {
            Object obj = paramObject.get(i);
            if (obj instanceof ContextCapturedLambdaNode) {
                ExpressionContext innerContext = null;
                ContextCapturedLambdaNode lambdaNode = (ContextCapturedLambdaNode)obj;
                if (lambdaNode.hostContext.containsKey("_event_object_")) {
                    objectArrayParam.set(i, obj);
                } else if (context.containsKey("_event_object_")) {
                    innerContext = lambdaNode.hostContext.snapshot();
                    innerContext.copyValue(context, "_event_object_");
                    ContextCapturedLambdaNode newLambdaNode = new ContextCapturedLambdaNode(lambdaNode);
                    newLambdaNode.captureContext(innerContext);
                    objectArrayParam.set(i, newLambdaNode);
                } else {
                    objectArrayParam.set(i, obj);
                }
            } else if (obj instanceof LambdaExpressionNode) {
                ContextCapturedLambdaNode capturedLambdaNode = new ContextCapturedLambdaNode((LambdaExpressionNode) obj);
                objectArrayParam.set(i, capturedLambdaNode);
                capturedLambdas.add(capturedLambdaNode);
            } else if (obj instanceof TemplateObjectArray) {
                if (((TemplateObjectArray) obj).containsExpressions()) {
                    objectArrayParam.set(i, replaceLambdaArray(context, (List)obj, capturedLambdas));
                } else {
                    objectArrayParam.set(i, obj);
                }
            } else if (obj instanceof TemplateObject) {
                if (((TemplateObject) obj).containsExpressions()) {
                    objectArrayParam.set(i, replaceLambdaMap(context, (Map)obj, capturedLambdas));
                } else {
                    objectArrayParam.set(i, obj);
                }
            } else {
                objectArrayParam.set(i, obj);
            }
        }

        return objectArrayParam;
    }

    public static TemplateObjectArray replaceLambdaInArrayParams(ExpressionContext context, List paramObject) {
        if (paramObject == null) {
            return null;
        }

        // Binding takes two passes: collect every new wrapper first, then take one snapshot that
        // all of them share; no snapshot is taken when nothing was wrapped. For example, an array
        // holding two bare lambdas yields two wrappers with one shared snapshot.
        List<ContextCapturedLambdaNode> capturedLambdas = new ArrayList<>();
        TemplateObjectArray objectArrayParam = replaceLambdaArray(context, paramObject, capturedLambdas);

        if (! capturedLambdas.isEmpty()) {
            ExpressionContext capturedContext = context.snapshot();
            for (int i=0; i<capturedLambdas.size(); i++) {
                capturedLambdas.get(i).captureContext(capturedContext);
            }
        }

        return objectArrayParam;
    }

    public static TemplateObject replaceLambdaInObjectParams(ExpressionContext context, Map paramObject) {
        if (paramObject == null) {
            return null;
        }

        List<ContextCapturedLambdaNode> capturedLambdas = new ArrayList<>();
        // Same two-pass binding as the array entry point, applied to a map.
        TemplateObject objectParam = replaceLambdaMap(context, paramObject, capturedLambdas);

        if (! capturedLambdas.isEmpty()) {
            ExpressionContext capturedContext = context.snapshot();
            for (int i=0; i<capturedLambdas.size(); i++) {
                capturedLambdas.get(i).captureContext(capturedContext);
            }
        }

        return objectParam;
    }

    @Override
    protected String getName() {
        return "";
    }
}
