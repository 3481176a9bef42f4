/*
 * Extends the Weex tab bar so tab changes reach HC code: a selected tab's position goes to the
 * "hc" module's setTabIndex, and a tab's visibility change is copied onto the web view the HC
 * instance holds for that tab's item id.
 */
package com.alibaba.aliweex.hc.component;

import com.alibaba.aliweex.adapter.component.TabLayout;
import com.alibaba.aliweex.adapter.component.WXTabbar;
import com.alibaba.aliweex.adapter.component.WXWVWeb;
import com.alibaba.aliweex.hc.HCWXSDKInstance;
import com.alibaba.fastjson.JSONArray;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class HCWXTabbar extends WXTabbar {

    static {
        ReportUtil.addClassCallTime(-580453169);
    }

    public HCWXTabbar(WXSDKInstance instance, WXVContainer parent,
                      BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // The position travels as a one-element JSON array, the argument list passed to
        // callModuleMethod for this component's instance id.
        JSONArray array = new JSONArray();
        array.add(tab.getPosition());
        WXBridgeManager.getInstance().callModuleMethod(getInstance().getInstanceId(), "hc", "setTabIndex", array);
    }

    @Override
    public void updateTabState(int index, boolean visible) {
        super.updateTabState(index, visible);
        TabItem tabItem = mItems.get(index);
        // Only HC instances get the web view update; others keep just the base tab state change.
        if (getInstance() instanceof HCWXSDKInstance) {
            HCWXSDKInstance instance = (HCWXSDKInstance) getInstance();
            if (instance != null) {
                WXWVWeb wxwvWeb = instance.getWXWVWeb(tabItem.getItemId());
                // Tabs without a registered web view are skipped.
                if (wxwvWeb != null) {
                    wxwvWeb.setVisibility(visible ? "visible" : "hidden");
                }
            }
        }
    }
}
