/*
 * Declares the presenter contract for recommendation pages, which adds or inserts pages by id and
 * takes tab data, and the host contract that supplies a fragment, agent, title and data updates.
 */
package me.ele.shopping.agent.shoplist;

import androidx.fragment.app.Fragment;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.component.loading.Presenter;
import me.ele.component.magex.agent.tab.TabInfo;

/**
 * recommend view
 */
public interface RecommendView extends Presenter {


    void addItem(String pageId);

    void insertItemAt(String pageId, int position);

    void setTabData(TabInfo tabInfo);

    public interface RecommendHost {

        Fragment getFragment2();

        BaseAgent getAgent();

        String getTitle();

        void setDataIndex(int dataIndex);

        void insertData(Object dataList);
    }
}
