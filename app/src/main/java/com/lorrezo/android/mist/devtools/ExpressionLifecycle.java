/*
 * Start and end callbacks for computing an expression string, each given its target location and
 * session.
 */
package com.lorrezo.android.mist.devtools;

import com.lorrezo.android.mist.core.expression.Session;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;

public interface ExpressionLifecycle {
    void onEndComputeExpression(String expression, TargetLoc targetLoc, Session session);

    void onStartComputeExpression(String expression, TargetLoc targetLoc, Session session);
}
