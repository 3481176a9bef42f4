/*
 * Configures the section of a shop list agent: after the inherited binding, the section gets biz
 * type "supermaket", is enabled only when isRefreshable() is true, and has exposure turned off.
 */
package me.ele.shopping.agent.shoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.agent.ShopListAgent;
import me.ele.shopping.agent.ShopSection;

public class SupermarketAgent extends ShopListAgent {
    private static transient IpChange $ipChange;

    @Override
    protected void bindPresenter(ShopSection shopSection) {
        // The local body runs only when the runtime reports no dispatcher for this id.
        if (!AndroidInstantRuntime.support($ipChange, "50349")) {
            super.bindPresenter(shopSection);
            shopSection.setBizType("supermaket");
            shopSection.setEnabled(isRefreshable());
            shopSection.setExposureEnabled(false);
            return;
        }
        $ipChange.ipc$dispatch("50349", new Object[]{this, shopSection});
    }
}
