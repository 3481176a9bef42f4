/*
 * Serializable set of string fields for one material: an item id, name and main image, a logo, and
 * a download location.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialContent implements Serializable {
    public String itemMainUrl;
    public String logo;
    public String itemId;
    public String itemName;
    public String downloadUrl;

    static {
        ReportUtil.addClassCallTime(1643390123);
        ReportUtil.addClassCallTime(1028243835);
    }
}
