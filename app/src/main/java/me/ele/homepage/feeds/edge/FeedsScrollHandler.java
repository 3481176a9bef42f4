/*
 * Measures one list scroll gesture on the home feed's recommend card and forwards it to configured
 * triggers. startScroll records the time and the last visible position of the card's RecyclerView.
 * endScroll records the same again and gathers field summaries from the child cards just before
 * the farther position. It then posts one shared argument map to each Walle or Jarvis trigger,
 * rate-limited per trigger key in lastTriggerTimes. All state lives in one lazily created
 * singleton, and the floor refresh callbacks set floorActive, which makes both scroll calls drop
 * the pending gesture.
 */
package me.ele.homepage.feeds.edge;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.Walle;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;

public class FeedsScrollHandler implements FloorRefreshManager.FloorRefreshListener {

    private static final String TAG = "FeedsScrollHandler";

    /**
     * Keyed by TriggerConfig.toString(), valued with the last dispatch time in ms; entries are
     * only ever added or overwritten.
     */
    private Map<String, Long> lastTriggerTimes = new HashMap<>();
    /**
     * Pairs a startScroll with the next endScroll; endScroll does nothing while this is false.
     */
    private boolean hasStartScroll;
    /**
     * Written only by the floor listener callbacks below: true while the floor has a positive
     * swipe offset, false again on onFloorEnter.
     */
    private boolean floorActive;
    private long scrollStartTime;
    private long scrollEndTime;
    private int scrollStartIndex;
    /**
     * Keeps its previous value whenever endScroll returns early, so getScrollEndIndex reports the
     * last completed gesture.
     */
    private int scrollEndIndex;

    /**
     * Holder idiom: the instance is created on first call, and JVM class initialisation guarantees
     * a single one.
     */
    public static FeedsScrollHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FeedsScrollHandler() {

    }

    public int getScrollEndIndex() {
        return scrollEndIndex;
    }

    public void startScroll(PageContext2 pageContext) {
        // Clearing the flag means an endScroll after floor interaction cannot pair with a start
        // recorded before it.
        if (floorActive) {
            hasStartScroll = false;
            AppLogger.logInfo("HomePage", TAG, "floorActive");
            return;
        }

        if (!HomeFeedsConfig.getInstance().isEnableScrollHandler()) {
            return;
        }

        CardModel cardModel = findCardModel(pageContext, "startScroll");
        if (cardModel == null) {
            return;
        }

        Integer index = findLastVisibleIndex(pageContext, cardModel);
        if (index == null) {
            AppLogger.logInfoFormat("HomePage", TAG, true, "startScroll, index is null.");
            return;
        }

        Log.i(TAG, "startScroll");

        // No check of a pending start, so a second startScroll overwrites the earlier time and
        // index.
        hasStartScroll = true;
        scrollStartTime = System.currentTimeMillis();

        scrollStartIndex = index;
    }

