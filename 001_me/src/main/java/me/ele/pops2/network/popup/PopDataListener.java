/*
 * Single-method callback through which PopBatchRequester delivers homepage popup data.
 */
package me.ele.pops2.network.popup;

import me.ele.pops2.home.HomePopInOneItem;

/**
 * 弹窗数据回调，请求失败或无数据时为 null
 */
public interface PopDataListener {
    void onPopDataReady(HomePopInOneItem item);
}
