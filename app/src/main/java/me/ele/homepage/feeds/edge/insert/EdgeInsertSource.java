/*
 * Contract through which edge rerank logic reads a feed list and merges reranked items of type T
 * into it. The string constants name keys for getStringParam, getParam and getParams. Both
 * implementations shown return (inserted, updated) counts from insertItems.
 */
package me.ele.homepage.feeds.edge.insert;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import me.ele.component.magex.agent.tab.TabInfo;

public interface EdgeInsertSource<T> {

    /**
     * WindvaneEdgeInsertSource uses the two list-view keys as switch labels, so these must stay
     * compile-time string constants.
     */
    String rankIdKey = "rankId";
    String pvIdKey = "pvId";
    String componentCodeKey = "componentCode";
    String sceneCodeKey = "sceneCode";
    String logicPageIdKey = "logicPageId";
    String offsetKey = "offset";
    String limitKey = "limit";
    String userEdgeFeatureKey = "userEdgeFeature";
    String windvaneEdgeFeatureKey = "windvaneEdgeFeature";
    String magexListViewContextKey = "LMagexListViewContext";
    String magexListViewIdKey = "LMagexListViewId";

    int findPosition(String uniqueId);

    boolean isEmpty();

    Pair<Integer, Integer> insertItems(boolean isNearBy, int baseIndex, List<T> insertItems, int itemCount, boolean changePv);

    Pair<Integer, Integer> insertItems(boolean isNearBy, int baseIndex, List<T> insertItems, int itemCount, boolean changePv, boolean isNotifyPvUpdate);

    int getBaseIndex();

    int getTotalCount();

    /*
      returns the string param of the key, such as the lMagexList id
     */
    String getStringParam(String key);

    Object getParam(String key);

    List<T> getItems();

    Map<String, Object> getParams(String key);

    TabInfo getTabInfo();
}
