/* Stand-in for the dynamic-feature (split install) SDK:  makes the class of a FragmentRequest and hands it to its callbacks. */
package com.alibaba.android.split.instantiation;

import com.alibaba.android.split.request.FragmentRequest;

public class FragmentInstantiator {
    private final FragmentRequest request;

    public FragmentInstantiator(FragmentRequest request) {
        this.request = request;
    }

    public void newInstance() {
        request.instantiate(request.getClassName());
    }
}
