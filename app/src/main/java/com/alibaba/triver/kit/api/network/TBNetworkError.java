package com.alibaba.triver.kit.api.network;

public class TBNetworkError {

    public static Object getErrorMsg(String p0) { return null; }
}
