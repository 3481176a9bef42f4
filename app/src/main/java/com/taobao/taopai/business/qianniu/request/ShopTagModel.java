/*
 * Serializable result with a boolean module flag and a status string, both public and unset by
 * default.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShopTagModel implements Serializable {

    public boolean module;//模块

    public String status;

    static {
        ReportUtil.addClassCallTime(1522763400);
        ReportUtil.addClassCallTime(1028243835);
    }

}
