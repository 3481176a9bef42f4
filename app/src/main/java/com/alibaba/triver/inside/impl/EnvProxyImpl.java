package com.alibaba.triver.inside.impl;

public class EnvProxyImpl {

    public String getEnvValue(String key) { return null; }
}
