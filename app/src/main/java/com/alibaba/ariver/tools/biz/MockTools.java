/*
 * Sets up three managers, for JS API execution delay, JS API mocking and inject testing, in
 * install, and tears them down in uninstall; the managers hold no state in this class.
 */
package com.alibaba.ariver.tools.biz;

import com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;

public class MockTools {
    public MockTools() {
    }

    /**
     * 安装Mock工具
     */
    public void install() {
        RVToolsJsApiExecuteDelayManager.getInstance().init();
        JsApiMockManager.getInstance().init();
        RVToolsInjectTestManager.getInstance().init();
    }

    /**
     * 卸载
     */
    public void uninstall() {
        // Managers are torn down in the same order install set them up, not in reverse.
        RVToolsJsApiExecuteDelayManager.getInstance().unInit();
        JsApiMockManager.getInstance().unInit();
        RVToolsInjectTestManager.getInstance().unInit();
    }
}
