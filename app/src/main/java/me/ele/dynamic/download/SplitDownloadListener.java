package me.ele.dynamic.download;

import com.alibaba.android.split.SplitFileInfo;

/**
 * A single callback carries every download event of a split, with its error details.
 */
public interface SplitDownloadListener {
    /**
     * @param splitFileInfo 分包研发信息
     * @param event         后续回调事件
     * @param errorCode     错误码信息
     * @param failReason    错误信息
     */

    void onEvent(SplitFileInfo splitFileInfo, int event, int errorCode, String failReason);
}
