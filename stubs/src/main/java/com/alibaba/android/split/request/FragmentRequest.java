/* Stand-in for the dynamic-feature (split install) SDK:  a request for a feature's fragment class. */
package com.alibaba.android.split.request;

import android.content.Context;

public class FragmentRequest extends BaseRequest<Object> {
    private FragmentRequest(Context context, String className) {
        super(context, className);
    }

    public static Builder<FragmentRequest> newBuilder(Context context, Class<?> clazz) {
        return new Builder<>(new FragmentRequest(context, clazz.getName()));
    }

    public static Builder<FragmentRequest> newBuilder(Context context, String className) {
        return new Builder<>(new FragmentRequest(context, className));
    }
}
