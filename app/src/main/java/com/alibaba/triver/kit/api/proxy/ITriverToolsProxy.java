package com.alibaba.triver.kit.api.proxy;

public class ITriverToolsProxy {

    public boolean isToolsOpen() { return false; }
}
