/*
 * Contract for a realtime shop-list presenter, which also receives load callbacks. ShopListView is
 * the view side it uses to insert data and reach the hosting fragment and agent.
 */
package me.ele.shopping.agent.shoplist;

import androidx.fragment.app.Fragment;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.component.loading.LoadCallback;
import me.ele.component.magex.agent.tab.TabInfo;

public interface ShoplistContract extends LoadCallback {

    void scrollToItemAt(String itemId, int index);


    void setTabData(TabInfo tabInfo);

    void scrollToItem(String itemId);

    interface ShopListView {
        void setInsertPosition(int i);

        void insertData(Object datas);

        Fragment getHostFragment();

        String getAgentTag();

        BaseAgent getAgentHost();
    }
}
