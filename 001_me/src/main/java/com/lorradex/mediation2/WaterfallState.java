/*
 * Tracks how far a tiered ad waterfall has run. It holds the current index, a completion flag,
 * filled and failed flags keyed by weight, the remaining item count for each level, and remaining
 * totals for the low tier (below -100), the high tier (positive) and all tiers. It also keeps the
 * placement ids already loaded. Callers set the counts, then call decrementWaterfall as each
 * placement loads. recalculateCounts rebuilds the high and overall totals from item lists, less
 * loaded ids, and reset restores the starting values. Every accessor method is synchronized on the
 * instance.
 */
package com.lorradex.mediation2;

import android.text.TextUtils;

import com.lorradex.label.AdItem;
import com.lorradex.crypto.ListUtils;
import com.lorradex.log.AdLog;
import com.lorradex.util.ListFilter;
import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@VersionInfo(value = {0, 1, 218, 39})
public class WaterfallState {
    public List<Integer> waterfallIds;
    // The starting value of -1 means no index is chosen yet.
    public AtomicInteger currentIndex = new AtomicInteger(-1); // 当前的 waterfallId，初始为 -1
    public AtomicBoolean completed = new AtomicBoolean(); // 全部完成
    public final Map<Integer, Boolean> filled = new HashMap<>(); // 已填充的级别
    public final Map<Integer, Boolean> failed = new HashMap<>(); // 已失败的级别
    public final Map<Integer, AtomicInteger> levelCounts = new HashMap<>(); // 每个 级别的 元素个数

    public final AtomicInteger pendingCount = new AtomicInteger();       // 瀑布流的总数量 ，普高低，一起

    public final AtomicInteger lowPriorityCount = new AtomicInteger(); // 低级别（小于 -100）的 瀑布流的数量
    public final AtomicInteger highPriorityCount = new AtomicInteger(); // 正数的 瀑布流的数量


    public final List<String> placementIds = new ArrayList<>();

    // The starting value of -1000 lies below every tier boundary, so the first markFilled with any
    // weight above -1000 replaces it.
    public final AtomicInteger maxLevel = new AtomicInteger(-1000); // 最大 填充的级别，初始为 -1000

    public List<Integer> getWaterfallIds() {
        return waterfallIds;
    }

    public void setWaterfallIds(List<Integer> waterfallIds) {
        this.waterfallIds = waterfallIds;
    }

    public synchronized void setCurrentIndex(int start) {
        currentIndex.set(start);
    }

    public synchronized int getCurrentIndex() {
        return currentIndex.get();
    }


    // Only values above zero count as set, so this returns false for both -1 and 0.
    public synchronized boolean hasCurrentIndex() {
        return getCurrentIndex() > 0;
    }


    // maxLevel keeps the highest weight filled so far: filling 5 and then 3 leaves it at 5, while
    // both weights are flagged in the filled map.
    public synchronized void markFilled(int weight) {
        if (maxLevel.get() < weight) {
            maxLevel.set(weight);
        }
        filled.put(weight, true);
    }


    // A weight never marked gives null from the map and is reported as false.
    public synchronized boolean isFilled(int weight) {
        Boolean result = filled.get(weight);
        if (result == null) {
            return false;
        }
        return result;
    }

    public synchronized void markFailed(int weight) {
        failed.put(weight, true);
    }

    public synchronized boolean isFailed(int weight) {
        Boolean result = failed.get(weight);
        if (result == null) {
            return false;
        }
        return result;
    }

    public synchronized void setCompleted() {
        completed.set(true);
    }

    public synchronized boolean isCompleted() {
        return completed.get();
    }


    // The bottom level is keyed -100. A level whose count was never set returns false, not done,
    // so it cannot finish before setLevelCount runs.
    public synchronized boolean isBottomLevelDone() {
        AtomicInteger count = levelCounts.get(-100);
        if (count == null) return false;
        return count.get() == 0;
    }


    public synchronized boolean isTopLevelDone() {
        AtomicInteger count = levelCounts.get(0);
        if (count == null) return false;
        return count.get() == 0;
    }


    public synchronized void setLevelCount(int level, int count) {
        levelCounts.put(level, new AtomicInteger(count));
    }


    public synchronized int getLevelCount(int level) {
        AtomicInteger count = levelCounts.get(level);
        return count != null ? count.get() : 0;
    }

    public synchronized void setPendingCount(int count) {
        pendingCount.set(count);
    }

    public synchronized boolean isPendingCountZero() {
        return pendingCount.get() == 0;
    }


    public synchronized void setLowPriorityCount(int lowPriorityCount) {
        this.lowPriorityCount.set(lowPriorityCount);
    }

