/*
 * Removes feed cards that were already shown from the children of a page's shop list card, and
 * reports which ids were kept and which were dropped. One instance remembers every unique id seen
 * since the last non-partial call. A non-partial call clears that memory first, while partial
 * calls are filtered against it. The removal edits the child list returned by SceneCardUtils in
 * place, so the page model loses the duplicates.
 */
package me.ele.homepage.scene;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.feeds.config.FeedCardUtils;

/**
 * 瀑布流数据处理，如：去重
 *
 */
public class FeedsDeduplicator {
    private static transient IpChange $ipChange;
    private static final String TAG = "FeedsHandler";
    // 已渲染卡片的唯一ID列表，用于瀑布流新老数据去重处理
    private final List<String> seenUniqueIds = new ArrayList<>();

    /**
     * 删除重复的Feeds
     *
     * @param data      - 本次请求的数据
     * @param isPartial - 是否是局部刷新
     */
    public void filterRepeatFeeds(PageModel2 data, boolean isPartial) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44571")) {
            ipChange.ipc$dispatch("44571", new Object[]{this, data, isPartial});
            return;
        }
        if (data == null) {
            return;
        }

        // Only the children of the scene_landing_shop_list card are deduplicated; other body cards
        // are left alone.
        List<CardModel> feedsItems = SceneCardUtils.getShopListChildCards(data);
        if (CollectionUtils2.isCollectionEmpty(feedsItems)) {
            // 防止data.items为空
            SceneTracker.logFormatted("removeRepeatItems", TAG,
                    "isPartial: %s, feedsChildCards is null", isPartial);
            return;
        }

        // Clearing before collecting means a full refresh keeps all its cards, except duplicates
        // inside the same response.
        if (!isPartial) {
            AppLogger.logInfo("HomePage", TAG, "isPartial is false, clean items");
            seenUniqueIds.clear();
        }

        Pair<List<String>, List<String>> feedsList = collectUniqueItems(feedsItems);

        Map<String, Object> trackInfo = new HashMap<>();
        // renderItems is the live list, not a snapshot, so it already contains the ids inserted by
        // this call.
        trackInfo.put("renderItems", seenUniqueIds);
        trackInfo.put("insertItems", feedsList.first);
        trackInfo.put("repeatItems", feedsList.second);
        SceneTracker.reportEvent("removeRepeatItems", TAG, trackInfo);
    }

    /**
     * 计算唯一ID，并删除重复的item
     */
    private Pair<List<String>, List<String>> collectUniqueItems(List<CardModel> feedsItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44590")) {
            return (Pair<List<String>, List<String>>) ipChange.ipc$dispatch("44590", new Object[]{this, feedsItems});
        }
        List<String> insertIds = new ArrayList<>();
        List<String> repeatIds = new ArrayList<>();
        String uniqueId;
        Iterator<CardModel> itemModelIterator = feedsItems.iterator();
        while (itemModelIterator.hasNext()) {
            CardModel itemModel = itemModelIterator.next();
            // 获取uniqueKey
            uniqueId = UUID.randomUUID().toString();
            try {
                uniqueId = FeedCardUtils.getCardUniqueId(itemModel);
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", TAG, e, "build uniqueId is failure, use default.");
            }
            // 去重
            if (!seenUniqueIds.contains(uniqueId)) {
                insertIds.add(uniqueId);
                seenUniqueIds.add(uniqueId);
            } else {
                // Removing through the iterator avoids a ConcurrentModificationException; e.g.
                // with a already seen, ids [a, b, a] give insert [b] and repeat [a, a].
                itemModelIterator.remove();
                repeatIds.add(uniqueId);
            }
        }
        return new Pair<>(insertIds, repeatIds);
    }
}
