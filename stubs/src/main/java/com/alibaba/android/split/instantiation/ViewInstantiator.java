/* Stand-in for the dynamic-feature (split install) SDK:  makes the class of a ViewRequest and hands it to its callbacks. */
package com.alibaba.android.split.instantiation;

import com.alibaba.android.split.request.ViewRequest;

public class ViewInstantiator {
    private final ViewRequest request;

    public ViewInstantiator(ViewRequest request) {
        this.request = request;
    }

    public void newInstance() {
        request.instantiate(request.getClassName());
    }
}
