/*
 * Per-plugin batch states; WebPluginManager also records a failed download as DOWNLOADING.
 */
package com.baidu.waimai.wmwebplugin;

/**
 * 更新状态的枚举类型
 */
public enum WebPluginUpdateState {
    /**
     * 正在下载的状态
     */
    DOWNLOADING(0),
    /**
     * 下载完成的状态
     */
    DOWNLOADED(1);

    public int value;

    private WebPluginUpdateState(int mValue) {
        value = mValue;
    }
}
