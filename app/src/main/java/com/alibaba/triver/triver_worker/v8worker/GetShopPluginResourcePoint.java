package com.alibaba.triver.triver_worker.v8worker;

public class GetShopPluginResourcePoint {

    public Object getPluginWorkerIndexJs(String p0) { return null; }
}
