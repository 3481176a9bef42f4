package com.alibaba.android.ultron.engine.js;

import java.util.List;

/**
 * js引擎
 */
public interface IUltronJsEngine {

    void initJSEngine(String jsFilePath);

    void addJSEventCallback(String event, JSEventCallback callback);

    void callJSMethod(String method, List<String> callParams, JSCallBack jsCallBack);
}
