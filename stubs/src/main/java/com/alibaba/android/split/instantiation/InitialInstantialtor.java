/* Stand-in for the dynamic-feature (split install) SDK:  makes the class of a InitialRequest and hands it to its callbacks. */
package com.alibaba.android.split.instantiation;

import com.alibaba.android.split.request.InitialRequest;

public class InitialInstantialtor {
    private final InitialRequest request;

    public InitialInstantialtor(InitialRequest request) {
        this.request = request;
    }

    public void newInstance() {
        request.instantiate(request.getClassName());
    }
}
