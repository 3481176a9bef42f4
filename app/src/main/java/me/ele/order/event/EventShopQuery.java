/*
 * Pairs a CartData with a search keyword String, both stored by the constructor and read through
 * getShop and getKeyword, each of which first offers the call to the static IpChange hook.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.shopping.CartData;

/**
 * Shop query event.
 */
public class EventShopQuery {
    private static transient IpChange $ipChange;
    private CartData shop;
    private String keyword;

    static {
        ReportUtil.addClassCallTime(-380773979);
    }

    /**
     * Neither argument is checked, so a null shop or null keyword is kept and later returned as
     * null.
     */
    public EventShopQuery(CartData shop, String keyword) {
        this.shop = shop;
        this.keyword = keyword;
    }

    public CartData getShop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41831")) {
            return (CartData) change.ipc$dispatch("41831", new Object[]{this});
        }
        return shop;
    }

    public String getKeyword() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41838")) {
            return (String) change.ipc$dispatch("41838", new Object[]{this});
        }
        return keyword;
    }
}
