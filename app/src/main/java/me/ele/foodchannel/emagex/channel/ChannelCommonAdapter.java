/*
 * Supports the food channel page: it builds a location error view, decides when a home-page
 * response should trigger recovery, and reports response timing, cache-interval and data-presence
 * events to analytics. The location error view's retry button subscribes to the page's "location"
 * message and then opens the address picker; a valid location refreshes the page.
 * shouldHandleResponse returns true for failed or empty getHomePage and collectHomePage responses.
 * reportResponse and reportResponseStats log timings and card checks, mostly on TaskCoordinator
 * background tasks. They share static state that trackUpperTimer reads: isFirstLoad, title and
 * triggerPartialType.
 */
package me.ele.foodchannel.emagex.channel;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import me.ele.R;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.container.widget.refresh.RefreshStage;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.error.LocationException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadingMoreRenderer;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.foodchannel.cache.CacheRequest2;
import me.ele.foodchannel.utils.ChannelConfig;
import me.ele.foodchannel.utils.ChannelSwitches;
import me.ele.foodchannel.utils.ChannelViewUtils;
import me.ele.foodchannel.utils.PrefetchUtil;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wm.utils.SlsUtils;

import mtopsdk.mtop.domain.MtopResponse;

public class ChannelCommonAdapter {
    /**
     * Hook for the instant runtime: every method first asks AndroidInstantRuntime whether its
     * identifier is supported, and if so forwards the call and its arguments to this object and
     * returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Decides the "type" dimension in trackUpperTimer: "First" while true, "Second" after
     * reportResponseStats sets it to false in its background task.
     */
    public static boolean isFirstLoad = true;
    /**
     * Sent as the "title" dimension of every upper-timer event; this class only reads it, so it
     * must be assigned before timings are reported.
     */
    public static String title = "";
    /**
     * Sent as the "triggerPartialType" dimension of upper-timer events; read-only within this
     * class.
     */
    public static String triggerPartialType = "";
    /**
     * Timestamps in milliseconds that reportResponseStats turns into gaps: headBodyGap is bodyTime
     * minus headerTime, and bodyGap is the time since bodyTime. This class never assigns them, so
     * with both still 0 the body gap becomes the whole current epoch time.
     */
    public static long headerTime = 0L;
    public static long bodyTime = 0L;

