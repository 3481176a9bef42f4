/*
 * Builds a map of tracking fields for one shop cell and attaches it to the cell's view through
 * UTTrackerUtil.setExpoTag, under the event name "Exposure-Show_ShopCell". The two shorter methods
 * pass everything on to reportExposureFull, with null extras and false for the content switch
 * where they don't take them. The spm provider gives a fixed "shopList" and the cell's one-based
 * position.
 */
package me.ele.shopping.utils;

import android.view.View;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.UUID;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.shopping.vo.home.HomeShop;
import me.ele.shopping.vo.home.ItemTypes;

public class ShopCellExposureTracker {
    /**
     * Each method checks this first and, when it applies, hands the call on instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;

    public void reportExposure(final View itemView, final HomeShop shop, final UUID listUUID, String localSRID, final int sortIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39329")) {
            ipChange.ipc$dispatch("39329", new Object[]{this, itemView, shop, listUUID, localSRID, Integer.valueOf(sortIndex)});
            return;
        }
        // With null extras, the isNotEmpty check in reportExposureFull skips the merge.
        reportExposureWithExtras(itemView, shop, listUUID, localSRID, sortIndex, null);
    }

    public void reportExposureWithExtras(final View itemView, final HomeShop shop, final UUID listUUID, String localSRID, final int sortIndex, Map<String, String> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39342")) {
            ipChange.ipc$dispatch("39342", new Object[]{this, itemView, shop, listUUID, localSRID, Integer.valueOf(sortIndex), extras});
        } else {
            reportExposureFull(itemView, shop, listUUID, localSRID, sortIndex, extras, false);
        }
    }

    public void reportExposureFull(final View itemView, final HomeShop shop, final UUID listUUID, String localSRID, final int sortIndex, Map<String, String> extras, boolean extraContentOnly) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39355")) {
            ipChange.ipc$dispatch("39355", new Object[]{this, itemView, shop, listUUID, localSRID, Integer.valueOf(sortIndex), extras, Boolean.valueOf(extraContentOnly)});
            return;
        }
        Map<String, String> args = new ArrayMap<>();
        // Booleans are sent as "1" or "0" strings, here and for "type" below.
        args.put("source", shop.isBrandTheme() ? "1" : "0");
        // The same shop id is sent under two keys.
        args.put("restaurant_id", shop.getShopId());
        args.put("shop_id", shop.getShopId());
        args.put("shop_type", shop.getLabel());
        args.put("sort_index", String.valueOf(sortIndex));
        // listUUID must be non-null, because toString is called on it.
        args.put("list_id", listUUID.toString());
        args.put("rank_id", localSRID);
        // Chooses whether "content" holds the shop's extra data JSON or its recommend text.
        if (extraContentOnly) {
            args.put("content", shop.getExtraDataJson());
        } else {
            args.put("content", shop.getRecommendText());
        }
        args.put("type", shop.hasBidding() ? "1" : "0");
        args.put("is_shop", "1");
        ItemTypes rankModel = shop.getRankModel();
        // The "logistics" key is only added when there is both a rank model and its text.
        // Otherwise the key is absent.
        if (!(rankModel == null || rankModel.getTypesText() == null)) {
            args.put("logistics", rankModel.getTypesText());
        }
        if (CollectionUtils2.isNotEmpty(extras)) {
            // Extras are merged last, so a key such as "content" given in extras replaces the
            // value set above.
            args.putAll(extras);
        }
        UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_ShopCell", args, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39245")) {
                    return (String) ipChange.ipc$dispatch("39245", new Object[]{this});
                }
                return "shopList";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39257")) {
                    return (String) ipChange.ipc$dispatch("39257", new Object[]{this});
                }
                // sortIndex counts from zero, so the cell at index 0 reports "1".
                return String.valueOf(sortIndex + 1);
            }
        });
    }
}
