package com.alibaba.triver.point;

public class TriverOpenModeProxy {

    public static class OpenMode {
    }
}
