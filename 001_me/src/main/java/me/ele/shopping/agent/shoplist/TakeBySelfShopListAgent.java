/*
 * Configures the shop-list section for the take-by-self page: after the base presenter setup, it
 * sets this page's id, links exposure to caching and turns off preloading.
 */
package me.ele.shopping.agent.shoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.agent.ShopListAgent;
import me.ele.shopping.agent.ShopListSection;

/**
 * 自取页的 ShopListAgent
 */

public class TakeBySelfShopListAgent extends ShopListAgent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(781148393);
    }

    @Override
    protected void setPresenter(ShopListSection section) {
        IpChange change = $ipChange;
        // If the runtime reports a replacement for this method, it is called with this agent and
        // the section instead of the body below.
        if (AndroidInstantRuntime.support(change, "5821")) {
            change.ipc$dispatch("5821", new Object[]{this, section});
            return;
        }
        super.setPresenter(section);
        section.setPageId("takebyself");
        section.setExpoEnabled(this.isCacheEnabled());
        section.setPreloadEnabled(false);
    }
}
