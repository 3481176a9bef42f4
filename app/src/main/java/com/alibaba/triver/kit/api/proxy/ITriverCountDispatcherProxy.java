package com.alibaba.triver.kit.api.proxy;

public class ITriverCountDispatcherProxy {

    public static class MtopEvent {
    }

    public Object dispatch(MtopEvent p0) { return null; }
}
