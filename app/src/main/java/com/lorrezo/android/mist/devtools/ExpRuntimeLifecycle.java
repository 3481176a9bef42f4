/*
 * Callbacks around computing one expression node. The before and after methods get the same
 * context, node, expression text, target location and session, so an implementation can pair the
 * two calls.
 */
package com.lorrezo.android.mist.devtools;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Session;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;

public interface ExpRuntimeLifecycle {
    void onAfterExpCompute(ExpressionContext expressionContext, ExpressionNode expressionNode, String expression, TargetLoc targetLoc, Session session);

    void onBeforeExpCompute(ExpressionContext expressionContext, ExpressionNode expressionNode, String expression, TargetLoc targetLoc, Session session);
}
