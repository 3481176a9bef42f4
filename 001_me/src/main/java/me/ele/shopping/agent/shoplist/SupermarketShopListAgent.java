/*
 * Configures the shop-list section for the supermarket page: the base presenter setup runs first,
 * then the page id, exposure flag and preloading are set here.
 */
package me.ele.shopping.agent.shoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.agent.ShopListAgent;
import me.ele.shopping.agent.ShopListSection;

/**
 * 超市页的 ShopListAgent
 */

public class SupermarketShopListAgent extends ShopListAgent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(482155552);
    }

    @Override
    protected void setPresenter(ShopListSection section) {
        IpChange change = $ipChange;
        // When the runtime holds a replacement for this method under this key, the call goes there
        // and none of the setup below runs.
        if (AndroidInstantRuntime.support(change, "5633")) {
            change.ipc$dispatch("5633", new Object[]{this, section});
            return;
        }
        super.setPresenter(section);
        section.setPageId("supermaket");
        // Exposure follows the agent's cache flag.
        section.setExpoEnabled(this.isCacheEnabled());
        section.setPreloadEnabled(false);
    }
}
