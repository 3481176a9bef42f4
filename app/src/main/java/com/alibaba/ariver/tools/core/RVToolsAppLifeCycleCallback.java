package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

public class RVToolsAppLifeCycleCallback {

    public Object onAppHide(App p0) { return null; }

    public Object onAppExit(App p0) { return null; }
}
