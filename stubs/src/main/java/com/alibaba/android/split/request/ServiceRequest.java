/* Stand-in for the dynamic-feature (split install) SDK:  a request for a feature's service class. */
package com.alibaba.android.split.request;

import android.content.Context;

public class ServiceRequest extends BaseRequest<Object> {
    private ServiceRequest(Context context, String className) {
        super(context, className);
    }

    private String serviceClassName;

    public String getServiceClassName() { return serviceClassName == null ? className : serviceClassName; }
    public void setServiceClassName(String serviceClassName) { this.serviceClassName = serviceClassName; }

    public static Builder<ServiceRequest> newBuilder(Context context, Class<?> clazz) {
        return new Builder<>(new ServiceRequest(context, clazz.getName()));
    }

    public static Builder<ServiceRequest> newBuilder(Context context, String className) {
        return new Builder<>(new ServiceRequest(context, className));
    }
}
