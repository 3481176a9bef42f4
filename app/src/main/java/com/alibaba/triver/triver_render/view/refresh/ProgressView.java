package com.alibaba.triver.triver_render.view.refresh;

public class ProgressView {

    public Object setAutoPlay(boolean p0) { return null; }

    public Object stopLoading() { return null; }

    public Object startLoading() { return null; }

    public Object setDotsBackground(int p0) { return null; }
}
