package com.alibaba.triver.kit.api.proxy;

public class ISecurityProxy {

    public String encryptString(String p0) { return null; }
}