    /**
     * Returns a full-size white container with the error view centered in it, but only for a
     * LocationException; for any other throwable it returns null.
     */
    public View createErrorView(final PageContext2 pageContext, ViewGroup viewGroup, final Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29276")) {
            return (View) change.ipc$dispatch("29276", new Object[]{this, pageContext, viewGroup, throwable});
        }
        if (throwable instanceof LocationException) {
            FrameLayout rootView = new FrameLayout(viewGroup.getContext());
            rootView.setBackgroundColor(Color.WHITE);
            // -1 is MATCH_PARENT for both width and height, so the white background covers the
            // whole area.
            rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            //error view
            View errorView = buildErrorView(pageContext, viewGroup, throwable);
            // -2 is WRAP_CONTENT, so the error view keeps its own size and the CENTER gravity
            // places it in the middle of the container.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.CENTER;
            rootView.addView(errorView, lp);
            return rootView;
        }
        return null;
    }

    /**
     * Creates an EleErrorView in the parent's context; the location-specific type, text and click
     * action are added only when the throwable is a LocationException.
     */
    private View buildErrorView(final PageContext2 pageContext, ViewGroup viewGroup, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29241")) {
            return (View) change.ipc$dispatch("29241", new Object[]{this, pageContext, viewGroup, throwable});
        }
        EleErrorView view = new EleErrorView(viewGroup.getContext());

        // createErrorView already checks this, but the check keeps the method correct if it is
        // called with another throwable, which then gets a bare error view.
        if (throwable instanceof LocationException) {
            setupErrorActions(pageContext, view);
        }
        return view;
    }

    /**
     * Sets up the no-location error: it logs the event at once, sets the error type and button
     * text, and attaches a retry action that waits for a new location before refreshing.
     */
    private void setupErrorActions(final PageContext2 pageContext, EleErrorView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29268")) {
            change.ipc$dispatch("29268", new Object[]{this, pageContext, view});
            return;
        }
        // Logged each time this error view is configured, before any user action.
        trackNoLocation();
        view.setErrorType(108);
        view.setPositiveButtonText(pageContext.getContext().getResources().getString(R.string.ele_error_network_error_negative_text));

        view.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "29071")) {
                    change1.ipc$dispatch("29071", new Object[]{this, v});
                    return;
                }
                // Drops any subscription this listener owns from an earlier click, so repeated
                // taps do not stack several location listeners.
                pageContext.getDataLoader().removeOwner(this);

                // Inside the MessageListener below, "this" means the message listener, so the
                // click listener is kept here as the subscription owner, for both addSubscriber
                // and the later removeSubscriber.
                final View.OnClickListener clickListener = this;
                // Subscribes before the address page is opened, so a "location" message sent when
                // the user returns is not missed.
                pageContext.getDataLoader().addSubscriber(clickListener, "location", new MessageListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onMessage(PageContext2 context, Message2 message) {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "29315")) {
                            change2.ipc$dispatch("29315", new Object[]{this, context, message});
                            return;
                        }
                        // Unsubscribes on the first message, so each click reacts to one location
                        // update only.
                        pageContext.getDataLoader().removeSubscriber(clickListener, "location", this);

                        double[] location = BaseApplication.getInstance(AddressService.class).getLatLng();
                        // Success needs a non-null array whose first two values, latitude and
                        // longitude as read here, are both above zero; zero or negative values are
                        // reported as failure (0) and the page is not refreshed.
                        if (location != null && location[0] > 0 && location[1] > 0) {
                            //success
                            pageContext.refresh2(true);
                            trackResetLocation(1);
                        } else {
                            trackResetLocation(0);
                        }
                    }
                });
                // Opens the address-change route; the result comes back only through the
                // "location" message subscribed above.
                RouteRequest.newBuilder(pageContext.getContext(), "eleme://change_address")
                        .start();
                trackClickResetLocation();
            }
        });

    }

    /**
     * Returns true when a response should trigger channel recovery, and logs a channelRecovery
     * event each time it does. It returns false when the recovery switch is off, the event is not
     * an ApiRequest, or the page arguments carry structure_type 2 as a String or an Integer.
     */
    public boolean shouldHandleResponse(PageContext2 pageContext, Object event, Object response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29180")) {
            return (Boolean) change.ipc$dispatch("29180", new Object[]{this, pageContext, event, response});
        }
        if (!ChannelSwitches.isRecoveryEnabled()) {
            return false;
        }
        if (!(event instanceof ApiRequest)) {
            return false;
        }

        ApiRequest request = (ApiRequest) event;

        // structure_type is tested under both types because the Bundle may hold it as "2" or as 2;
        // getString on an Integer value (or getInt on a String value) would not find it.
        if (pageContext != null && pageContext.getArguments() != null) {
            if (pageContext.getArguments().get("structure_type") instanceof String &&
                    "2".equals(pageContext.getArguments().getString("structure_type"))) {
                return false;
            }
            if (pageContext.getArguments().get("structure_type") instanceof Integer &&
                    2 == pageContext.getArguments().getInt("structure_type")) {
                return false;
            }
        }


        // Only MtopResponse objects are inspected; other response types fall through to false.
        if (response instanceof MtopResponse) {
            MtopResponse mtopResponse = (MtopResponse) response;
            // Network errors and a cancelled login are never treated as recovery cases, whatever
            // the status code.
            if (!mtopResponse.isNetworkError() && !"ANDROID_SYS_LOGIN_CANCEL".equals(mtopResponse.getRetCode())) {
                // The body is inspected only for HTTP 200 with retCode "SUCCESS"; any other
                // combination goes to the else branch and always triggers recovery.
                if (mtopResponse.getResponseCode() == 200 && TextUtils.equals(mtopResponse.getRetCode(), "SUCCESS")) {
                    try {
                        // For getHomePage, data.data.wm_channel_tabbar.fields.items must exist and
                        // be non-empty; a missing level or an empty array counts as no data and
                        // triggers recovery.
                        if ("mtop.alsc.waimai.native.foodchannel.getHomePage".equals(request.api)) {
                            JSONObject jsonObject = JSON.parseObject(new String(mtopResponse.getBytedata()));

                            boolean isDataExist = jsonObject != null && jsonObject.getJSONObject("data") != null
                                    && jsonObject.getJSONObject("data").getJSONObject("data") != null
                                    && jsonObject.getJSONObject("data").getJSONObject("data").getJSONObject("wm_channel_tabbar") != null
                                    && jsonObject.getJSONObject("data").getJSONObject("data").getJSONObject("wm_channel_tabbar").getJSONObject("fields") != null
                                    && jsonObject.getJSONObject("data").getJSONObject("data").getJSONObject("wm_channel_tabbar").getJSONObject("fields").getJSONArray("items") != null
                                    && !jsonObject.getJSONObject("data").getJSONObject("data").getJSONObject("wm_channel_tabbar").getJSONObject("fields").getJSONArray("items").isEmpty();

                            if (!isDataExist) {
                                trackChannelRecovery(mtopResponse);
                                return true;
                            }

                        }
                        // For collectHomePage the body is checked for shop list items or a
                        // NO_SUPPLY tip; getHomePage and collectHomePage are separate checks, and
                        // any other API skips both and returns false.
                        if ("mtop.alsc.waimai.native.foodchannel.collectHomePage".equals(request.api)) {
                            JSONObject jsonObject = JSON.parseObject(new String(mtopResponse.getBytedata()));

                            // Insert requests are excluded before any data check, so an empty
                            // insert response never triggers recovery.
                            if (request.data != null && "insert".equals(request.data.get("eventAction"))) {
                                return false;
                            }
                            boolean isNoSupplyTip = false;
                            // -1 marks that the items array was not found, so a missing array and
                            // an empty one (size 0) both fail the dataCount > 0 test.
                            int dataCount = -1;
                            if (jsonObject != null) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null) {
                                    JSONObject data1 = data.getJSONObject("data");
                                    if (data1 != null) {
                                        JSONObject dinamicCard = data1.getJSONObject("wm_channel_shop_list");
                                        if (dinamicCard != null) {
                                            JSONObject fields = dinamicCard.getJSONObject("fields");
                                            if (fields != null) {
                                                JSONArray items = fields.getJSONArray("items");
                                                if (items != null) {
                                                    dataCount = items.size();
                                                }
                                            }
                                            JSONObject customized = dinamicCard.getJSONObject("customized");
                                            if (customized != null) {
                                                // A NO_SUPPLY failedResponseCode in the card's
                                                // customized block counts as a valid result even
                                                // with no shop items.
                                                isNoSupplyTip = "NO_SUPPLY".equals(customized.getString("failedResponseCode"));
                                            }
                                        }
                                    }
                                }
                            }
                            // Worked cases: 3 items gives true; 0 items with NO_SUPPLY gives true;
                            // no items array and no tip (dataCount -1) gives false, which logs
                            // recovery and returns true.
                            boolean isDataExist = dataCount > 0 || isNoSupplyTip;
                            if (!isDataExist) {
                                trackChannelRecovery(mtopResponse);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //not success
                    trackChannelRecovery(mtopResponse);
                    // Any non-200 or non-SUCCESS answer that got past the network-error and
                    // login-cancel filter triggers recovery.
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Logs a "noLocation" timing event with value 0 under the WMChannel module.
     */
    private void trackNoLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29304")) {
            change.ipc$dispatch("29304", new Object[]{this});
            return;
        }
        APFAnswers.getInstance().trackTimingWithBuilder("noLocation", 0L, null, null, "WMChannel", LogLevel2.Info);
    }

    /**
     * Logs the outcome of a location reset: 1 when a positive latitude and longitude arrived, 0
     * otherwise.
     */
    private void trackResetLocation(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29310")) {
            change.ipc$dispatch("29310", new Object[]{this, type});
            return;
        }
        APFAnswers.getInstance().trackTimingWithBuilder("resetLocation", type, null, null, "WMChannel", LogLevel2.Info);
    }

    /**
     * Logs the tap on the reset-location button with a fixed value of 1.
     */
    private void trackClickResetLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29298")) {
            change.ipc$dispatch("29298", new Object[]{this});
            return;
        }
        APFAnswers.getInstance().trackTimingWithBuilder("clickResetLocation", 1L, null, null, "WMChannel", LogLevel2.Info);
    }

    /**
     * Logs the API, HTTP response code and retCode of a recovery case; any exception while
     * building the event is printed and swallowed, so logging never breaks response handling.
     */
    private void trackChannelRecovery(MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29307")) {
            change.ipc$dispatch("29307", new Object[]{this, mtopResponse});
            return;
        }
        try {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("api", mtopResponse.getApi());
            ext.put("responseCode", mtopResponse.getResponseCode() + "");
            ext.put("retCode", mtopResponse.getRetCode());
            HashMap<String, Object> tag = new HashMap<>();
            // The trace id is read only when the headers map is a HashMap; the stored value is
            // written as its JSON text, and no traceId tag is added otherwise.
            if (mtopResponse.getHeaderFields() instanceof HashMap) {
                tag.put("traceId", JSON.toJSONString(((HashMap) mtopResponse.getHeaderFields()).get("x-eagleeye-id")));
            }
            APFAnswers.getInstance().trackTimingWithBuilder("channelRecovery", 0L, tag, ext, "WMChannel", LogLevel2.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs how long the head and body requests took, measured on the calling thread from the
     * requestTime page argument. A background task then logs pre-sign, touch-prefetch and
     * WMShopGuide data-presence events for the response.
     */
    public void reportResponse(PageContext2 pageContext, final ApiResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29301")) {
            change.ipc$dispatch("29301", new Object[]{this, pageContext, response});
            return;
        }
        // Skipped unless the page arguments contain requestTime; the elapsed time is now minus
        // that value, for example 1,650 ms if the request started 1,650 ms ago.
        if (pageContext != null && pageContext.getArguments() != null && pageContext.getArguments().containsKey("requestTime")) {
            if ("mtop.alsc.waimai.native.foodchannel.getHomePage".equals(response.getApi())) {
                trackUpperTimer("headerCostTime", System.currentTimeMillis() - pageContext.getArguments().getLong("requestTime"));
            }
            if ("mtop.alsc.waimai.native.foodchannel.collectHomePage".equals(response.getApi())) {
                trackUpperTimer("bodyCostTime", System.currentTimeMillis() - pageContext.getArguments().getLong("requestTime"));
            }
        }
        // Runs on TaskCoordinator so JSON checks and logging stay off the caller's thread;
        // exceptions inside are printed and swallowed.
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "29087")) {
                    change1.ipc$dispatch("29087", new Object[]{this});
                    return;
                }
                try {
                    if (response != null) {
                        if ("mtop.alsc.waimai.native.foodchannel.getHomePage".equals(response.getApi())) {
                            if (response.getResponseStats() != null) {
                                // Reports whether the response stats show a sign time of exactly
                                // 0, passed to trackPreSign as a boolean.
                                ChannelViewUtils.trackPreSign(response.getResponseStats().mtopComputeSignTime == 0);
                            }
                        }

                        if ("mtop.alsc.waimai.native.foodchannel.collectHomePage".equals(response.getApi())) {
                            // When the page was opened with isTouchPrefetch "1", the first
                            // prefetch event is sent and the response's hashCode is marked in
                            // channelNameCache; reportResponseStats looks up the same key to send
                            // the second event.
                            if (pageContext != null && pageContext.getArguments() != null
                                    && StringUtils2.equalsIgnoreNull(pageContext.getArguments().getString("isTouchPrefetch"), "1")) {
                                ChannelViewUtils.trackTouchPrefetch(pageContext, false);
                                ChannelViewUtils.channelNameCache.put(response.hashCode(), "1");
                            }
                        }

                        // Stays an empty string when the headers are not a HashMap; the trace id
                        // is attached to both the success and the failure records below.
                        String traceId = "";
                        if (response.getHeaders() instanceof HashMap) {
                            traceId = JSON.toJSONString(((HashMap) response.getHeaders()).get("x-eagleeye-id"));
                        }
                        if ("SUCCESS".equals(response.retCode)) {
                            HashMap<String, String> ext = new HashMap<>();
                            ext.put("code", response.statusCode);
                            ext.put("api", response.api);
                            HashMap<String, Object> tag = new HashMap<>();
                            tag.put("traceId", traceId);
                            // Starts true, so only the two ".static" APIs can report missing data;
                            // any other successful API is logged with value 1.
                            boolean isDataExist = true;
                            // The tabbar items must be a non-empty collection; otherwise a
                            // dataEmpty event names the card, and the "from" tag and "card" entry
                            // also travel with the later WMShopGuide record.
                            if ("mtop.alsc.waimai.native.foodchannel.getHomePage.static".equals(response.getApi())) {
                                boolean isDynamicCardExist = response.getData() != null && response.getData().getJSONObject("data") != null
                                        && response.getData().getJSONObject("data").getJSONObject("wm_channel_tabbar") != null
                                        && response.getData().getJSONObject("data").getJSONObject("wm_channel_tabbar").getJSONObject("fields") != null
                                        && CollectionUtils2.isCollectionNotEmpty(response.getData().getJSONObject("data").getJSONObject("wm_channel_tabbar").getJSONObject("fields").getJSONArray("items"));
                                isDataExist = isDataExist && isDynamicCardExist;
                                if (!isDynamicCardExist) {
                                    tag.put("from", "slsLogResponse");
                                    ext.put("card", "wm_channel_tabbar");
                                    APFAnswers.getInstance().trackTimingWithBuilder("dataEmpty", 0L, null, ext, "WMChannel", LogLevel2.Info);
                                }
                            }
                            // Same check for the shop list card on the static collect API, with
                            // "wm_channel_shop_list" recorded as the missing card.
                            if ("mtop.alsc.waimai.native.foodchannel.collectHomePage.static".equals(response.getApi())) {
                                boolean isDynamicCardExist = response.getData() != null && response.getData().getJSONObject("data") != null
                                        && response.getData().getJSONObject("data").getJSONObject("wm_channel_shop_list") != null
                                        && response.getData().getJSONObject("data").getJSONObject("wm_channel_shop_list").getJSONObject("fields") != null
                                        && CollectionUtils2.isCollectionNotEmpty(response.getData().getJSONObject("data").getJSONObject("wm_channel_shop_list").getJSONObject("fields").getJSONArray("items"));
                                isDataExist = isDataExist && isDynamicCardExist;
                                if (!isDynamicCardExist) {
                                    tag.put("from", "slsLogResponse");
                                    ext.put("card", "wm_channel_shop_list");
                                    APFAnswers.getInstance().trackTimingWithBuilder("dataEmpty", 0L, null, ext, "WMChannel", LogLevel2.Info);
                                }
                            }

                            // Logs 1 when the data checks passed and 0 when a checked card was
                            // empty.
                            SlsUtils.slsTrackTimingBase("WMShopGuide", isDataExist ? 1L : 0L, ext, tag, true);
                        } else {
                            // A retCode other than SUCCESS is always logged with value 0, and
                            // carries the error message and retCode for diagnosis.
                            HashMap<String, String> ext = new HashMap<>();
                            ext.put("code", response.statusCode);
                            ext.put("api", response.api);
                            ext.put("errorMsg", response.retMsg);
                            HashMap<String, Object> tag = new HashMap<>();
                            tag.put("traceId", traceId);
                            tag.put("retCode", response.retCode);
                            SlsUtils.slsTrackTimingBase("WMShopGuide", 0L, ext, tag, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only for collectHomePage responses that carry network stats. It logs each stats timing
     * plus the head-body gaps, clears isFirstLoad, updates the cache-interval records for the
     * page, and sends the completed touch-prefetch event when reportResponse marked this response.
     */
    public void reportResponseStats(PageContext2 pageContext, final ApiResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29207")) {
            change.ipc$dispatch("29207", new Object[]{this, pageContext, response});
            return;
        }
        // Both gaps are computed on the calling thread, so the background task's delay does not
        // enter bodyGap.
        final long headBodyGap = bodyTime - headerTime;
        final long bodyGap = System.currentTimeMillis() - bodyTime;
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "29134")) {
                    change1.ipc$dispatch("29134", new Object[]{this});
                    return;
                }
                if (response == null) {
                    return;
                }
                if (!"mtop.alsc.waimai.native.foodchannel.collectHomePage".equals(response.getApi())) {
                    return;
                }
                if (response.getResponseStats() == null) {
                    return;
                }
                ApiResponse.NetworkStats2 stats = response.getResponseStats();
                // These upper-timer calls run before isFirstLoad is cleared, so on the first load
                // they carry the "First" type.
                trackUpperTimer("serverCostTime", stats.getServerCostTime());
                trackUpperTimer("firstDataTime", stats.getFirstDataTime());
                trackUpperTimer("receivedDataTime", stats.getReceivedDataTime());
                trackUpperTimer("mtopNetTotalTime", stats.mtopNetTotalTime);
                trackUpperTimer("mtopAllTime", stats.mtopAllTime);
                trackUpperTimer("mtopTotalTime", stats.mtopTotalTime);
                trackUpperTimer("totalCostTime", stats.getTotalCostTime());
                trackUpperTimer("lmagexMtopBuilderParamsTime", stats.lmagexMtopBuilderParamsTime);
                trackUpperTimer("headBodyGap", headBodyGap);
                trackUpperTimer("bodyGap", bodyGap);
                // Cleared after logging, so every later upper-timer event, from any caller, is
                // typed "Second".
                isFirstLoad = false;
                LogUtil2.info("ChannelCommonAdapter", "headBodyGap" + headBodyGap + "BodyGap" + bodyGap + "countFirstRequestRT: " + JSON.toJSONString(stats));

                if (pageContext != null && pageContext.getArguments() != null) {
                    // The category-specific key records when this activity and category last
                    // loaded. A stored Long is the previous timestamp, so the load counts as a hit
                    // with its age in days; otherwise it is a miss. The current time is stored in
                    // both cases.
                    CacheRequest2 collectCacheRequest = buildCategoryCacheConfig(pageContext.getArguments());
                    if (collectCacheRequest != null) {
                        Object cacheData = LMagexInitializer.getService(DataSource.class).load(collectCacheRequest.key, collectCacheRequest.namespace, collectCacheRequest.cacheConfig);
                        if (cacheData instanceof Long) {
                            // Age is rounded up to whole days of 86,400,000 ms: a timestamp stored
                            // 36 hours ago gives 1.5, rounded up to 2, and one stored 10 minutes
                            // ago gives 1.
                            logCacheCount("WMChannelCollectCacheCount", true, (int) Math.ceil((System.currentTimeMillis() - ((long) cacheData)) * 1.0 / (24 * 60 * 60 * 1000)));
                            LMagexInitializer.getService(DataSource.class).store(collectCacheRequest.key, collectCacheRequest.namespace, System.currentTimeMillis(), collectCacheRequest.cacheConfig);
                        } else {
                            LMagexInitializer.getService(DataSource.class).store(collectCacheRequest.key, collectCacheRequest.namespace, System.currentTimeMillis(), collectCacheRequest.cacheConfig);
                            logCacheCount("WMChannelCollectCacheCount", false, 0);
                        }
                    }
                    // Same bookkeeping under the shared key, which does not depend on activity or
                    // category, reported as the Default event.
                    CacheRequest2 collectCacheRequestDefault = buildCollectCacheConfig(pageContext.getArguments());
                    if (collectCacheRequestDefault != null) {
                        Object cacheData = LMagexInitializer.getService(DataSource.class).load(collectCacheRequestDefault.key, collectCacheRequestDefault.namespace, collectCacheRequestDefault.cacheConfig);
                        if (cacheData instanceof Long) {
                            logCacheCount("WMChannelCollectCacheCountDefault", true, (int) Math.ceil((System.currentTimeMillis() - ((long) cacheData)) * 1.0 / (24 * 60 * 60 * 1000)));
                            LMagexInitializer.getService(DataSource.class).store(collectCacheRequestDefault.key, collectCacheRequestDefault.namespace, System.currentTimeMillis(), collectCacheRequestDefault.cacheConfig);
                        } else {
                            LMagexInitializer.getService(DataSource.class).store(collectCacheRequestDefault.key, collectCacheRequestDefault.namespace, System.currentTimeMillis(), collectCacheRequestDefault.cacheConfig);
                            logCacheCount("WMChannelCollectCacheCountDefault", false, 0);
                        }
                    }

                    // Matches the marker reportResponse stored under this response's hashCode, so
                    // the completed prefetch event is sent only for a marked response.
                    if (StringUtils2.equalsIgnoreNull(ChannelViewUtils.channelNameCache.get(response.hashCode()), "1")) {
                        ChannelViewUtils.trackTouchPrefetch(pageContext, true);
                    }
                }
            }
        });
    }

    /**
     * Logs a cache hit (1) or miss (0) with the interval in days as a dimension. A miss always
     * passes 0.
     */
    private static void logCacheCount(String eventName, boolean isCacheHit, int cacheInterval) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29261")) {
            change.ipc$dispatch("29261", new Object[]{eventName, isCacheHit, cacheInterval});
            return;
        }
        LogUtil2.info(eventName, "logCacheCount: " + cacheInterval);
        HashMap<String, String> dimensions = new HashMap<>();
        // Intervals outside 0 to 30 are grouped as "100"; for example 45 days is logged as "100",
        // while 30 stays "30".
        dimensions.put("cacheInterval", String.valueOf(cacheInterval < 0 || cacheInterval > 30 ? 100 : cacheInterval));
        APFAnswers.getInstance().trackTimingWithBuilder(eventName, isCacheHit ? 1L : 0L, null, dimensions, "WMChannel", LogLevel2.Info);
    }

    /**
     * Builds the shared cache request used for the Default count. It still returns null unless
     * activityId and category_id are both non-empty, even though neither appears in its key.
     */
    private static CacheRequest2 buildCollectCacheConfig(Bundle arguments) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29232")) {
            return (CacheRequest2) change.ipc$dispatch("29232", new Object[]{arguments});
        }
        String activityId = arguments.getString("activityId");
        String category_id = arguments.getString("category_id");
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(category_id)) {
            return null;
        }
        // A fixed key, so all channel pages share one last-load record in the CollectCacheCount
        // namespace.
        String key = "WMChannel" + "_collect" + "_count";
        CacheOptions.CacheStrategy cacheConfig = new CacheOptions.CacheStrategy();
        cacheConfig.user = true;
        cacheConfig.city = true;
        cacheConfig.address = true;
        cacheConfig.appversion = false;
        cacheConfig.expireDate = 60;
        cacheConfig.limitSize = 1024;

        CacheRequest2 request = new CacheRequest2();
        request.key = key;
        request.namespace = "CollectCacheCount";
        request.cacheConfig = cacheConfig;
        return request;
    }

    /**
     * Builds the per-page cache request. Its strategy and namespace match buildCollectCacheConfig;
     * only the key differs. It returns null if activityId or category_id is empty.
     */
    private static CacheRequest2 buildCategoryCacheConfig(Bundle arguments) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29248")) {
            return (CacheRequest2) change.ipc$dispatch("29248", new Object[]{arguments});
        }
        String activityId = arguments.getString("activityId");
        String category_id = arguments.getString("category_id");
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(category_id)) {
            return null;
        }
        // For activityId "a1" and category_id "c2" the key is "WMChannel_a1_c2_collect_count", so
        // each pair keeps its own timestamp.
        String key = "WMChannel" + "_" + activityId + "_" + category_id + "_collect" + "_count";
        CacheOptions.CacheStrategy cacheConfig = new CacheOptions.CacheStrategy();
        cacheConfig.user = true;
        cacheConfig.city = true;
        cacheConfig.address = true;
        cacheConfig.appversion = false;
        cacheConfig.expireDate = 60;
        cacheConfig.limitSize = 1024;

        CacheRequest2 request = new CacheRequest2();
        request.key = key;
        request.namespace = "CollectCacheCount";
        request.cacheConfig = cacheConfig;
        return request;
    }


    /**
     * Logs one named duration as a WMChannel_UpperTimer event. The duration is the event value and
     * also a dimension, next to the static title, triggerPartialType and whether collect caching
     * is allowed.
     */
    public static void trackUpperTimer(String point, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29293")) {
            change.ipc$dispatch("29293", new Object[]{point, duration});
            return;
        }
        HashMap<String, String> ext = new HashMap<>();
        ext.put("point", point);
        ext.put("duration", duration + "");
        // "Second" is the default; the check below overwrites it with "First" while isFirstLoad is
        // still true.
        ext.put("type", "Second");
        ext.put("triggerPartialType", triggerPartialType);
        ext.put("collectCache", ChannelConfig.isCollectCacheAllowed() ? "1" : "0");
        if (isFirstLoad) {
            ext.put("type", "First");
        }
        ext.put("title", title);
        APFAnswers.getInstance().trackTimingWithBuilder("WMChannel_UpperTimer", duration, null, ext, "WMChannel", LogLevel2.Info);
    }

    /**
     * On a background task, reads whether mtop pre-signing is enabled, stores the answer, and
     * pre-signs the given method when allowed.
     */
    public void checkPreSign(final String method) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29217")) {
            change.ipc$dispatch("29217", new Object[]{this, method});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "29119")) {
                    change1.ipc$dispatch("29119", new Object[]{this});
                    return;
                }
                boolean isSecurityGuardEnabled = ChannelConfig.isPreSignMtopEnabled();
                if (!isSecurityGuardEnabled) {
                    // The config event with value 1 is sent only when pre-signing is disabled.
                    APFAnswers.getInstance().trackTimingWithBuilder("WMChannelPreSignConfig", 1L, null, null, "WMChannel", LogLevel2.Info);
                }
                // The flag is saved as "1" or "0" under wm_channel_is_presign on every call,
                // whether or not a method is given.
                Hawk.put("wm_channel_is_presign", isSecurityGuardEnabled ? "1" : "0");
                // Pre-signs only when the config is enabled and the method is non-empty; an empty
                // or null method still updates the stored flag but triggers nothing.
                if (isSecurityGuardEnabled && StringUtils2.isNotEmpty(method)) {
                    PrefetchUtil.preSign(method);
                    ChannelViewUtils.trackTriggerPreSign("page");
                }
            }
        });
    }

    /**
     * Supplies no header view; unless the runtime dispatch answers, the result is always null.
     */
    public View createHeaderView(PageContext2 pageContext2, ViewGroup viewGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29283")) {
            return (View) change.ipc$dispatch("29283", new Object[]{this, pageContext2, viewGroup});
        }
        return null;
    }

    /**
     * Returns null, so no refresh header is provided unless the runtime dispatch answers.
     */
    public RefreshStage createRefreshHeader(PageContext2 pageContext2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29287")) {
            return (RefreshStage) change.ipc$dispatch("29287", new Object[]{this, pageContext2});
        }
        return null;
    }

    /**
     * Has no body of its own; refresh-state changes reach only the runtime dispatch above.
     */
    public void onStateChanged(PageContext2 pageContext2, String refreshState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29289")) {
            change.ipc$dispatch("29289", new Object[]{this, pageContext2, refreshState});
        }
    }

    /**
     * Returns null, so no refresh layout manager is provided unless the runtime dispatch answers.
     */
    public EMSwipeRefreshLayout.RefreshManager createRefreshLayoutConfig(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29272")) {
            return (EMSwipeRefreshLayout.RefreshManager) change.ipc$dispatch("29272", new Object[]{this, pageContext});
        }
        return null;
    }

    /**
     * Returns null, so no load-more renderer is provided unless the runtime dispatch answers.
     */
    public LoadingMoreRenderer createLoadMoreView(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29281")) {
            return (LoadingMoreRenderer) change.ipc$dispatch("29281", new Object[]{this, pageContext});
        }
        return null;
    }

    /**
     * Has no body of its own; a data-bound notification reaches only the runtime dispatch above.
     */
    public void onDataBound(PageContext2 pageContext2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29258")) {
            change.ipc$dispatch("29258", new Object[]{this, pageContext2});
        }
    }
}
