package com.alibaba.ariver.tools;

import android.content.Context;

import com.alibaba.ariver.tools.connect.WebSocketWrapper;

import com.alibaba.ariver.tools.message.OperationRequest;

public class RVToolsManager {

    public Object dispatchOperationMessage(OperationRequest p0) { return null; }

    public WebSocketWrapper getWebSocketWrapper() { return null; }

    public Context getContext() { return null; }
}
