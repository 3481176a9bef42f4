// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine): the kernel is not had here.
package com.alibaba.ariver.engine;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;

import android.app.Activity;
import android.content.Context;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;

public interface BaseEngineImpl {

    void init(InitParams initParams,  EngineInitCallback callback);

    Render createRender(Activity activity, Node node, CreateParams params);

    Worker createWorker(Context context, Node node, String baseUrl, String assembleJsInfo);

    String getInstanceId();

    Object setNativeBridge(NativeBridge p0);
}