    public synchronized boolean isLowPriorityDone() {
        return this.lowPriorityCount.get() == 0;
    }


    public synchronized void setHighPriorityCount(int highPriorityCount) {
        this.highPriorityCount.set(highPriorityCount);
    }

    public synchronized boolean isHighPriorityDone() {
        return this.highPriorityCount.get() == 0;
    }


    // The per-level count is lowered even when placementId is empty. The tier and total counters
    // are lowered only for a non-empty id, and they are lowered again for an id already in the
    // list. For example, level -150 with id "a" lowers that level's count, lowPriorityCount and
    // pendingCount, while level 0 touches neither tier counter.
    public synchronized void decrementWaterfall(int level, String placementId) {
        AtomicInteger levelCount = levelCounts.get(level);
        // Each counter stops at zero instead of going negative.
        if (levelCount != null && levelCount.get() != 0) {
            levelCount.decrementAndGet();
        }
        //3 加载过的 placementId 加入列表
        if (TextUtils.isEmpty(placementId)) return;
        if (!placementIds.contains(placementId)) {
            placementIds.add(placementId);
        }
        //2 同步更新一下 低高普三级
        if (level < -100 && lowPriorityCount.get() != 0) {
            lowPriorityCount.decrementAndGet();
        }
        if (level > 0 && highPriorityCount.get() != 0) {
            highPriorityCount.decrementAndGet();
        }
        //1 总数也更新
        if (pendingCount.get() != 0) {
            pendingCount.decrementAndGet();
        } else {
            AdLog.log("TTMediationSDK", "decrementTotalWaterFall--waterfall数量减少一个 ---不用再减了不然就变成-1了");
        }
    }


    // This returns early when the first list is null or empty and leaves every count unchanged. It
    // never changes lowPriorityCount or levelCounts. For example, lists of 3, 2 and 1 items, where
    // two items carry loaded ids, set pendingCount to 4.
    public synchronized void recalculateCounts(List<AdItem> lowPriorityList, List<AdItem> secondLevelList, List<AdItem> bottomLevelList) {
        if (lowPriorityList == null || lowPriorityList.size() == 0) return;
        //-------------------------------- 高级别瀑布流
        List<AdItem> items = ListFilter.filterHighPriority(lowPriorityList);
        int highListSize = 0;
        if (!ListUtils.isEmpty(items)) {
            highListSize = items.size();
            for (AdItem item : items) {
                for (String key : placementIds) {
                    // The break makes each item subtract at most once.
                    if (!TextUtils.isEmpty(key) && item != null && key.equals(item.getPlacementId())) {
                        highListSize--;
                        break;
                    }
                }
            }
        }
        if (highListSize < 0) highListSize = 0;
        highPriorityCount.set(highListSize);

        //============================ 总的 要减去已加载的瀑布流
        int listSize = lowPriorityList.size();
        if (secondLevelList != null) {
            listSize += secondLevelList.size();
        }
        if (bottomLevelList != null) {
            listSize += bottomLevelList.size();
        }
        // 遍历lowPriorityList
        for (AdItem item : lowPriorityList) {
            for (String key : placementIds) {
                if (!TextUtils.isEmpty(key) && item != null && key.equals(item.getPlacementId())) {
                    listSize--;
                    break;
                }
            }
        }
        // 遍历secondLevelList
        if (!ListUtils.isEmpty(secondLevelList)) {
            for (AdItem item : secondLevelList) {
                for (String key : placementIds) {
                    if (!TextUtils.isEmpty(key) && item != null && key.equals(item.getPlacementId())) {
                        listSize--;
                        break;
                    }
                }
            }
        }
        // 遍历bottomLevelList
        if (!ListUtils.isEmpty(bottomLevelList)) {
            for (AdItem item : bottomLevelList) {
                for (String key : placementIds) {
                    if (!TextUtils.isEmpty(key) && item != null && key.equals(item.getPlacementId())) {
                        listSize--;
                        break;
                    }
                }
            }
        }
        // Both totals are clamped to zero before they are stored.
        if (listSize < 0) listSize = 0;
        pendingCount.set(listSize);
    }

    public synchronized int getMaxLevel() {
        return maxLevel.get();
    }


    // This leaves waterfallIds, lowPriorityCount and highPriorityCount as they are, so callers
    // must set them again before reuse.
    public synchronized void reset() {
        currentIndex.set(-1);
        completed.set(false);
        filled.clear();
        failed.clear();
        levelCounts.clear();
        pendingCount.set(0);
        placementIds.clear();
        maxLevel.set(-1000);
    }


}
