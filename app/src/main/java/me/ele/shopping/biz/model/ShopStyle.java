/*
 * Replaces three ShopTabConfig getters with constants: a default color and a price color as six
 * hex digits with no leading '#', and "商家" as the third tab name. Each still yields to $ipChange
 * first when AndroidInstantRuntime supports its id.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ShopStyle extends ShopTabConfig {
    private static transient IpChange $ipChange;

    @Override
    public String getDefaultColor() {
        if (AndroidInstantRuntime.support($ipChange, "50871")) {
            return (String) $ipChange.ipc$dispatch("50871", new Object[]{this});
        }
        return "2395ff";
    }

    @Override
    public String getPriceColor() {
        if (AndroidInstantRuntime.support($ipChange, "50880")) {
            return (String) $ipChange.ipc$dispatch("50880", new Object[]{this});
        }
        return "ff5339";
    }

    @Override
    public String getThirdTabName() {
        if (AndroidInstantRuntime.support($ipChange, "50891")) {
            return (String) $ipChange.ipc$dispatch("50891", new Object[]{this});
        }
        return "商家";
    }
}
