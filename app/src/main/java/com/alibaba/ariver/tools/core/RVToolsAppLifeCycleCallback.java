package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

/** Hears a debugged app go to the background or exit. */
public interface RVToolsAppLifeCycleCallback {

    void onAppHide(App app);

    void onAppExit(App app);
}
