package com.alibaba.triver.kernel;

public class ISupportShareAppMessage {

    public Object getShareInfo(String p0) { return null; }
}
