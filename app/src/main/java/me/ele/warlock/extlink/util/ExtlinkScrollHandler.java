/*
 * Summarises one scroll of the smart shop list and reports it to triggers listed in
 * EdgeComputeConfig. onStartScroll and onEndScroll find the list card, convert the last visible
 * shop position into an offset within it, and store that offset with a timestamp in singleton
 * fields, so an end only counts after a start has set hasStartedScroll. On end, fields of nearby
 * shop-feed children are bundled with both offsets, both times and a direction flag. That one map
 * is posted to each trigger through Walle or JarvisTrigger, throttled per trigger. Results are
 * rebroadcast. With the config flag off, both entry points do nothing.
 */
package me.ele.warlock.extlink.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.CardContainer;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.Walle;
import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;

/**
 * 滚动处理器：滚动结束后按配置通过 Walle 或 Jarvis 触发事件，并携带可见店铺数据。
 */
public class ExtlinkScrollHandler {

    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "ExtlinkScrollHandler";

    private static final String SHOP_LIST_CARD = "extlink_smart_shoplist";
    private static final String SHOP_FEED_CARD = "extlink_smart_shopfeed";

    /**
     * Wall-clock milliseconds at the last accepted start and end.
     */
    private long scrollStartTime;
    private long scrollEndTime;
    /**
     * Offsets into the list card's child list, computed as adapter position minus the card's
     * render index. Example: last visible position 12 with render index 2 stores 10.
     */
    private int startRenderIndex;
    private int endRenderIndex;
    /**
     * Set by onStartScroll and cleared only after onEndScroll gets past its config checks. An end
     * that returns early leaves it set, so a later end reuses the earlier start values.
     */
    private boolean hasStartedScroll;
    /**
     * Keyed by ScrollTrigger.toString(); holds when each trigger last fired and is never pruned.
     */
    private Map<String, Long> lastTriggerTimes = new HashMap<>();

