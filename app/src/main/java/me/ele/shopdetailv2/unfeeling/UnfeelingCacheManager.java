/*
 * Tracks the stream IDs of prefetch worker chains in a two-level map, restaurant ID to (prefetch
 * URL to stream ID). The restaurant ID is the restaurant_id query parameter of the URL. Clearing a
 * URL, a restaurant or everything looks up each stored stream's chain in ChainRegistry, cancels it
 * if found, then drops the map entries. registerListeners clears everything on address change,
 * login and logout, and clears one restaurant when a CodeHolder event carries a code. The single
 * instance comes from a holder class, and the map is a plain HashMap with no locking.
 */
package me.ele.shopdetailv2.unfeeling;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.progressive.ChainRegistry;
import me.ele.progressive.WorkerChain;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.booking.wrapper.CodeHolder;
import me.ele.wm.utils.WmMonitorUtils;

public class UnfeelingCacheManager {

    public static final String LOG_TAG = "WMUnfeelingCacheManager";
    /**
     * Outer keys are restaurant IDs and inner keys are the full URLs. Entries are added only by
     * putWorkerStreamId.
     */
    private Map<String, Map<String, String>> workerStreamIds = new HashMap<>();

    private UnfeelingCacheManager() {

    }

    public static UnfeelingCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 注册监听器
     */
    public void registerListeners() {
        ServiceLocator.getCommonService().addAddressChangeListener(new Object(), new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressSuggestion addressSuggestion) {
                //地址切换了需要清除cep缓存数据。
                WmMonitorUtils.logInfo(LOG_TAG, "initListener.onAddressChange 地址切换，清除UnfeelingPrefetch缓存");
                clearAllUnfeelingPrefetchData();
            }
        });
        Object subscriber = new Object() {
            @SuppressWarnings("EventBusJavaRules")
            public void onEvent(CodeHolder holder) {
                WmMonitorUtils.logInfo(LOG_TAG, "initListener.onEvent 篮子缓存更新，清除UnfeelingPrefetch数据");
                // The holder's code is used directly as a restaurant ID. Events with no code clear
                // nothing.
                if (holder != null && !TextUtils.isEmpty(holder.getCode())) {
                    clearShopDataByRestaurantId(holder.getCode());
                }
            }

            @SuppressWarnings("EventBusJavaRules")
            public void onEvent(LoginEvent event) {
                WmMonitorUtils.logInfo(LOG_TAG, "initListener.onEvent 触发用户登录，清除UnfeelingPrefetch数据");
                clearAllUnfeelingPrefetchData();
            }

            @SuppressWarnings("EventBusJavaRules")
            public void onEvent(LogoutEvent event) {
                WmMonitorUtils.logInfo(LOG_TAG, "initListener.onEvent 触发用户登出，清除UnfeelingPrefetch数据");
                clearAllUnfeelingPrefetchData();
            }
        };
        EventBusWrapper.getDefault().register(subscriber);
    }


    /**
     * 保存每次预取的ids
     *
     * @param url
     * @param streamId
     */
    public void putWorkerStreamId(String url, String streamId) {

        // The ID comes from the URL. For example, "shop?restaurant_id=42" is filed under "42", and
        // a URL without the parameter is logged and rejected.
        String restaurantId = parseRestaurantId(url);
        if (TextUtils.isEmpty(restaurantId) || TextUtils.isEmpty(url) || TextUtils.isEmpty(streamId)) {
            WmMonitorUtils.logLogicMonitorError(LOG_TAG + " putWorkerStreamId Exception:restaurantId=" + restaurantId + ",key=" + url + ",streamId=" + streamId, null);
            return;
        }
        Map<String, String> cacheMap = workerStreamIds.get(restaurantId);
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            workerStreamIds.put(restaurantId, cacheMap);
        }

        // Putting the same URL again overwrites the old stream ID without cancelling its chain.
        cacheMap.put(url, streamId);
    }

    /**
     * 移除每次预取的ids
     *
     * @param itemNoSpuId
     */
    public void removeWorkerStreamId(String itemNoSpuId) {

        try {
            // The argument is parsed as a prefetch URL, the same key that putWorkerStreamId
            // stored.
            String restaurantId = parseRestaurantId(itemNoSpuId);

            if (workerStreamIds.isEmpty() || TextUtils.isEmpty(restaurantId) || TextUtils.isEmpty(itemNoSpuId)) {
                return;
            }

            Map<String, String> cache = workerStreamIds.get(restaurantId);
            if (cache == null) {
                WmMonitorUtils.logLogicMonitorError(LOG_TAG + " removeWorkerStreamId Exception! can not find restaurantId:" + restaurantId, null);
                return;
            }
            cache.remove(itemNoSpuId);

            // Dropping an emptied restaurant entry keeps hasRestaurantData false once the last URL
            // of that restaurant is gone.
            if (cache.isEmpty()) {
                workerStreamIds.remove(restaurantId);
            }

            WmMonitorUtils.logInfo(LOG_TAG, "removeWorkerStreamId 移除UnfeelingPrefetch数据：" + itemNoSpuId);
        } catch (Exception e) {
            e.printStackTrace();
            WmMonitorUtils.reportLogicError(LOG_TAG + "#removeWorkerStreamId", e);
        }
    }

    /**
     * 获取某次预取的streamId
     *
     * @param url
     * @return
     */
    public String getWorkerStreamId(String url) {

        // Misses return "" rather than null, whether the map is empty, the URL has no
        // restaurant_id or the URL is unknown.
        if (workerStreamIds.isEmpty()) {
            WmMonitorUtils.logInfo(LOG_TAG, "getWorkStreamId 未找到");
            return "";
        }

        String restaurantId = parseRestaurantId(url);
        if (!TextUtils.isEmpty(restaurantId)) {
            Map<String, String> cache = workerStreamIds.get(restaurantId);
            if (cache != null && cache.containsKey(url)) {
                return cache.get(url);
            }
        }
        WmMonitorUtils.logInfo(LOG_TAG, "getWorkStreamId 未找到");
        return "";
    }

    /**
     * 清除外卖美食频道所有的Unfeeling预取数据
     */
    public void clearAllUnfeelingPrefetchData() {
        try {
            if (workerStreamIds.isEmpty()) {
                return;
            }
            WmMonitorUtils.logInfo(LOG_TAG, "clearAllUnfeelingPrefetchData 清空所有UnfeelingPrefetch数据");
            try {
                // removeShopData with false cancels the chains and empties the inner map but
                // leaves the outer key. The structural change is made only by it.remove, so this
                // iteration stays valid.
                Iterator<Map.Entry<String, Map<String, String>>> it = workerStreamIds.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Map<String, String>> item = it.next();
                    removeShopData(item.getKey(), false);
                    it.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
                WmMonitorUtils.reportLogicError(LOG_TAG + "#clearAllUnfeelingPrefetchData", e);
            }
            // Runs even if the loop failed partway, so the map always ends empty.
            workerStreamIds.clear();
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError(LOG_TAG + "#clearAllUnfeelingPrefetchData", e);
        }
    }

    /**
     * 根据Url清除店铺数据
     */
    public void clearShopDataByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A URL without restaurant_id passes null on, which removeShopData logs and ignores.
        clearShopDataByRestaurantId(parseRestaurantId(url));
    }

    /**
     * 根据restaurantId清除店铺数据
     */
    public void clearShopDataByRestaurantId(String restaurantId) {
        removeShopData(restaurantId, true);
    }

    /**
     * 清除店铺数据
     */
    private void removeShopData(String restaurantId, boolean clearRestaurantKey) {
        try {

            if (workerStreamIds.isEmpty()) {
                return;
            }
            if (TextUtils.isEmpty(restaurantId)) {
                WmMonitorUtils.logLogicMonitorError(LOG_TAG + " clearShopDataByRestaurantId restaurantId is null", null);
                return;
            } else if (!workerStreamIds.containsKey(restaurantId)) {
                return;
            }

            Map<String, String> cache = workerStreamIds.get(restaurantId);

            if (cache != null && !cache.isEmpty()) {
                try {
                    Iterator<Map.Entry<String, String>> it = cache.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> item = it.next();
                        String key = item.getKey();
                        // false keeps removeItemData from calling removeWorkerStreamId, which
                        // would change this inner map and possibly the outer one during iteration;
                        // it.remove does the removal instead.
                        removeItemData(key, false);
                        it.remove();
                    }
                } catch (Exception e) {
                    WmMonitorUtils.reportLogicError(LOG_TAG + "#clearShopDataByRestaurantId", e);
                }
            }

            // True from the public clear path. clearAllUnfeelingPrefetchData passes false and
            // removes the key through its own iterator.
            if (clearRestaurantKey) {
                workerStreamIds.remove(restaurantId);
            }
            WmMonitorUtils.logInfo(LOG_TAG, "clearShopDataByRestaurantId restaurantId=" + restaurantId);
        } catch (Exception e) {
            e.printStackTrace();
            WmMonitorUtils.reportLogicError(LOG_TAG + "#clearShopDataByRestaurantId", e);
        }
    }


    public void removeItemByUrl(String url) {
        // true cancels the chain and also removes the URL, plus the restaurant entry if it was the
        // last URL.
        removeItemData(url, true);
    }

    /**
     * 清除item数据
     */
    private void removeItemData(String url, boolean removeId) {
        try {

            if (workerStreamIds.isEmpty()) {
                return;
            }

            // A URL without restaurant_id gives no inner map here, so nothing is cancelled.
            String restaurantId = parseRestaurantId(url);
            Map<String, String> cache = workerStreamIds.get(restaurantId);
            if (cache == null) {
                return;
            }

            String streamId = cache.get(url);
            if (!TextUtils.isEmpty(streamId)) {
                // A stored stream ID with no chain left in the registry is only logged.
                WorkerChain workerChain = ChainRegistry.takeChain(streamId);
                if (workerChain != null) {
                    workerChain.cancel();
                }
                WmMonitorUtils.logInfo(LOG_TAG, "removeUnfeelingPrefetchItemData streamId：" + streamId);
            }

            if (removeId) {
                removeWorkerStreamId(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WmMonitorUtils.reportLogicError(LOG_TAG + "#removeUnfeelingPrefetchItemData", e);
        }
    }

    /**
     * Returns null when the parameter is absent, and "" when parsing throws, for example on a null
     * URL or on a URI with no query structure.
     */
    private String parseRestaurantId(String url) {
        try {
            return Uri.parse(url).getQueryParameter("restaurant_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断是否预取过该店铺数据
     *
     * @param restaurantId
     * @return
     */
    public boolean hasRestaurantData(String restaurantId) {
        if (TextUtils.isEmpty(restaurantId)) {
            return false;
        }
        // True while at least one URL is tracked for the restaurant, because keys are removed when
        // their last URL goes or the restaurant is cleared.
        return workerStreamIds.containsKey(restaurantId);
    }

    private static final class InstanceHolder {

        /**
         * Created on first getInstance through class initialization, which the JVM runs once.
         */
        private static final UnfeelingCacheManager INSTANCE = new UnfeelingCacheManager();
    }

}
