/* Stand-in for the dynamic-feature (split install) SDK:  a request for a feature's initial class. */
package com.alibaba.android.split.request;

import android.content.Context;

public class InitialRequest extends BaseRequest<Object> {
    private InitialRequest(Context context, String className) {
        super(context, className);
    }

    public static Builder<InitialRequest> newBuilder(Context context, Class<?> clazz) {
        return new Builder<>(new InitialRequest(context, clazz.getName()));
    }

    public static Builder<InitialRequest> newBuilder(Context context, String className) {
        return new Builder<>(new InitialRequest(context, className));
    }
}