    public void endScroll(PageContext2 pageContext) {
        if (floorActive) {
            hasStartScroll = false;
            AppLogger.logInfo("HomePage", TAG, "floorActive");
            return;
        }

        if (!HomeFeedsConfig.getInstance().isEnableScrollHandler()) {
            return;
        }

        if (!hasStartScroll) {
            //没有开启滚动；忽略
            AppLogger.logInfoFormat("HomePage", TAG, true, "endScroll, hasStartScroll is false.");
            return;
        }

        CardModel cardModel = findCardModel(pageContext, "endScroll");
        if (cardModel == null) {
            return;
        }

        Integer index = findLastVisibleIndex(pageContext, cardModel);
        if (index == null) {
            AppLogger.logInfoFormat("HomePage", TAG, true, "endScroll, index is null.");
            return;
        }

        // Every early return below calls HomePageTrace.end so begin/end stay balanced.
        HomePageTrace.begin("FeedsScrollHandler#endScroll#parseConfig");

        JSONArray scrollHandlerConfigs = HomeFeedsConfig.getInstance().getScrollHandleConfig();
        if (CollectionUtils2.isCollectionEmpty(scrollHandlerConfigs)) {
            AppLogger.logInfoFormat("HomePage", TAG, true, "endScroll trigger, but the config is empty.");
            HomePageTrace.end();
            return;
        }

        List<TriggerConfig> triggers = null;
        try {
            // A parse failure is swallowed; triggers stays null and is caught by the empty check
            // that follows.
            triggers = scrollHandlerConfigs.toJavaList(TriggerConfig.class);
        } catch (Throwable ignored) {
        }

        if (CollectionUtils2.isCollectionEmpty(triggers)) {
            AppLogger.logInfoFormat("HomePage", TAG, true, "endScroll trigger, but the trigger is empty.");
            HomePageTrace.end();
            return;
        }

        HomePageTrace.end();

        Log.i(TAG, "endScroll");

        // Cleared only after the config checks pass; the early returns above leave it true, so a
        // later endScroll reuses the old start time and index.
        hasStartScroll = false;
        scrollEndTime = System.currentTimeMillis();

        scrollEndIndex = index;

        HomePageTrace.begin("FeedsScrollHandler#endScroll#findFields");

        List<Map<String, Object>> assembleArgs = new ArrayList<>();
        List<CardModel> childCardList = cardModel.getChildCardList();

        if (CollectionUtils2.isCollectionNotEmpty(childCardList)) {
            // Window ends just before the farther of the two positions. Example: start 10, end 25,
            // count 5 gives i = 20..24, and position 25 itself is excluded.
            int lastIndex = Math.max(scrollStartIndex, scrollEndIndex);
            for (int i = Math.max(0, lastIndex - HomeFeedsConfig.getInstance().getScrollHandleCount()); i < lastIndex; i++) {
                CardModel card = null;
                try {
                    // An index past the list end throws IndexOutOfBoundsException, which is
                    // swallowed, leaving card null and skipped.
                    card = childCardList.get(i);
                } catch (Throwable ignored) {
                }

                if (card != null) {
                    JSONObject fields = card.getFields();
                    // Cards with empty fields add nothing, so assembleArgs can hold fewer than the
                    // configured count.
                    if (!CollectionUtils2.isMapEmpty(fields)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("itemIndex", i);
                        map.put("restaurantId", FeedCardUtils.getSafeString(FeedCardUtils.getSafeJSONObject(fields, "restaurant"), "id"));
                        map.put("restaurantName", FeedCardUtils.getSafeString(FeedCardUtils.getSafeJSONObject(fields, "restaurant"), "name"));
                        map.put("itemType", FeedCardUtils.getSafeString(FeedCardUtils.getSafeJSONObject(fields, "extra"), "code"));
                        map.put("itemId", FeedCardUtils.getFoodItemId(fields));
                        assembleArgs.add(map);

                        if (assembleArgs.size() >= HomeFeedsConfig.getInstance().getScrollHandleCount()) {
                            //够数了，退出吧；
                            break;
                        }
                    }

                }
            }
        }

        Map<String, Object> args = new HashMap<>();
        args.put("scrollStartTiming", scrollStartTime);
        args.put("scrollEndTiming", scrollEndTime);
        args.put("scrollStartLastIndex", scrollStartIndex);
        args.put("scrollEndLastIndex", scrollEndIndex);
        // Equal positions, with no movement, also report 1.
        args.put("scrollDirection", scrollStartIndex <= scrollEndIndex ? 1 : 0);// 0往上滑、1往下滑
        args.put("assembleArgs", assembleArgs);

        HomePageTrace.end();

        HomePageTrace.begin("FeedsScrollHandler#endScroll#trigger");
        // The same args map is handed to every trigger.
        for (TriggerConfig config : triggers) {

            // Callbacks only log the outcome; nothing is retried.
            JarvisTrigger.TriggerCallback callback = new JarvisTrigger.TriggerCallback() {

                @Override
                public void onSuccess(Map result) {
                    AppLogger.logInfoFormat("HomePage", TAG, true, "%s trigger, success", config.type);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    AppLogger.logInfoFormat("HomePage", TAG, true, "%s trigger, fail: %s, %s", config.type, errorCode, errorMessage);
                }
            };

            Long lastTime = lastTriggerTimes.get(config.toString());
            long now = System.currentTimeMillis();

            // Skipped while lastTime + interval >= now. Example: interval 3000 and last 1000 means
            // skipped at now 4000 and sent at 4001.
            if (lastTime != null && lastTime + HomeFeedsConfig.getInstance().getScrollHandleInterval() >= now) {
                AppLogger.logInfoFormat("HomePage", TAG, true, "%s, interval too smaller.", config);
            } else {
                // Time is recorded before dispatch, so a failed trigger, or one whose type matches
                // neither branch, still starts a new interval.
                lastTriggerTimes.put(config.toString(), now);
                Log.i(TAG, "[%s] will run.", config);
                if ("LWalle".equals(config.type)) {
                    Walle.postCallback(config.biz, args, callback);
                } else if ("LJarvis".equals(config.type)) {
                    JarvisTrigger.getInstance().trigger2(config.pageName, config.eventName, args, callback);
                }
            }
        }
        HomePageTrace.end();
    }