    public static ExtlinkScrollHandler getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkScrollHandler) ipChange.ipc$dispatch("", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private ExtlinkScrollHandler() {
    }

    private static class InstanceHolder {
        private static final ExtlinkScrollHandler INSTANCE = new ExtlinkScrollHandler();
    }

    /**
     * Value stored by the last end that got far enough to record it; 0 before any.
     */
    public int getEndRenderIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Integer) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return endRenderIndex;
    }

    public void onStartScroll(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, context});
            return;
        }
        if (!EdgeComputeConfig.getInstance().isScrollHandlerEnabled()) {
            return;
        }
        // A start with no list card, or with no shop card at the bottom of the viewport, leaves
        // all state unchanged, including a hasStartedScroll set by an earlier start.
        CardModel cardModel = findCardModel(context, "startScroll");
        if (cardModel == null) {
            return;
        }

        Integer index = findLastVisibleIndex(context, cardModel);
        if (index == null) {
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "startScroll, index is null.");
            return;
        }

        this.hasStartedScroll = true;
        this.scrollStartTime = System.currentTimeMillis();
        this.startRenderIndex = index - cardModel.getRenderIndex();
    }

    public void onEndScroll(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, context});
            return;
        }
        if (!EdgeComputeConfig.getInstance().isScrollHandlerEnabled()) {
            return;
        }

        if (!hasStartedScroll) {
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "endScroll, hasStartScroll is false.");
            return;
        }
        CardModel cardModel = findCardModel(context, "endScroll");
        if (cardModel == null) {
            return;
        }

        Integer index = findLastVisibleIndex(context, cardModel);
        if (index == null) {
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "endScroll, index is null.");
            return;
        }

        // Every exit from here on calls LogUtil2.init, which keeps each setTag paired with an
        // init.
        LogUtil2.setTag("");

        JSONArray triggersJSON = EdgeComputeConfig.getInstance().getScrollHandleConfig();
        if (CollectionUtils2.isCollectionEmpty(triggersJSON)) {
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "endScroll trigger, but the config is empty.");
            LogUtil2.init();
            return;
        }

        // A conversion error is swallowed and treated like an empty list.
        List<ScrollTrigger> triggers = null;
        try {
            triggers = triggersJSON.toJavaList(ScrollTrigger.class);
        } catch (Throwable ignore) {
        }
        if (CollectionUtils2.isCollectionEmpty(triggers)) {
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "endScroll trigger, but the trigger is empty.");
            LogUtil2.init();
            return;
        }
        LogUtil2.init();

        this.hasStartedScroll = false;
        this.scrollEndTime = System.currentTimeMillis();
        this.endRenderIndex = index - cardModel.getRenderIndex();
        LogUtil2.setTag("");
        List<Map<String, Object>> assembleArgs = new ArrayList<>();

        List<CardModel> cardList2 = cardModel.getChildCardList();
        if (CollectionUtils2.isCollectionNotEmpty(cardList2)) {
            // Example with scrollHandleCount 5: start 10 and end 18 give maxIndex 18 and minIndex
            // 13, so children 13 to 17 are checked and the last visible one at 18 is not. A
            // maxIndex of 3 would clamp minIndex to 0.
            int maxIndex = Math.max(startRenderIndex, endRenderIndex);
            int minIndex = Math.max(0, maxIndex - EdgeComputeConfig.getInstance().getScrollHandleCount());

            for (int i = minIndex; i < maxIndex; i++) {
                CardModel cardModel2 = null;
                try {
                    // An index past the end of the child list throws; that child is skipped and
                    // the loop continues.
                    cardModel2 = cardList2.get(i);
                } catch (Throwable ignore) {
                }
                if (cardModel2 == null || cardModel2.getBizCode() == null) {
                    continue;
                }
                // Only shop-feed children with non-empty fields are added, and the break caps the
                // list at scrollHandleCount entries.
                if (SHOP_FEED_CARD.equals(cardModel2.getBizCode())) {
                    JSONObject fields = cardModel2.getFields();
                    if (CollectionUtils2.isMapEmpty(fields)) {
                        continue;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("itemIndex", i);
                    // The restaurant values come from the restaurant object in the card fields,
                    // and e_restaurantId comes from reportInfo. storeId falls back to 0.
                    map.put("restaurantId", ExtlinkUtils.getStringFromMap((Map) ExtlinkUtils.getJsonObject(fields, "restaurant"), ""));
                    map.put("restaurantName", ExtlinkUtils.getStringFromMap((Map) ExtlinkUtils.getJsonObject(fields, "restaurant"), "name"));
                    map.put("storeId", ExtlinkUtils.getIntOrDefault(ExtlinkUtils.getJsonObject(fields, "restaurant"), "storeId", 0));
                    map.put("e_restaurantId", ExtlinkUtils.getStringFromMap((Map) ExtlinkUtils.getJsonObject(fields, "reportInfo"), "restaurant_id"));
                    map.put("itemType", "shop");
                    assembleArgs.add(map);
                    if (assembleArgs.size() >= EdgeComputeConfig.getInstance().getScrollHandleCount()) {
                        break;
                    }
                }
            }
        }

        Map<String, Object> data = new HashMap<>();
        data.put("scrollStartTiming", this.scrollStartTime);
        data.put("scrollEndTiming", this.scrollEndTime);
        data.put("scrollStartLastIndex", this.startRenderIndex);
        data.put("scrollEndLastIndex", this.endRenderIndex);
        // 1 when the end offset is at or past the start offset, including no movement, and 0 when
        // it moved back. Example: 10 to 18 gives 1, and 18 to 10 gives 0.
        data.put("scrollDirection", startRenderIndex <= endRenderIndex ? 1 : 0);
        data.put("assembleArgs", assembleArgs);


        LogUtil2.init();
        LogUtil2.setTag("");
        for (ScrollTrigger trigger : triggers) {
            JarvisTrigger.TriggerCallback callback = new JarvisTrigger.TriggerCallback() {
                @Override
                public void onSuccess(Map result) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "")) {
                        ipChange.ipc$dispatch("", new Object[]{this, result});
                        return;
                    }
                    // A success forwards the trigger's result map as broadcast parameters. A
                    // failure instead sends a single "result" entry holding the error map's
                    // toString text.
                    ExtlinkUtils.sendBroadcastWithParams("extlink-DAI-mist-Notify", result);
                    AppLogger.logInfoFormat("eleme_extlink", LOG_TAG, true, "%s trigger, success: %s", new Object[]{trigger.type, result});
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "")) {
                        ipChange.ipc$dispatch("", new Object[]{this, errorCode, errorMsg});
                        return;
                    }
                    Map<String, String> error = new HashMap<>();
                    error.put("errorType", errorCode);
                    error.put("errorMsg", errorMsg);

                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("result", error.toString());
                    ExtlinkUtils.sendBroadcastWithParams("extlink-DAI-mist-Notify", resultMap);
                    AppLogger.logInfoFormat("eleme_extlink", LOG_TAG, true, "%s trigger, fail: %s, %s", new Object[]{trigger.type, errorCode, errorMsg});
                }
            };

            // The trigger is skipped while last fire time + interval >= now. Example: with an
            // interval of 3000 ms and a last fire at t, a call at t + 3000 is skipped and one at t
            // + 3001 proceeds. Triggers whose toString matches share one slot.
            final Long lastTriggerTime = lastTriggerTimes.get(trigger.toString());
            long currentTimeMillis = System.currentTimeMillis();
            if (lastTriggerTime != null && (lastTriggerTime + EdgeComputeConfig.getInstance().getScrollHandleInterval() >= currentTimeMillis)) {
                AppLogger.logInfoFormat("eleme_extlink", LOG_TAG, true, "%s, interval too smaller.", new Object[]{trigger});
                continue;
            }
            // The time is recorded before dispatch, so a trigger with an unrecognised type still
            // uses up its interval even though nothing is sent.
            lastTriggerTimes.put(trigger.toString(), currentTimeMillis);

            if ("LWalle".equals(trigger.type)) {
                // The same data map instance goes to every trigger.
                Walle.postCallback(trigger.biz, data, callback);
            } else if ("LJarvis".equals(trigger.type)) {
                JarvisTrigger.getInstance().trigger2(trigger.pageName, trigger.eventName, data, callback);
            }
        }
        LogUtil2.init();
    }

    /**
     * Looks up the card with id SHOP_LIST_CARD in the page data source and returns null when
     * either lookup fails. scene only labels the log line.
     */
    private CardModel findCardModel(PageContext2 context, String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (CardModel) ipChange.ipc$dispatch("", new Object[]{this, context, scene});
        }
        LogUtil2.setTag("");
        PageModel2 pageModel = context.getDataSource();
        if (pageModel == null) {
            AppLogger.logInfoFormat("eleme_extlink", LOG_TAG, true, "%s, pageModel is null.", new Object[]{scene});
            LogUtil2.init();
            return null;
        }
        CardModel cardModel = pageModel.getCardModelById(SHOP_LIST_CARD);
        LogUtil2.init();
        if (cardModel == null) {
            AppLogger.logInfoFormat("eleme_extlink", LOG_TAG, true, "%s, cardModel is null.", new Object[]{scene});
            return null;
        }
        return cardModel;
    }

    /**
     * Returns a position only when the body container's layout manager is a LinearLayoutManager.
     * Any other manager, a card with no bound render, or an exception from the casts or the list
     * lookup gives null.
     */
    private static Integer findLastVisibleIndex(PageContext2 context, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Integer) ipChange.ipc$dispatch("", new Object[]{context, cardModel});
        }
        LogUtil2.setTag("");
        Integer index = null;
        try {
            CardRender render = cardModel.getBindCard();
            if (render == null) {
                LogUtil2.init();
                return null;
            }
            CardContainer container = render.getLMagexContext().getRenderer().getBodyRenderer();
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) container.getContainerView()).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LogUtil2.init();
                // The position is taken in the body adapter's card list, and both callers subtract
                // the list card's render index from it.
                int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) container;
                CardModel lastCardModel = (CardModel) adapter.getCardList2().get(last);
                // 最后可见项须为店铺卡片，否则返回 null
                return SHOP_FEED_CARD.equals(lastCardModel.getBizCode()) ? Integer.valueOf(last) : index;
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("eleme_extlink", LOG_TAG, true, throwable, "findLastVisibleItemPosition exception");
        }
        LogUtil2.init();
        return null;
    }

    /**
     * Built from the config JSONArray by fastjson using the JSONField names. type selects LWalle,
     * which uses biz, or LJarvis, which uses pageName and eventName.
     */
    public static class ScrollTrigger implements Serializable {
        private static transient IpChange $ipChange;

        @JSONField(name = "type")
        public String type;
        @JSONField(name = "pageName")
        public String pageName;
        @JSONField(name = "eventName")
        public String eventName;
        @JSONField(name = "biz")
        public String biz;

        /**
         * Serves as the throttle key in lastTriggerTimes; types other than the two known ones fall
         * back to the full JSON form.
         */
        @Override
        @NonNull
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "")) {
                return (String) ipChange.ipc$dispatch("", new Object[]{this});
            }
            if ("LWalle".equals(type)) {
                return String.format("", type, biz);
            } else if ("LJarvis".equals(type)) {
                return String.format("", type, pageName, eventName);
            } else {
                return JSON.toJSONString(this);
            }
        }
    }
}
