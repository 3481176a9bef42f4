package com.alibaba.triver.point;

public class GetTopAppPoint {

    public Object getTopApp() { return null; }
}
