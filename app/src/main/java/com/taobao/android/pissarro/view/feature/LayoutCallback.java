package com.taobao.android.pissarro.view.feature;

/** A feature told before and after its host view lays itself out. */
public interface LayoutCallback {
    void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

    void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
