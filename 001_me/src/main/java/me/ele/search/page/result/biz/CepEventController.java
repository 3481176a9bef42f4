/*
 * Mirrors cart and footprint activity into the search activity's state holder. It listens for two
 * in-process broadcasts, footprint change and cart operation, and for CartLine events on the app
 * event bus. Footprint messages from search update the footprint data and may show the footprint
 * entry; added-to-cart messages show the floating cart at once. CartLine events only set a flag,
 * and onResume turns that flag into a floating cart refresh. The receiver is registered in the
 * constructor, so onDestroy must be called to unregister it.
 */
package me.ele.search.page.result.biz;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.util.HashMap;

import me.ele.base.BaseEventBus;
import me.ele.base.utils.DebugLogger;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.service.cart.item.CartLine;

public class CepEventController {
    private static final String TAG = "CepEventController";
    private static final String FOOT_PRINT_CHANGE_ACTION = "ELEFootPrintChange";
    private static final String CART_OPERATION_ACTION = "ELECartOperation";

    /**
     * Supplies both the context for the broadcast manager and the state holder that every handler
     * writes into.
     */
    @NonNull
    private XSearchActivity activity;
    private BroadcastReceiver receiver;
    /**
     * Holds the hasNewShop value from the last footprint message that reached the footprint
     * display.
     */
    private boolean hasNewShop = false;
    /**
     * Set by the event bus callback and consumed, then cleared, by refreshCartIfNeeded on resume.
     */
    private boolean cartChanged = false;
    private boolean paused = false;

    public CepEventController(@NonNull XSearchActivity activity) {
        this.activity = activity;
        registerReceiver5();
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerReceiver5() {
        // Event bus registration lets onEventMainThread receive CartLine events; the receiver
        // below dispatches by action, and any exception from a handler is caught and printed so it
        // does not escape onReceive.
        BaseEventBus.getInstance().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FOOT_PRINT_CHANGE_ACTION);
        intentFilter.addAction(CART_OPERATION_ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent != null) {
                        DebugLogger.log(TAG, "onReceive: " + intent.getAction());
                        if (FOOT_PRINT_CHANGE_ACTION.equals(intent.getAction())) {
                            handleFootPrintChange(intent);
                        } else if (CART_OPERATION_ACTION.equals(intent.getAction())) {
                            handleCartOperation(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent inside this process; the receiver
        // stays registered until onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
    }

    public void onResume() {
        // A cart change recorded while the page was in the background is applied here, before
        // paused is cleared.
        refreshCartIfNeeded();
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    private void handleFootPrintChange(@NonNull final Intent intent) {
        final Bundle extras = intent.getExtras();
        JSONObject jsonObject = null;
        // The params extra must be a fastjson JSONObject; otherwise jsonObject stays null and only
        // the monitor record below runs, with a value of 0.
        if (extras != null && extras.get("params") instanceof JSONObject) {
            jsonObject = (JSONObject) extras.get("params");
            if (jsonObject != null && StringUtils2.equalsIgnoreNull(jsonObject.getString("sourceFrom"), "search")) {
                activity.getStateHolder().footPrintEnabled = true;
                // 获取足迹数据
                activity.getStateHolder().pageInfo = jsonObject.getString("pageInfo");
                try {
                    // pageInfo is parsed as a JSON array and its length becomes the footprint
                    // count; if that fails, the error is printed and the previous count is kept.
                    final JSONArray pageInfoArray = JSONArray.parseArray(activity.getStateHolder().pageInfo);
                    activity.getStateHolder().footPrintCount = pageInfoArray.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity.isFromSearchResult()) {
                    final XSearchDatasource xSearchContext = SearchViewUtils.getCurrentDataSource(activity);
                    // The footprint entry is shown only when the activity came from a search
                    // result and the current result's meta carries a footPrintEntry.
                    if (xSearchContext != null && xSearchContext.getTotalSearchResult() != null && ((MutableSearchResult) xSearchContext.getTotalSearchResult()).getMeta().footPrintEntry != null) {
                        hasNewShop = jsonObject.getBoolean("hasNewShop");
                        activity.getStateHolder().showFootPrint(((MutableSearchResult) xSearchContext.getTotalSearchResult()).getMeta().footPrintEntry, null, hasNewShop);
                    }
                }
            }
        }
        // The runnable needs an effectively final reference to the params, which may be null.
        final JSONObject finalJsonObject = jsonObject;
        SearchExecutor.getInstance().post(new SafeRunnable() {
            @Override
            public void runSafe() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("params", finalJsonObject);
                // Recorded on SearchExecutor, outside the receiver callback; the value is 1 when
                // params were present and 0 otherwise.
                ApfMonitor.getInstance().recordPerformance("ESCFootprintChangeNotification", finalJsonObject == null ? 0L : 1L,
                        map, null, null, activity);
            }
        });
    }

    private void refreshCartIfNeeded() {
        if (!cartChanged) {
            return;
        }
        if (activity.isFromSearchResult()) {
            final XSearchDatasource xSearchContext = SearchViewUtils.getCurrentDataSource(activity);
            // The floating cart is shown only when the result meta has shoppingCartSwitch on, but
            // cartChanged is cleared either way, so one change triggers at most one refresh.
            if (xSearchContext != null && xSearchContext.getTotalSearchResult() != null && ((MutableSearchResult) xSearchContext.getTotalSearchResult()).getMeta().shoppingCartSwitch) {
                activity.getStateHolder().showFloatingCart(true, ((MutableSearchResult) xSearchContext.getTotalSearchResult()).getMeta().getRankId(), false);
            }
        }
        cartChanged = false;
    }

    private void handleCartOperation(@NonNull final Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null || !(extras.get("params") instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) extras.get("params");
        // Only operations with added set to true count; a missing key defaults to false and does
        // nothing.
        if (jsonObject != null && JSONUtils.getBoolean(jsonObject, "added", false)) {
            activity.getStateHolder().cartEnabled = true;
            if (activity.isFromSearchResult()) {
                final XSearchDatasource xSearchContext = SearchViewUtils.getCurrentDataSource(activity);
                if (xSearchContext != null && xSearchContext.getTotalSearchResult() != null && ((MutableSearchResult) xSearchContext.getTotalSearchResult()).getMeta().shoppingCartSwitch) {
                    activity.getStateHolder().showFloatingCart(true, ((MutableSearchResult) xSearchContext.getTotalSearchResult()).getMeta().getRankId(), false);
                }
            }
        }
    }

    /**
     * NOTE: 事件总线回调，不要去掉
     */
    public void onEventMainThread(CartLine cartLine) {
        // Only marks the change when the activity came from a search result; the display is
        // refreshed on the next onResume.
        if (activity.isFromSearchResult()) {
            cartChanged = true;
        }
    }

    public void onDestroy() {
        // Any exception from unregistering is caught and printed so teardown continues.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
