/*
 * Decides, by shop id, when the per-order data in the shared OrderCache is kept or wiped.
 * initCache keeps the cache when it gets the same non-empty shop id again. Otherwise it clears the
 * buyer and giver phone, remarks, gift, tableware, green-plan and refresh state and records the
 * new shop id. clearCache hands a full clear to OrderCache.
 */
package me.ele.booking.ui.checkout.dynamic;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.template.TemplateObject;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.wm.utils.WmLogger;

@Singleton
public class OrderCacheManager {
    private String tag = "OrderCacheManager";

    protected OrderCache orderCache;

    public OrderCacheManager() {
        // The OrderCache instance is fetched once here, and both methods reuse it.
        orderCache = OrderCache.getInstance();
    }

    public static OrderCacheManager getInstance() {
        return BaseApplication.getInstance(OrderCacheManager.class);
    }

    public void initCache(String shopId) {
        WmLogger.a(tag, "initCache shopId=" + shopId + " oldShopId=" + orderCache.getShopId());

        // Example: if the cache holds "123", initCache("123") does nothing and initCache("456")
        // wipes the data and stores "456". A null or empty id always wipes the data and stores
        // that id.
        if (!TextUtils.isEmpty(shopId) && shopId.equals(orderCache.getShopId())) {
            return;
        }
        WmLogger.a(tag, "remove order cache");

        orderCache.clearBuyerPhone();
        orderCache.setGiverPhone((GiverPhone) null);
        orderCache.clearRemarks();
        orderCache.clearRemarkData();
        orderCache.clearGiftInfo();
        orderCache.clearTableware();
        orderCache.resetJoinGreenPlan();
        orderCache.setNeedRefresh(false);
        // The new shop id is stored here, so the next call with this id takes the early return.
        orderCache.setShopId(shopId);
        orderCache.setRestaurantNodeActions((TemplateObject) null);
    }

    public void clearCache() {
        orderCache.clear();
    }


}
