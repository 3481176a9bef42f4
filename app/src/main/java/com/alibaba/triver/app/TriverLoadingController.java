package com.alibaba.triver.app;

public class TriverLoadingController {

    public static class DowngradePoint {
    }
}
