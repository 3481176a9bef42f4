/*
 * Marks a fresh page response as carrying a promoted shop by scanning the recommended shop list in
 * its page data. Each shop's fields pass through OfflineCacheLoader.getAdShopExt before the isAd
 * flag is read, and any hit sets hasRecommendAd on the entity.
 */
package me.ele.homepage.repository.processor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.repository.PageEntity;

public class AdProcessor implements Processor2 {

    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        // 缓存不查找推广
        if (pageEntity.isCache) {
            return;
        }

        JSONObject tsfm = pageEntity.tsfmData;
        if (CollectionUtils2.isMapEmpty(tsfm)) {
            return;
        }

        // The plain list key wins; the tab variant is read only when the plain one is missing or
        // empty.
        JSONObject shopList = tsfm.getJSONObject("shop_list_recommend_magex3");
        if (CollectionUtils2.isMapEmpty(shopList)) {
            shopList = tsfm.getJSONObject("shop_list_recommend_magex3_tab");
        }
        if (CollectionUtils2.isMapNotEmpty(shopList)) {
            JSONObject fields = shopList.getJSONObject("fields");
            if (CollectionUtils2.isMapNotEmpty(fields)) {
                JSONArray items = fields.getJSONArray("items");
                if (CollectionUtils2.isCollectionNotEmpty(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        JSONObject data = item.getJSONObject("fields");
                        if (CollectionUtils2.isMapEmpty(data)) {
                            continue;
                        }

                        data = OfflineCacheLoader.getAdShopExt(data);

                        // A missing isAd reads as false; the flag is only raised here, never
                        // cleared, so a true value already on the entity is kept and later items
                        // cannot undo it.
                        boolean isAd = data.getBooleanValue("isAd");
                        if (isAd) {
                            pageEntity.hasRecommendAd = true;
                        }
                    }
                }
            }
        }
    }
}
