package com.alibaba.triver.prefetch.core;

public class IPrefetchListener {

    public Object onGetDataFail() { return null; }

    public Object onGetDataSuccess(Object p0) { return null; }
}
