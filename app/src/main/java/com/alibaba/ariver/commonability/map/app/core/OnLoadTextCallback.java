package com.alibaba.ariver.commonability.map.app.core;

public class OnLoadTextCallback {

    public Object onComplete(Object p0) { return null; }
}
