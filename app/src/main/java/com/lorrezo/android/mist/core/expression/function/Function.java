package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

/**
 * A function that template expressions call on a target, e.g. a number's intValue.
 */
public interface Function<T> {

    Value invoke(ExpressionContext context, T target, ExpressionListNode params);
}
