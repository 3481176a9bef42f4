/*
 * Serializable pair of a display name and a type key, filled by BeautyFilterWindow for each tab;
 * type starts non-null while name starts null.
 */
package com.taobao.taopai.business.beautyfilter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 美颜滤镜的数据
 *
 */
public class BeautyFilterType implements Serializable {
    private static final long serialVersionUID = -308112515374893892L;
    public String name;
    public String type = "";

    static {
        ReportUtil.addClassCallTime(333723488);
        ReportUtil.addClassCallTime(1028243835);
    }
}
