package com.alibaba.triver.triver_worker.v8worker;

public class GetShopPluginResourcePoint {

    public String getPluginWorkerIndexJs(String p0) { return null; }
}
