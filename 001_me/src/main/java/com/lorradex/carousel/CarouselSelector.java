/*
 * Chooses which carousel item to show for an ad, keeping the last recorded item key per template
 * id in a shared singleton. setKey records a key; selectItem finds that key in the ad's item list
 * and keeps it or moves to the next one, depending on the ad's switch strategy and per-key
 * counters read from a feature store. Errors fall back to the first item, or null when there is no
 * list.
 */
package com.lorradex.carousel;

import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdItem;
import com.lorradex.autotest.SpecialTypeChecker;
import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 轮播选取器
 */
@VersionInfo(value = {0, 1, 287, 91})
public final class CarouselSelector {
    public static volatile CarouselSelector instance;
    private CarouselSelector() {}

    // Double-checked locking; the volatile field lets the unsynchronized first read see a fully
    // built instance.
    public static CarouselSelector getInstance() {
        if (instance == null) {
            synchronized (CarouselSelector.class) {
                if (instance == null) {
                    instance = new CarouselSelector();
                }
            }
        }
        return instance;
    }

    public final Map<Integer, String> cardKeys = new ConcurrentHashMap<>();

    public AdItem selectItem(AdInfo adInfo) {
        List<AdItem> list = null;
        try {
            list = SpecialTypeChecker.getItems(adInfo);
            if (list == null || list.isEmpty()) return null;

            int tid = SpecialTypeChecker.getTemplateId(adInfo);
            int strategy = SpecialTypeChecker.getSwitchStrategy(adInfo);
            String key = cardKeys.get(tid);

            int idx = indexOfItem(list, key);
            if (key == null || idx == -1) {
                // 没有记录的 key 或列表中已找不到，返回第一张
                return list.get(0);
            }

            // 策略1：已展示满 3 次且未点击则切到下一张；策略2：上次有点击则切到下一张
            if (strategy == 1 || strategy == 2) {
                int show = readIntStat(tid, key, "show_count");
                int cv = readIntStat(tid, key, "last_has_click");
                // Strategy 1 example: show_count 3 and last_has_click 0 on index 2 of a 3-item
                // list move to (2+1)%3 = 0, wrapping to the first item.
                if (strategy == 1 && show >= 3 && cv != 1) {
                    return list.get((idx + 1) % list.size());
                } else if (strategy == 2 && cv == 1) {
                    return list.get((idx + 1) % list.size());
                } else {
                    return list.get(idx);
                }
            } else {
                return list.get(idx);
            }
        } catch (Throwable t) {
            // 兜底：只有 list 有效时才返回 list.get(0)，否则返回 null
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
            return null;
        }
    }

    public void setKey(int tid, String key) {
        // Null or empty keys are ignored, so any earlier key for that template stays.
        if (key != null && !key.isEmpty()) {
            cardKeys.put(tid, key);
        }
    }

    private int indexOfItem(List<AdItem> list, String key) {
        if (list == null || key == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            AdItem item = list.get(i);
            if (item != null && key.equals(item.getKey())) {
                return i;
            }
        }
        return -1;
    }

    private int readIntStat(int tid, String key, String field) {
        try {
            // Stats sit under an outer key joining template id and item key, so tid 5 with key "a"
            // gives "5_a".
            String outer = tid + "_" + key;
            Object v = com.lorradex.featurebucket.FeatureCalcCenter.getInstance().getNestedValue(
                    "easy_play_carousel_session_001", "easy_play_info", outer, field);
            // Missing or non-numeric values and failed lookups read as 0, which counts as unshown
            // and unclicked.
            return v instanceof Number ? ((Number) v).intValue() : 0;
        } catch (Throwable t) {
            return 0;
        }
    }
}
