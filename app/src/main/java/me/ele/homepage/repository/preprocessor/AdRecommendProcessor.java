/*
 * Sets entity.hasRecommendAd when the recommended-shop list of a network (non-cache) page contains
 * an item whose ad extension has isAd true. The flag is only ever set to true here, never cleared.
 * Pages with empty data, no list component, no fields or no items leave it untouched.
 */
package me.ele.homepage.repository.preprocessor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.repository.PageEntity;

/**
 * 猜你喜欢广告位的判断
 */
public class AdRecommendProcessor implements RepositoryProcessor {
    private static transient IpChange $ipChange;

    @Override
    public void process2(@NonNull PageEntity entity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45002")) {
            ipChange.ipc$dispatch("45002", new Object[]{this, entity});
            return;
        }
        // Cached pages are skipped, so the flag reflects network data only.
        if (entity.isCache) return;
        JSONObject tsfmData = entity.tsfmData;
        if (CollectionUtils2.isEmpty(tsfmData)) return;


        // The plain key is tried first, and the tab variant only when it is missing or empty.
        // DataHolderProcessor checks these keys in the opposite order.
        JSONObject cpyxData = tsfmData.getJSONObject("shop_list_recommend_magex3");

        if (CollectionUtils2.isEmpty(cpyxData)) {
            cpyxData = tsfmData.getJSONObject("shop_list_recommend_magex3_tab");
        }

        if (CollectionUtils2.isNotEmpty(cpyxData)) {

            JSONObject fields = cpyxData.getJSONObject("fields");

            if (CollectionUtils2.isNotEmpty(fields)) {
                JSONArray items = fields.getJSONArray("items");
                if (CollectionUtils2.isNotEmpty(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        JSONObject ext = item.getJSONObject("fields");
                        // Items without their own fields object cannot carry ad data and are
                        // skipped.
                        if (CollectionUtils2.isEmpty(ext)) continue;
                        JSONObject adExt = OfflineCacheLoader.getAdShopExt(ext);

                        // One flagged item is enough; the loop still scans the remaining items,
                        // but they cannot undo the result.
                        if (adExt.getBooleanValue("isAd")) {
                            entity.hasRecommendAd = true;
                        }
                    }
                }

            }

        }


    }
}
