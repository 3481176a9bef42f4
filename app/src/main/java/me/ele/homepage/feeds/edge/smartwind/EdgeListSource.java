/*
 * Contract between smart-wind edge re-ranking and a feed list. The string constants are keys for
 * the typed parameter getters, and insertSmartWindItems merges a batch of items into the list and
 * reports counts.
 */
package me.ele.homepage.feeds.edge.smartwind;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import me.ele.component.magex.agent.tab.TabInfo;

public interface EdgeListSource<T> {

    String RANK_ID = "rankId";
    String PV_ID = "pvId";
    String COMPONENT_CODE = "componentCode";
    String SCENE_CODE = "sceneCode";
    String LOGIC_PAGE_ID = "logicPageId";
    String OFFSET = "offset";
    String LIMIT = "limit";
    String USER_EDGE_FEATURE = "userEdgeFeature";
    String WINDVANE_EDGE_FEATURE = "windvaneEdgeFeature";
    String MAGEX_LIST_VIEW_CONTEXT = "LMagexListViewContext";
    String MAGEX_LIST_VIEW_ID = "LMagexListViewId";

    int getInsertBase();

    int getIntParam(String key);

    String getStringParam(String key);

    Object getObjectParam(String key);

    Map<String, Object> getMapParam(String key);

    TabInfo getTab();

    int getCount();

    List<T> getItems();

    /**
     * Returns (items inserted or replaced, items replaced). The implementations here derive new
     * positions from maxPosition, insertPos or getInsertBase(), using isFirstLoadMore to choose
     * between them.
     */
    Pair<Integer, Integer> insertSmartWindItems(boolean isFirstLoadMore, int maxPosition, List<T> cells,
                                                int plusSize, boolean direct);

    boolean isInsertDisabled();
}
