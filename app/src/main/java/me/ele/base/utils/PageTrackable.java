package me.ele.base.utils;

/**
 * 页面埋点，页名和spmb参数
 */
public interface PageTrackable {
    /**
     * 页面名称
     */
    String getPageName();

    /**
     * 页面spmb
     */
    String getSpmb();
}
