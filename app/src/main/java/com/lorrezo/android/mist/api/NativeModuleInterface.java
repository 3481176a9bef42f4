/*
 * Declares how a native module exposes fields and methods, each looked up by a string name and
 * given a MistContext.
 */
package com.lorrezo.android.mist.api;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistContext;

import java.util.List;

public interface NativeModuleInterface {
    interface Callback {
        /**
         * Takes its parameters as an untyped list and returns an expression Value.
         */
        Value onCallback(List<Object> params);
    }

    Object getField(MistContext context, String field);
    Object callMethod(MistContext context, ExpressionContext exprContext, String method, List<Object> args);
}
