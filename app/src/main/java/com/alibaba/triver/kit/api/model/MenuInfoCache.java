package com.alibaba.triver.kit.api.model;

public class MenuInfoCache {

    public Object getEvent() { return null; }

    public Object getData() { return null; }
}
