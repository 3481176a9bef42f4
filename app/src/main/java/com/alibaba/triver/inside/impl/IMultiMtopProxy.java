package com.alibaba.triver.inside.impl;

public class IMultiMtopProxy {

    public Object getMtopInstance(String p0) { return null; }

    public Object getTBMtopInstance() { return null; }
}
