/* Stand-in for the dynamic-feature (split install) SDK:  a request for a feature's view class. */
package com.alibaba.android.split.request;

import android.content.Context;

public class ViewRequest extends BaseRequest<Object> {
    private ViewRequest(Context context, String className) {
        super(context, className);
    }

    public static Builder<ViewRequest> newBuilder(Context context, Class<?> clazz) {
        return new Builder<>(new ViewRequest(context, clazz.getName()));
    }

    public static Builder<ViewRequest> newBuilder(Context context, String className) {
        return new Builder<>(new ViewRequest(context, className));
    }
}
