/*
 * Wraps one ShopMenuItem as a menu node, so code working with MenuItemNode can read the item back;
 * getItem delegates to dispatchMenuChanged, which returns the item given to the constructor.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopMenuItemNode extends ShopMenuBuilder implements MenuItemNode {
    /**
     * Runtime patch hook: when it supports id "7335", dispatchMenuChanged hands the call to it
     * instead of returning the field.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1686456437);
        ReportUtil.addClassCallTime(1310524486);
    }

    @Override
    public MenuItem2 getItem() {
        return dispatchMenuChanged();
    }

    /**
     * Set only in the constructor, so it is null whenever null was passed in.
     */
    private ShopMenuItem filter;

    public ShopMenuItemNode(Context context, ShopMenuItem shopMenuItem) {
        super(context);
        this.filter = shopMenuItem;
    }

    public ShopMenuItem dispatchMenuChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7335")) {
            return (ShopMenuItem) change.ipc$dispatch("7335", new Object[]{this});
        }
        return this.filter;
    }
}
