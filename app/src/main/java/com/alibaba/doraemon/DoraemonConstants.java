/*
 * Holds fixed constants: two string keys prefixed with the com.alibaba.doraemon package name, and
 * a content size limit of 1024 × 500 = 512000.
 */
package com.alibaba.doraemon;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DoraemonConstants {

    static {
        ReportUtil.addClassCallTime(1263152513);
    }

    public final static String TRACEID_KEY = "com.alibaba.doraemon.TRACEID";

    public final static String RECEIVER_NAME = "com.alibaba.doraemon.RECEIVER";

    /**
     * 获取response content 写文件的上限 500K
     */
    public final static int MaxContentSizeToFile = 1024 * 500;
}
