package com.lorrezo.android.mist.core.expression;

import java.util.List;

/**
 * Scope for one function invocation. attachCaptured chains it to the captured context's stack, so
 * that stack becomes its parent.
 */
public class FunctionStack extends IdentifierScope {

    public static final String FUNCTION_STACK_KEY = "___function_stack";

    static final int BUFFER_SIZE = 5;

    public FunctionStack() {

    }

    public FunctionStack(int capacity) {
        super(capacity);
    }

    public FunctionStack(List<String> paramNames) {
        super(paramNames);
    }

    /**
     * 捕获当前 context 的 stack 链和 key
     *
     * @param captureContext 捕获的 context
     * @param childCtx       子上下文
     */
    public void attachCaptured(ExpressionContext captureContext, ExpressionContext childCtx) {
        if (captureContext != null) {
            // 捕获的 context 的 stack 置为 FunctionStack 的 parent
            parent = captureContext.currentStack;
            // 子 context 的 currentStack 置为 FunctionStack
            childCtx.currentStack = this;

            // The child keeps its own event object if it has one and otherwise inherits the
            // captured one. A null captureContext changes nothing.
            if (!childCtx.containsKey("_event_object_")) {
                childCtx.copyValue(captureContext, "_event_object_");
            }

        }
    }
}
