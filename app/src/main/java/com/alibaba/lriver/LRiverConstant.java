package com.alibaba.lriver;

/**
 * H5小程序相关常量
 */

public class LRiverConstant {
    /**
     * 标题默认颜色
     */
    public static final String TITLE_BAR_TITLE_COLOR = "#333333";
}
