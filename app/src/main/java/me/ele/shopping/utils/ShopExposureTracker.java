/*
 * Attaches exposure-tracking arguments for a home-list shop cell to its view. trackExposure
 * delegates with no extras. trackExposureWithExtras then calls trackShopExposure with
 * uploadLogistic false. trackShopExposure builds a string map from the shop, the position and the
 * ids, merges any extras and registers it with UTTrackerUtil.setExpoTag under
 * "Exposure-Show_ShopCell". An anonymous SPM source reports "shopList" as spmc and the 1-based
 * position as spmd.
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
import me.ele.shopping.vo.home.TypedItemList;

public class ShopExposureTracker {

    private static transient IpChange $ipChange;

    /**
     * listId is passed in the UUID position, which trackShopExposure writes as "list_id";
     * shopRankId ends up as "rank_id".
     */
    public void trackExposure(View view, final HomeShop homeShop, final UUID listId,
                              final String shopRankId,
                              final int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51456")) {
            change.ipc$dispatch("51456",
                new Object[]{this, view, homeShop, listId, shopRankId, index});
            return;
        }

        trackExposureWithExtras(view, homeShop, listId, shopRankId, index, null);
    }

    /**
     * 上报带附加参数的埋点
     *
     * @param view       曝光的视图
     * @param homeShop   shop
     * @param rankId     list id
     * @param cardListId rank id
     * @param index      shop index
     * @param extra      额外参数
     */
    public void trackExposureWithExtras(View view, final HomeShop homeShop, final UUID rankId,
                                        final String cardListId,
                                        final int index,
                                        final Map<String, String> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51462")) {
            change.ipc$dispatch("51462",
                    new Object[]{this, view, homeShop, rankId, cardListId, index, extra});
            return;
        }

        trackShopExposure(view, homeShop, rankId, cardListId, index, extra, false);
    }

    /**
     * 上报店铺曝光
     *
     * @param view           曝光的视图
     * @param homeShop       shop
     * @param rankId         list id
     * @param cardListId     rank id
     * @param index          shop index
     * @param extra          额外参数
     * @param uploadLogistic 为 true 时 content 取 extra info json
     */
    public void trackShopExposure(View view, final HomeShop homeShop, final UUID rankId,
                                  final String cardListId, final int index,
                                  final Map<String, String> extra, final boolean uploadLogistic) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51470")) {
            change.ipc$dispatch("51470",
                    new Object[]{this, view, homeShop, rankId, cardListId, index, extra,
                            uploadLogistic});
            return;
        }

        final Map<String, String> args = new ArrayMap<>();
        // "1" marks a brand shop and "0" any other.
        args.put("source", homeShop.isBrandType() ? "1" : "0");
        // The same shop id is sent under both the restaurant_id and shop_id keys.
        args.put("restaurant_id", homeShop.getShopId());
        args.put("shop_id", homeShop.getShopId());
        args.put("shop_type", homeShop.getLabel());
        args.put("sort_index", String.valueOf(index));
        // toString is called directly, so a non-null UUID is required.
        args.put("list_id", rankId.toString());
        args.put("rank_id", cardListId);
        // With uploadLogistic true the shop's extra-info JSON is sent; otherwise the recommend
        // text is sent. The two public entry points always choose the recommend text.
        args.put("content", uploadLogistic ? homeShop.getExtraInfoJson()
                : homeShop.getRecommendText());
        args.put("type", homeShop.hasBidding() ? "1" : "0");
        args.put("is_shop", "1");

        TypedItemList logistic = homeShop.getPriceInfo();
        // logistics is added only when price info and its types are both present; otherwise the
        // key is absent.
        if (logistic != null && logistic.getTypes() != null) {
            args.put("logistics", logistic.getTypes());
        }

        // add extra args
        if (CollectionUtils2.isMapNotEmpty(extra)) {
            args.putAll(extra);
        }

        UTTrackerUtil.setExpoTag(view, "Exposure-Show_ShopCell", args,
            new UTTrackerUtil.SpmSource() {

                private static transient IpChange $ipChange;

                @Override
                public String getSpmd() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "51375")) {
                        return (String) change1.ipc$dispatch("51375", new Object[]{this});
                    }

                    // Converts the 0-based list index to a 1-based position, so index 0 reports
                    // "1".
                    return String.valueOf(index + 1);
                }

                @Override
                public String getSpmc() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "51368")) {
                        return (String) change1.ipc$dispatch("51368", new Object[]{this});
                    }

                    return "shopList";
                }
            });
    }
}
