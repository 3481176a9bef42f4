/*
 * Holds AnimatorParameter objects in append order plus one completion lambda for the whole group.
 */
package com.lorrezo.android.mist.core.animation;

import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.List;

public class AnimatorParameterGroup {
    private List<AnimatorParameter> list;
    private LambdaExpressionNode completion;

    public void append(AnimatorParameter p) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(p);
    }

    public boolean isEmpty() {
        // The list is created only on first append, so a group never appended to reports false
        // here and returns null from getAnimatorParameters.
        return list != null && list.isEmpty();
    }

    public List<AnimatorParameter> getAnimatorParameters() {
        return list;
    }

    public void completion(Value v) {
        completion = v != null && v.getValue() instanceof LambdaExpressionNode ? (LambdaExpressionNode) v.getValue() : null;
    }

    public LambdaExpressionNode getCompletion() {
        return completion;
    }
}
