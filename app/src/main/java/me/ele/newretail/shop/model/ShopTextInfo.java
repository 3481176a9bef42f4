/*
 * Plain mutable holder for a title, subtitle, image URL and action URL; all four start null.
 */
package me.ele.newretail.shop.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ShopTextInfo {
    public String title;
    public String subtitle;
    public String imageUrl;
    public String actionUrl;

    static {
        ReportUtil.addClassCallTime(-501106526);
    }
}
