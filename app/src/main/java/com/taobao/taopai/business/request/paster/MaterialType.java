/*
 * One material category from a type listing: a display name and a boxed categoryId that may be
 * null, with a fixed serialVersionUID.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialType implements Serializable {
    /**
     * serialVersionUID:序列化ID.
     */
    private static final long serialVersionUID = -308112034374893892L;


    public String name;

    public Long categoryId;

    static {
        ReportUtil.addClassCallTime(-1782522808);
        ReportUtil.addClassCallTime(1028243835);
    }

}
