// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.common): the kernel is not had here.
package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;

public class CommonBackPerform {

    public void performBack(GoBackCallback goBackCallback) { }

    public static final CommonBackPerform FINISHED = new CommonBackPerform();

    public Object updatePageStatus(CommonBackPerform p0) { return null; }
}
