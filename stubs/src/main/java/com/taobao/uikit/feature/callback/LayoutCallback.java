// Stand-in for the UI kit's feature callbacks (com.taobao.uikit.feature.callback): the UI kit is not had here.
package com.taobao.uikit.feature.callback;

/** A feature told before and after its view lays out. */
public interface LayoutCallback {
    void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

    void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
