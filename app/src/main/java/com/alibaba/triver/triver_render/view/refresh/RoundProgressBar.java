package com.alibaba.triver.triver_render.view.refresh;

public class RoundProgressBar {

    public Object setProgress(int p0) { return null; }

    public Object startProgress() { return null; }

    public Object setRingProgressColor(int p0) { return null; }
}
