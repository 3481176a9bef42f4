/* Stand-in for the dynamic-feature (split install) SDK:  a request that a feature's class be made once the feature is installed. */
package com.alibaba.android.split.request;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseRequest<T> {
    public interface InstantiationCallBack<T> {
        void onInstantiate(T instance, Bundle extras);

        void onFailure(String errorMessage, Bundle extras);
    }

    protected final Context context;
    protected final String className;
    protected String featureName;
    protected Bundle extras;
    protected final List<InstantiationCallBack<T>> callBacks = new ArrayList<>();

    protected BaseRequest(Context context, String className) {
        this.context = context;
        this.className = className;
    }

    public Context getContext() { return context; }
    public String getClassName() { return className; }
    public String getFeatureName() { return featureName; }
    public void setFeatureName(String featureName) { this.featureName = featureName; }
    public Bundle getExtras() { return extras; }
    public List<InstantiationCallBack<T>> getInstantiationCallBacks() { return callBacks; }

    /** Makes the requested class with its no-argument constructor and tells each callback. */
    @SuppressWarnings("unchecked")
    public void instantiate(String implClassName) {
        try {
            ClassLoader loader = context != null ? context.getClassLoader() : getClass().getClassLoader();
            T instance = (T) Class.forName(implClassName, true, loader).newInstance();
            for (InstantiationCallBack<T> cb : callBacks) {
                cb.onInstantiate(instance, extras);
            }
        } catch (Throwable e) {
            for (InstantiationCallBack<T> cb : callBacks) {
                cb.onFailure(String.valueOf(e), extras);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<R extends BaseRequest> {
        protected final R request;

        protected Builder(R request) {
            this.request = request;
        }

        public Builder<R> addInstantiationCallBack(InstantiationCallBack callBack) {
            request.callBacks.add(callBack);
            return this;
        }

        public Builder<R> setFeatureName(String featureName) {
            request.featureName = featureName;
            return this;
        }

        public Builder<R> setExtras(Bundle extras) {
            request.extras = extras;
            return this;
        }

        public R build() {
            return request;
        }
    }
}
