package com.alibaba.triver.kit.api.proxy;

public class ISecurityProxy {

    public Object encryptString(String p0) { return null; }
}
