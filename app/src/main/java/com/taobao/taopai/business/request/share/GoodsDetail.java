/*
 * Serializable description of one item from a goods detail query: item id, price and title as
 * strings, an image URL and the ad text.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GoodsDetail implements Serializable {
    public String itemId;
    public String price;
    public String picUrl;
    public String ad;
    public String title;

    static {
        ReportUtil.addClassCallTime(-380691954);
        ReportUtil.addClassCallTime(1028243835);
    }
}