    private CardModel findCardModel(PageContext2 pageContext, String label) {
        HomePageTrace.begin("FeedsScrollHandler#getCardModel");

        // Both null paths return null, and callers stop on null without touching any scroll state.
        PageModel2 pageModel = pageContext.getDataSource();
        if (pageModel == null) {
            AppLogger.logInfoFormat("HomePage", TAG, true, "%s, pageModel is null.", label);
            HomePageTrace.end();
            return null;
        }

        CardModel cardModel = FeedCardUtils.getRecommendCard(pageModel);
        HomePageTrace.end();

        if (cardModel == null) {
            AppLogger.logInfoFormat("HomePage", TAG, true, "%s, cardModel is null.", label);
            return null;
        }
        return cardModel;
    }

    /**
     * Returns null when there is no bound card or the layout manager is not linear. It also
     * returns null when the renderer chain or the RecyclerView cast throws, which is logged.
     */
    private static Integer findLastVisibleIndex(PageContext2 pageContext, CardModel cardModel) {
        HomePageTrace.begin("FeedsScrollHandler#getCardModel");
        try {
            CardRender viewHolder = cardModel.getBindCard();
            if (viewHolder != null) {
                RecyclerView recyclerView = (RecyclerView) viewHolder.getLMagexContext().getRenderer().getBodyRenderer().getContainerView();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // The trace is ended here because this return skips the end call at the
                    // bottom.
                    HomePageTrace.end();
                    return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("HomePage", TAG, true, throwable, "findLastVisibleItemPosition exception");
        }
        HomePageTrace.end();
        return null;
    }

    @Override
    public void onFloorSwiping(int previousState, float previousOffsetPercentY, float previousOffset) {
        // Any positive offset marks the floor active; only onFloorEnter or a later zero offset
        // clears it.
        floorActive = previousOffset > 0f;
    }

    @Override
    public void onFloorEnter() {
        floorActive = false;
    }

    @Override
    public void onFloorStart() {

    }

    @Override
    public void onFloorPageEnter() {

    }

    @Override
    public void onFloorClose() {

    }

    private static class InstanceHolder {
        private static final FeedsScrollHandler INSTANCE = new FeedsScrollHandler();
    }

    public static class TriggerConfig implements Serializable {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "biz")
        public String biz;
        @JSONField(name = "pageName")
        public String pageName;
        @JSONField(name = "eventName")
        public String eventName;

        /**
         * Serves as the rate-limit key: Walle is keyed by type and biz, Jarvis by type, pageName
         * and eventName, and other types by their full JSON. Configs with equal keys therefore
         * share one interval.
         */
        @Override
        @NonNull
        public String toString() {
            if ("LWalle".equals(type)) {
                return String.format("%s_%s", type, biz);
            } else if ("LJarvis".equals(type)) {
                return String.format("%s_%s_%s", type, pageName, eventName);
            } else {
                return JSON.toJSONString(this);
            }
        }
    }

}
