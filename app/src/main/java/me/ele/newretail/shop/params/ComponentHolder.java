/*
 * Holds one ShopStatus in a public field that any code with the holder can read or replace.
 */
package me.ele.newretail.shop.params;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.shop.model.ShopStatus;

public class ComponentHolder {
    public ShopStatus component;

    static {
        ReportUtil.addClassCallTime(1316167958);
    }

    public ComponentHolder(ShopStatus shopStatus) {
        this.component = shopStatus;
    }
}
