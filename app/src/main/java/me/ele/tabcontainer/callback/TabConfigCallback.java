package me.ele.tabcontainer.callback;

import me.ele.tabcontainer.model.TabContainerResponse;

/**
 * Tab 配置回调
 */
public interface TabConfigCallback {

    /**
     * @param config Tab 配置对象
     */
    void onTabConfig(TabContainerResponse.TabConfig config);
}
