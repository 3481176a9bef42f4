package com.alibaba.triver.point;

public class OnPreloadPoint {

    public Object processCreatedPointPreload() { return null; }

    public Object resourcePointPreload() { return null; }

    public Object ucPrepared() { return null; }

    public Object processDiedPreload() { return null; }

    public Object appxNGPrepared() { return null; }
}
