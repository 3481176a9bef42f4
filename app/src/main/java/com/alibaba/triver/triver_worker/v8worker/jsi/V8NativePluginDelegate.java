package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.os.Bundle;
import com.alibaba.ariver.v8worker.V8Worker;

public class V8NativePluginDelegate {

    public String[] onInitPlugins(V8Worker v8Worker, Bundle params) { return null; }

    public void onPreLoadPlugins(String appId, String renderer, String[] plugins) { }
}
