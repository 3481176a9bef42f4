/* Stand-in for the dynamic-feature (split install) SDK:  makes the class of a ServiceRequest and hands it to its callbacks. */
package com.alibaba.android.split.instantiation;

import com.alibaba.android.split.request.ServiceRequest;

public class ServiceInstantiator {
    private final ServiceRequest request;

    public ServiceInstantiator(ServiceRequest request) {
        this.request = request;
    }

    public void newInstance() {
        request.instantiate(request.getServiceClassName());
    }
}
