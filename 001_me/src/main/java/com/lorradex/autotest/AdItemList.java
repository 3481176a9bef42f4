/*
 * Wraps a JSON array of ad entries as AdItem objects and answers static queries about the item
 * list an AdInfo holds. Each static query reads AdInfo.getItemList(), and the filtering methods
 * build on hasItems and getItems, so a null AdInfo, a missing list holder or an empty list all end
 * as null or false. Each static method first asks $ipChange whether it supports that method's key,
 * and if so returns the dispatched result instead of running its own body.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 347, 752})
public class AdItemList {

    // Static hook read at the start of every static method; while it is null or does not support a
    // key, the local body runs.
    private static transient IpChange $ipChange;

    /**
     * 子广告列表
     */
    public List<AdItem> items;

    // A null array leaves items null, which hasItems treats like an empty list. optJSONObject
    // yields null for entries that are not objects, so AdItem may be built from null. Every entry
    // gets the constant 4 as its second argument.
    public AdItemList(JSONArray adItems) {
        if (adItems == null) {
            return;
        }
        items = new ArrayList<>();
        for (int i = 0; i < adItems.length(); ++i) {
            JSONObject adItem = adItems.optJSONObject(i);
            items.add(new AdItem(adItem, 4));
        }
    }

    // Hands back the holder's own list, so callers that modify it modify the AdInfo's items.
    public static List<AdItem> getItems(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194239")) {
            return (List) ipChange.ipc$dispatch("194239", new Object[]{adInfo});
        } else if (adInfo == null) {
            return null;
        } else {
            AdItemList adItems = adInfo.getItemList();
            if (adItems == null) {
                return null;
            }
            return adItems.items;
        }
    }

    public static boolean hasItems(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194196")) {
            return ((Boolean) ipChange.ipc$dispatch("194196", new Object[]{adInfo})).booleanValue();
        } else if (adInfo == null) {
            return false;
        } else {
            AdItemList adItems = adInfo.getItemList();
            if (adItems == null) {
                return false;
            }
            // True only for a non-null, non-empty list; the list may still hold null or invalid
            // items.
            if (adItems.items == null || adItems.items.isEmpty()) {
                return false;
            }
            return true;
        }
    }

    /**
     * 查找类型为 1 且页面索引为 1 的有效主广告
     */
    public static AdItem findPrimaryItem(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194222")) {
            return (AdItem) ipChange.ipc$dispatch("194222", new Object[]{adInfo});
        } else if (!hasItems(adInfo)) {
            return null;
        } else {
            List<AdItem> itemList = getItems(adInfo);
            if (itemList == null || itemList.isEmpty()) {
                return null;
            }

            // Returns the first match in list order, skipping null and invalid items. For example,
            // with items [type 1 page 2, type 1 page 1], the first fails the page check and the
            // second is returned.
            for (AdItem item : itemList) {
                if (item == null) {
                    continue;
                }
                if (!item.isValid()) {
                    continue;
                }

                boolean isSplash = item.getPageIndex() == 1;
                if (1 == item.getAdType() && isSplash) {
                    return item;
                }
            }

            return null;
        }
    }

    public static List<AdItem> getBasicItems(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194179")) {
            return (List) ipChange.ipc$dispatch("194179", new Object[]{adInfo});
        } else if (!hasItems(adInfo)) {
            return null;
        } else {
            List<AdItem> itemList = getItems(adInfo);
            if (itemList == null || itemList.isEmpty()) {
                return null;
            }

            // Builds a new list of valid type-0 items in their original order. It is empty, not
            // null, when items exist but none match.
            List<AdItem> basicItemList = new ArrayList<>();
            for (AdItem item : itemList) {
                if (item == null) {
                    continue;
                }
                if (!item.isValid()) {
                    continue;
                }

                if (item.getAdType() == 0) {
                    basicItemList.add(item);
                }
            }

            return basicItemList;
        }
    }

    public static boolean canShowPrimary(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194209")) {
            return ((Boolean) ipChange.ipc$dispatch("194209", new Object[]{adInfo})).booleanValue();
        } else if (adInfo == null) {
            return false;
        } else if (AppContext2.getInstance().isBlocked()) {
            return false;
        } else if (!hasItems(adInfo)) {
            return false;
        } else {
            // The result is true exactly when findPrimaryItem finds a valid type-1, page-1 item.
            AdItem primaryItem = findPrimaryItem(adInfo);
            if (primaryItem == null) {
                return false;
            }

            return true;
        }
    }
}
